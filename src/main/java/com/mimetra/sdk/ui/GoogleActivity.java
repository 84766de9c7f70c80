/*
 * Runs Google sign-in in its own activity and finishes with one of the three result codes below
 * for its starter. onCreate checks for Play services and either finishes at once or starts the
 * sign-in screen. onActivityResult turns the returned account into the server auth code, which it
 * puts in extra "code".
 */
package com.mimetra.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.mimetra.sdk.utils.LogUtils;

/**
 * Google sign-in for SDKLoginActivity (request 80000): finishes with GOOGLE_SIGNIN_SUCCESS and the
 * server auth code as extra "code", GOOGLE_SIGNIN_FAILED, or GOOGLE_SIGNIN_UNAVAILABLE when the
 * device has no Google Play services.
 */
public class GoogleActivity extends Activity {

	private static final String TAG = LogUtils.makeLogTag("GoogleActivity");
	public static final int GOOGLE_SIGNIN_SUCCESS = 80001;
	public static final int GOOGLE_SIGNIN_FAILED = 80002;
	public static final int GOOGLE_SIGNIN_UNAVAILABLE = 80003;
	/**
	 * The request code for the sign-in screen; onActivityResult ignores every other request code.
	 */
	private static final int RC_SIGN_IN = 9001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
				!= ConnectionResult.SUCCESS) {
			// Returning here skips the sign-in screen, and the starter gets UNAVAILABLE with no
			// data intent.
			finishWith(GOOGLE_SIGNIN_UNAVAILABLE, null);
			return;
		}
		startActivityForResult(GoogleSignIn.getClient(this).getSignInIntent(), RC_SIGN_IN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		try {
			// getResult throws ApiException when sign-in failed or was cancelled, and the catch
			// turns that into GOOGLE_SIGNIN_FAILED.
			GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
					.getResult(ApiException.class);
			Intent result = new Intent();
			result.putExtra("code", account.getServerAuthCode());
			finishWith(GOOGLE_SIGNIN_SUCCESS, result);
		} catch (ApiException e) {
			LogUtils.LOGD(TAG, "sign-in failed, status " + e.getStatusCode());
			finishWith(GOOGLE_SIGNIN_FAILED, null);
		}
	}

	private void finishWith(int resultCode, Intent data) {
		setResult(resultCode, data);
		finish();
	}
}
