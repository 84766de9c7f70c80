package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.StandInDevice;

import java.util.UUID;

/**
 * Stand-in for Google's account chooser: signs in the Google account on the device (StandInDevice)
 * and hands back a fresh one-time server auth code "gcode-&lt;id&gt;-&lt;nonce&gt;"; with no
 * account on the device it answers cancelled.
 */
public class SignInHubActivity extends Activity {

	static final String EXTRA_ID = "googleId";
	static final String EXTRA_CODE = "serverAuthCode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String id = StandInDevice.googleAccount();
		if (id == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra(EXTRA_ID, id);
			data.putExtra(EXTRA_CODE, "gcode-" + id + "-" + UUID.randomUUID().toString().substring(0, 8));
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
