package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Google sign-in client: its intent opens the stand-in account chooser.
 */
public class GoogleSignInClient {

	private final Activity activity;

	GoogleSignInClient(Activity activity) {
		this.activity = activity;
	}

	public Intent getSignInIntent() {
		return new Intent(activity, SignInHubActivity.class);
	}
}
