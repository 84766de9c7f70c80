package sdktest;

import com.android.vending.billing.PlayStoreStandIn;
import com.facebook.FacebookStandIn;
import com.google.android.gms.common.StandInDevice;
import com.netease.neox.NativeInterface;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.sylavik.sdk.data.UserInformation;

import hostexample.AndroidPart;
import hostexample.GameActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.SdkHostServer;

/**
 * Each test starts as the host does: the game's Activity, the channel loaded through the UniSDK
 * stand-in and init called, with the stand-ins and the server emptied.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

	protected static final String SECRET = "standin-secret";

	protected GameActivity game;
	protected SdkBase channel;
	protected AndroidPart android;
	protected final List<Integer> loginCodes = new ArrayList<Integer>();
	protected int initCode = -1;

	@Before
	public void startHost() {
		// start sets the secret the server accepts, and reset clears what the server recorded in
		// earlier tests.
		SdkHostServer.start(SECRET);
		SdkHostServer.reset();
		FacebookStandIn.reset();
		StandInDevice.reset();
		PlayStoreStandIn.reset();
		NativeInterface.clear();
		// The UserInformation singleton is re-initialised, so a login from one test is not seen by
		// the next.
		UserInformation.getInstance().initUserInformation();
		game = Robolectric.buildActivity(GameActivity.class, launchIntent()).setup().get();
		channel = SdkMgr.init(game, "com.netease.ntunisdk.Sdk37games");
		game.channel = channel;
		android = new AndroidPart(game);
		// The listener is set before ntInit and any login, so loginCodes records every code from
		// the start.
		channel.setLoginListener(code -> loginCodes.add(code), 1);
		channel.ntInit(code -> initCode = code);
	}

	/** The intent that launches the game; none by default. */
	protected android.content.Intent launchIntent() {
		return null;
	}

	/** Logs in with the given LOGIN_TYPE and answers loginDone's code. */
	protected int login(String type) throws Exception {
		channel.setPropStr("LOGIN_TYPE", type);
		final int before = loginCodes.size();
		channel.ntLogin();
		until(() -> loginCodes.size() > before);
		// This returns the newest code, which is the one from this login.
		return loginCodes.get(loginCodes.size() - 1);
	}

	protected void until(Callable<Boolean> done) throws Exception {
		// Every wait in the tests goes through AndroidPart.until.
		android.until(done);
	}
}
