package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in: the client's intent opens the stand-in chooser, and its result
 * becomes the account or a cancelled sign-in.
 */
public class GoogleSignIn {

	/** the status of a sign-in that the user cancelled */
	public static final int SIGN_IN_CANCELLED = 12501;

	/**
	 * The real getClient also takes GoogleSignInOptions.
	 */
	public static GoogleSignInClient getClient(Activity activity) {
		return new GoogleSignInClient(activity);
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		if (data == null || data.getStringExtra(SignInHubActivity.EXTRA_CODE) == null) {
			return new Task<GoogleSignInAccount>(null, new ApiException(SIGN_IN_CANCELLED));
		}
		return new Task<GoogleSignInAccount>(new GoogleSignInAccount(
				data.getStringExtra(SignInHubActivity.EXTRA_ID),
				data.getStringExtra(SignInHubActivity.EXTRA_CODE)), null);
	}
}
