/*
 * Checks what init, the help centre, game events, a deep-link launch and the life-cycle calls do.
 * Each test runs after SdkTestCase has already called init once. launchIntent gives a VIEW intent
 * only to tests whose names start with deepLink, so only they start the game as if opened from a
 * link. Results are read from Constant.BASIC_URL, UserInformation, started intents, and the event
 * lists kept by FacebookStandIn and ConversionReporter.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.facebook.FacebookStandIn;
import com.google.ads.conversiontracking.ConversionReporter;
import com.mimetra.sdk.platform.Game37SDK;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.sylavik.sdk.R;
import com.sylavik.sdk.data.LoginData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.ui.AwardActivity;
import com.sylavik.sdk.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;

/** Init, help centre, events, deep link and life cycle. */
public class InitTest extends SdkTestCase {

	/**
	 * Supplies launchIntent with the running test's name; JUnit applies the rule around the Before
	 * method, so the name is known when the activity is built.
	 */
	@Rule
	public TestName name = new TestName();

	@Override
	protected Intent launchIntent() {
		return name.getMethodName().startsWith("deepLink")
				? new Intent(Intent.ACTION_VIEW, Uri.parse("https://passport.example/open?gift=1")) : null;
	}

	@Test
	public void initSetsTheBasicUrlAndReadsTheDeviceFacts() {
		// Clearing the URL and the code first shows that this second init sets both again, rather
		// than leaving values from setup; the assert right after shows the code arrives before
		// ntInit returns.
		Constant.BASIC_URL = null;
		initCode = -1;
		channel.ntInit(code -> initCode = code);
		assertEquals(0, initCode);
		assertEquals("https://passport.example/", Constant.BASIC_URL);
		UserInformation user = UserInformation.getInstance();
		assertEquals("g28", user.getGameCode());
		assertEquals(game.getPackageName(), user.getPackageName());
		assertEquals("googlePlay", user.getPublishPlatform());
	}

	@Test
	public void openManagerShowsTheHelpPageOfThisGameAndUser() throws Exception {
		login("");
		channel.ntOpenManager();
		// ntOpenManager starts AwardActivity with the help URL in the requestURL extra, the same
		// URL that sqSDKGetServiceURL returns.
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(AwardActivity.class.getName(), started.getComponent().getClassName());
		String url = started.getStringExtra("requestURL");
		assertEquals(Game37SDK.getInstance().sqSDKGetServiceURL(game), url);
		assertTrue(url, url.startsWith(
				"https://passport.example/help?gameCode=g28&userId=" + channel.getLoginUid() + "&"));
		// Building the activity from that same intent checks that it loads the URL into its web
		// view.
		AwardActivity page = Robolectric.buildActivity(AwardActivity.class, started).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview_content);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void gameEventsReachFacebookAndGoogle() {
		Game37SDK sdk = Game37SDK.getInstance();
		sdk.sqwSDKInitFBEvents("USD", 4.99, "");
		sdk.sqwSDKInitFBEvents("EUR", 3, "level_up");
		List<Bundle> events = FacebookStandIn.getAppEvents();
		// Each call adds one app event, so the last two are the one with an empty name, logged as
		// purchased, and the named one.
		Bundle purchase = events.get(events.size() - 2), event = events.get(events.size() - 1);
		assertEquals(Arrays.asList("purchased", 4.99, "USD"), Arrays.<Object>asList(
				purchase.getString("_eventName"), purchase.getDouble("_valueToSum"), purchase.getString("currency")));
		assertEquals(Arrays.asList("level_up", 3.0, "EUR"), Arrays.<Object>asList(
				event.getString("_eventName"), event.getDouble("_valueToSum"), event.getString("currency")));
		// The conversion report carries the Adwords app id from resources, the label and the
		// value.
		sdk.sqwSDKInitGoogleEvents("signup", "1");
		List<Bundle> reports = ConversionReporter.getReports();
		Bundle report = reports.get(reports.size() - 1);
		assertEquals(Arrays.asList(game.getString(R.string.Adwords_app_id), "signup", "1"), Arrays.asList(
				report.getString("conversion_id"), report.getString("label"), report.getString("value")));
	}

	@Test
	public void deepLinkLaunchMarksRequestsUntilALogin() throws Exception {
		// The deep-link launch marks new LoginData with Isdblink 1 until a login succeeds, after
		// which it is 0.
		assertEquals(1, new LoginData("a", "", "1", "s").get("Isdblink"));
		assertEquals(0, login(""));
		assertEquals(0, new LoginData("a", "", "1", "s").get("Isdblink"));
	}

	@Test
	public void resumeAndPauseReachAppEventTracking() {
		// Two resumes and two pauses give exactly one activated and one deactivated event, so a
		// repeated call adds none.
		channel.sdkOnResume();
		channel.sdkOnResume();
		channel.sdkOnPause();
		channel.sdkOnPause();
		List<String> names = new ArrayList<String>();
		for (Bundle event : FacebookStandIn.getAppEvents()) {
			names.add(event.getString("_eventName"));
		}
		assertEquals(Arrays.asList("activated_app", "deactivated_app"), names);
	}

	@Test
	public void lifeCycleBeforeInitIsIgnored() {
		// A channel created without ntInit must log no events on any life-cycle call.
		SdkBase fresh = SdkMgr.init(game, "com.netease.ntunisdk.Sdk37games");
		fresh.sdkOnStart();
		fresh.sdkOnResume();
		fresh.sdkOnPause();
		fresh.sdkOnStop();
		assertTrue(FacebookStandIn.getAppEvents().isEmpty());
	}

	@Test
	public void onRestartSetsTheBasicUrlOnlyWhenMissing() {
		// onRestart keeps a URL already set and fills in the default only when it is null.
		Constant.BASIC_URL = "https://elsewhere.example/";
		Game37SDK.getInstance().onRestart(game);
		assertEquals("https://elsewhere.example/", Constant.BASIC_URL);
		Constant.BASIC_URL = null;
		Game37SDK.getInstance().onRestart(game);
		assertEquals("https://passport.example/", Constant.BASIC_URL);
	}
}
