/*
 * Runs one channel session under Robolectric. It starts the local passport server with the app's
 * secretKey, seeds sign-in accounts from system properties, loads the channel through SdkMgr, then
 * calls init, login and user-info upload in that order. The listeners record their codes in a
 * shared array, and AndroidPart.until pumps the looper and the started activities until the wanted
 * result shows up, after which the outcome is printed.
 */
package hostexample;

import com.facebook.FacebookStandIn;
import com.google.android.gms.common.StandInDevice;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OnLoginDoneListener;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.ResourceMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.SdkHostServer;

/**
 * The host's part, in short: loads the channel the way the UniSDK host does, then init, login and
 * upLoadUserInfo, and prints what the channel reported. Settings (-D): login.type (none, facebook,
 * google, 4 or 5), facebook.person (a name), google.account (an id), host.id (default 1).
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void run() throws Exception {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		SdkHostServer.start(game.getString(ResourceMan.getStringId(game, "secretKey")));
		if (System.getProperty("facebook.person") != null) {
			FacebookStandIn.signInPerson("100001", System.getProperty("facebook.person"));
		}
		StandInDevice.putGoogleAccount(System.getProperty("google.account"));

		final SdkBase channel = SdkMgr.init(game, "com.netease.ntunisdk.Sdk37games");
		// Set before login starts, so GameActivity passes every activity result it receives to the
		// channel.
		game.channel = channel;
		AndroidPart android = new AndroidPart(game);
		// Slot 0 holds the init code and slot 1 the login code, and -1 means not reported yet,
		// which is what until polls for. It is an array because the anonymous listeners can only
		// capture effectively final locals.
		final int[] reported = { -1, -1 };
		channel.ntInit(new OnFinishInitListener() {
			@Override
			public void finishInit(int code) {
				reported[0] = code;
			}
		});
		channel.setLoginListener(new OnLoginDoneListener() {
			@Override
			public void loginDone(int code) {
				reported[1] = code;
			}
		}, 1);
		channel.setPropStr("LOGIN_TYPE", System.getProperty("login.type", "none"));
		channel.ntLogin();
		android.until(() -> reported[1] != -1);

		String hostId = System.getProperty("host.id", "1");
		channel.setPropStr("USERINFO_HOSTID", hostId);
		channel.ntUpLoadUserInfo();
		String account = UserInformation.getInstance().getLOGIN_ACCOUNT();
		// The upload is awaited only after login code 0; otherwise the servers are printed as they
		// stand, without waiting.
		if (reported[1] == 0) {
			android.until(() -> SdkHostServer.serversOf(account).contains(hostId));
		}

		System.out.println("finishInit:      " + reported[0]);
		System.out.println("loginDone:       " + reported[1]);
		System.out.println("getLoginUid:     " + channel.getLoginUid());
		System.out.println("getLoginSession: " + channel.getLoginSession());
		System.out.println("getAuthTypeName: " + channel.getAuthTypeName());
		System.out.println("upLoadUserInfo:  servers of " + account + " at the passport: "
				+ SdkHostServer.serversOf(account));
	}
}
