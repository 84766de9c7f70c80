package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for a signed-in Google account: its id and the one-time code for the game's server.
 */
public class GoogleSignInAccount {

	private final String id;
	private final String serverAuthCode;

	GoogleSignInAccount(String id, String serverAuthCode) {
		this.id = id;
		this.serverAuthCode = serverAuthCode;
	}

	public String getId() {
		return id;
	}

	public String getServerAuthCode() {
		return serverAuthCode;
	}
}
