package com.mimetra.controller;

import android.app.Activity;
import android.content.Intent;

import com.mimetra.sdk.utils.LogUtils;
import com.sylavik.sdk.data.UserInformation;

/**
 * Reads the intent that launched the game: a deep link is marked in UserInformation, so the next
 * request tells the server the game was opened through one ("Isdblink").
 */
public class IntentRequest {

	private static final String TAG = LogUtils.makeLogTag("IntentRequest");

	private Activity mActivity;

	public IntentRequest(Activity activity) {
		mActivity = activity;
	}

	public void handleInboundIntent(Intent intent) {
		// Only a VIEW intent with a data URI counts; a null intent, another action or no URI leave
		// the deep link type unchanged.
		if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())
				&& intent.getData() != null) {
			LogUtils.LOGD(TAG, mActivity.getLocalClassName() + " opened by deep link "
					+ intent.getData());
			// Set to 1 here and never reset by this class.
			UserInformation.getInstance().setDeeplinkType(1);
		}
	}
}
