package com.sylavik.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

/**
 * Hands the game activity's life cycle to app-event tracking: the app is active while the
 * activity is resumed.
 */
public class SDKTrackerManager {
	private static final String TAG = "SDKTrackerManager";

	private Activity mActivity;
	private boolean mActive;

	public SDKTrackerManager(Activity activity) {
		this.mActivity = activity;
	}

	public void onCreate(Intent intent) {
		if (mActivity != null && !FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
		}
		Log.d(TAG, "------onCreate------" + (intent == null ? null : intent.getData()));
	}

	public void onStart() {
		Log.d(TAG, "------onStart------");
	}

	public void onResume() {
		if (!mActive) {
			mActive = true;
			AppEventsLogger.activateApp(mActivity);
		}
	}

	public void onPause() {
		if (mActive) {
			mActive = false;
			AppEventsLogger.deactivateApp(mActivity);
		}
	}

	public void onStop() {
		Log.d(TAG, "------onStop------");
	}

	public void onDestroy() {
		onPause();
		mActivity = null;
	}
}
