package com.sylavik.sdk.utils;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

/**
 * Hands the game activity's life cycle to app events: the app is active while it is resumed.
 */
public class SDKTrackerManager {
	private final Activity mActivity;
	private boolean mActive;

	public SDKTrackerManager(Activity activity) {
		this.mActivity = activity;
	}

	public void onCreate(Intent intent) {
		// Initializes the Facebook SDK only once, whatever the number of onCreate calls.
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
		}
	}

	public void onStart() {
	}

	public void onResume() {
		// mActive turns repeated onResume and onPause calls into one activation and one
		// deactivation.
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
	}

	public void onDestroy() {
		// Deactivates only if still active, so an activity that was already paused is not
		// deactivated twice.
		onPause();
	}
}
