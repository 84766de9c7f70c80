package hostexample;

import android.app.Activity;
import android.content.Intent;

import com.netease.ntunisdk.base.SdkBase;

/**
 * The game's Activity, as a game built on the UniSDK host has it: every activity result goes to
 * the channel.
 */
public class GameActivity extends Activity {

	public SdkBase channel;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that arrive before the host sets channel reach only Activity's own handling.
		if (channel != null) {
			channel.sdkOnActivityResult(requestCode, resultCode, data);
		}
	}
}
