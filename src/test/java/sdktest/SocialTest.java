/*
 * Exercises SocialNtsdk, the bridge from the game's native side to Facebook, Weixin, Weibo and
 * Yixin sharing. Each outcome is read from the text lines NativeInterface received, such as
 * NativeOnShareEnd followed by a platform number, a result and a message. Outcomes are also read
 * from the requests and shares recorded by FacebookStandIn and from the pending ShareArgs kept by
 * ShareMgr. social builds and initializes a bridge, nativeLines waits for at least n lines, and
 * last reads the newest line.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookStandIn;
import com.netease.com.games37.g28.SocialNtsdk;
import com.netease.com.games37.g28.wxapi.WXEntryActivity;
import com.netease.neox.NativeInterface;
import com.netease.ntsharesdk.ShareArgs;
import com.netease.ntsharesdk.ShareMgr;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Facebook friends, invites, gifts and sharing, and the game's social bridge. */
public class SocialTest extends SdkTestCase {

	private SocialNtsdk social() {
		// initialize runs before the bridge is handed out; shareAppsFoundByInitialize shows which
		// share apps it detects.
		SocialNtsdk social = new SocialNtsdk(game);
		social.initialize();
		return social;
	}

	private List<String> nativeLines(int n) throws Exception {
		// Returns the whole list rather than n lines, so a test comparing it for equality also
		// shows that no extra line had arrived.
		until(() -> NativeInterface.received().size() >= n);
		return NativeInterface.received();
	}

	private String last() {
		List<String> lines = NativeInterface.received();
		return lines.get(lines.size() - 1);
	}

	@Test
	public void myAccountSignsInThenUsesTheSession() throws Exception {
		SocialNtsdk social = social();
		FacebookStandIn.signInPerson("42", "Ann");
		// The first query signs in and the second uses the session left by it; both must report
		// the same id, name, picture and token.
		social.FBQueryMyAccount();
		nativeLines(1);
		social.FBQueryMyAccount();
		List<String> lines = nativeLines(2);
		String token = AccessToken.getCurrentAccessToken().getToken();
		String me = "NativeOnFBQueryMyAccountFinished '42' 'Ann' 'https://pictures.example/42.png' '" + token + "'";
		assertEquals(Arrays.asList(me, me), lines);
	}

	@Test
	public void myAccountWithNobodyOnTheDeviceReachesNoNativeCode() throws Exception {
		social().FBQueryMyAccount();
		// An array so the lambda can set it; the wait ends only after another activity has been on
		// top and the game is on top again, that is once the sign-in screen has opened and closed.
		boolean[] shown = { false };
		until(() -> (shown[0] |= android.top() != game) && android.top() == game);
		assertNull(AccessToken.getCurrentAccessToken());
		assertTrue(NativeInterface.received().isEmpty());
	}

	@Test
	public void friendsOfTheSignedInPerson() throws Exception {
		FacebookStandIn.signInPerson("42", "Ann");
		FacebookStandIn.addInvitableFriend("7", "Bob");
		FacebookStandIn.addInGameFriend("8", "Cy");
		// Friend queries after a Facebook login report result 1; invitees are listed by invite
		// token and in-game friends by id.
		assertEquals(0, login("facebook"));
		SocialNtsdk social = social();
		social.FBQueryAvailablesInvitees();
		nativeLines(1);
		social.FBQueryFriendListInGame();
		assertEquals(Arrays.asList(
				"NativeOnFBQueryAvailablesInviteesFinished 1 ['Bob'] ['https://pictures.example/7.png'] ['"
						+ FacebookStandIn.inviteTokenFor("7") + "']",
				"NativeOnFBQueryFriendListInGameFinished 1 ['Cy'] ['https://pictures.example/8.png'] ['8']"),
				nativeLines(2));
	}

	@Test
	public void friendsWithoutASessionAreEmptyLists() throws Exception {
		FacebookStandIn.signInPerson("42", "Ann");
		FacebookStandIn.addInGameFriend("8", "Cy");
		SocialNtsdk social = social();
		// Without a login there is no session, so both queries report 0 with empty lists even
		// though a person is signed into FacebookStandIn.
		social.FBQueryAvailablesInvitees();
		social.FBQueryFriendListInGame();
		assertEquals(Arrays.asList("NativeOnFBQueryAvailablesInviteesFinished 0 [] [] []",
				"NativeOnFBQueryFriendListInGameFinished 0 [] [] []"), nativeLines(2));
	}

	@Test
	public void invitesAndGiftsAreGameRequestsReportedAsFalse() throws Exception {
		FacebookStandIn.signInPerson("42", "Ann");
		login("facebook");
		FacebookStandIn.setDialogsDone(true);
		SocialNtsdk social = social();
		String token = FacebookStandIn.inviteTokenFor("7");
		social.FBInvite("Join", "Play with me", new java.util.ArrayList<String>(Arrays.asList(token)));
		nativeLines(1);
		social.FBAttention("gift-1", "Gift", "For you", Arrays.asList("8"));
		// Both requests end as result 0 on platform 4 although the dialogs complete.
		assertEquals(Arrays.asList("NativeOnShareEnd 4 0 ''", "NativeOnShareEnd 4 0 ''"), nativeLines(2));
		List<Bundle> sent = FacebookStandIn.getGameRequests();
		assertEquals(2, sent.size());
		Bundle invite = sent.get(0), gift = sent.get(1);
		assertEquals("Join", invite.getString("title"));
		assertEquals("Play with me", invite.getString("message"));
		assertEquals(Arrays.asList(token), Arrays.asList(invite.getStringArray("to")));
		assertNull(invite.getString("object_id"));
		// The gift carries object_id, action type send and the sender's id, while the invite has
		// no object_id.
		assertEquals("gift-1", gift.getString("object_id"));
		assertEquals("send", gift.getString("action_type"));
		assertEquals(Arrays.asList("8"), Arrays.asList(gift.getStringArray("to")));
		assertEquals("42", gift.getString("from"));
	}

	@Test
	public void facebookLinkShareDoneThenCancelled() throws Exception {
		FacebookStandIn.signInPerson("42", "Ann");
		login("facebook");
		FacebookStandIn.setDialogsDone(true);
		SocialNtsdk social = social();
		// The first argument is split at _$$_ into title and description.
		assertTrue(social.shareToFriend(SocialNtsdk.SOCIAL_FACEBOOK, "Win_$$_I won", "https://game.example/r",
				"https://img.example/a.png", false));
		assertEquals("NativeOnShareEnd 4 1 ''", nativeLines(1).get(0));
		Bundle share = FacebookStandIn.getShares().get(0);
		assertEquals("Win", share.getString("title"));
		assertEquals("I won", share.getString("description"));
		assertEquals("https://game.example/r", share.getString("content_url"));
		assertEquals("https://img.example/a.png", share.getString("image_url"));
		FacebookStandIn.setDialogsDone(false);
		// With dialogs not completing, the share reports 0 and no second share is recorded.
		social.shareToFriend(SocialNtsdk.SOCIAL_FACEBOOK, "Win", "https://game.example/r", null, false);
		assertEquals("NativeOnShareEnd 4 0 ''", nativeLines(2).get(1));
		assertEquals(1, FacebookStandIn.getShares().size());
	}

	@Test
	public void weixinShareEndsWhenWeixinStartsTheEntryActivity() throws Exception {
		SocialNtsdk social = social();
		social.updateApi(SocialNtsdk.SOCIAL_WEIXIN, "wx-key");
		assertTrue(social.shareToFriend(SocialNtsdk.SOCIAL_WEIXIN, "Hi", "hello", null, true));
		// The Weixin share stays pending until WXEntryActivity starts with a result; the activity
		// must be exported so another app can start it.
		ShareArgs args = ShareMgr.getInst().getPending("Weixin");
		assertEquals("hello", args.getValue("text"));
		assertEquals("1", args.getValue("to_blog"));
		assertTrue(game.getPackageManager()
				.getActivityInfo(new ComponentName(game, WXEntryActivity.class), 0).exported);
		// Result 0 in the starting intent becomes NativeOnShareEnd 3 0.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("result", 0)).setup();
		assertEquals(Arrays.asList("NativeOnShareEnd 3 0 ''"), nativeLines(1));
	}

	@Test
	public void shareImagesAreScaledAndLinksCarryOnlyTheThumbnail() throws Exception {
		File png = File.createTempFile("share", ".png");
		png.deleteOnExit();
		// A 2560 by 1440 image is scaled to 1280 by 720 for img_data, and to 100 by 56 for the
		// thumbnail, since 1440 times 100 over 2560 is 56.25.
		ImageIO.write(new BufferedImage(2560, 1440, BufferedImage.TYPE_INT_RGB), "png", png);
		SocialNtsdk social = social();
		social.updateApi(SocialNtsdk.SOCIAL_WEIXIN, "wx-key");
		social.shareToFriend(SocialNtsdk.SOCIAL_WEIXIN, "Hi", "look", png.getPath(), false);
		ShareArgs args = ShareMgr.getInst().getPending("Weixin");
		Bitmap img = (Bitmap) args.getValue("img_data"), thumb = (Bitmap) args.getValue("thumb_data");
		assertEquals(Arrays.asList(1280, 720, 100, 56),
				Arrays.asList(img.getWidth(), img.getHeight(), thumb.getWidth(), thumb.getHeight()));
		assertNull(args.getValue("url"));
		assertNull(args.getValue("to_blog"));
		// For Weibo with an http text the share carries the url and only the thumbnail, no full
		// image, and to_blog stays unset even though true is passed.
		social.updateApi(SocialNtsdk.SOCIAL_SINA_WEIBO, "wb-key");
		social.shareToFriend(SocialNtsdk.SOCIAL_SINA_WEIBO, "Hi", "http://game.example", png.getPath(), true);
		args = ShareMgr.getInst().getPending("Weibo");
		assertEquals("http://game.example", args.getValue("url"));
		assertNull(args.getValue("img_data"));
		assertEquals(100, ((Bitmap) args.getValue("thumb_data")).getWidth());
		assertNull(args.getValue("to_blog"));
	}

	@Test
	public void unregisteredPlatformFailsAtOnceAndUnknownTypeIsRefused() throws Exception {
		SocialNtsdk social = social();
		// An unregistered platform still returns true but reports failure 1 with api not
		// registered; the unknown type 9 returns false and sends nothing.
		assertTrue(social.shareToFriend(SocialNtsdk.SOCIAL_YIXIN, "Hi", "hello", null, false));
		assertEquals("NativeOnShareEnd 1 1 'api not registered'", last());
		assertFalse(social.shareToFriend(9, "Hi", "hello", null, false));
		assertEquals(1, NativeInterface.received().size());
	}

	@Test
	public void shareAppsFoundByInitialize() throws Exception {
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		shadowOf(game.getPackageManager()).installPackage(weixin);
		SocialNtsdk social = new SocialNtsdk(game);
		// Before initialize no app is detected, not even Facebook.
		assertFalse(social.hasShareApp(SocialNtsdk.SOCIAL_FACEBOOK));
		social.initialize();
		// After initialize Weixin is found from the installed package and Facebook is reported
		// with no package installed, while Yixin, not installed, is not.
		assertTrue(social.hasShareApp(SocialNtsdk.SOCIAL_WEIXIN));
		assertFalse(social.hasShareApp(SocialNtsdk.SOCIAL_YIXIN));
		assertTrue(social.hasShareApp(SocialNtsdk.SOCIAL_FACEBOOK));
		assertFalse(social.hasShareApp(9));
		// getSharePlatform maps a type to the ShareMgr platform name used by getPending, or to
		// null for an unknown type.
		assertEquals("Weibo", social.getSharePlatform(SocialNtsdk.SOCIAL_SINA_WEIBO));
		assertNull(social.getSharePlatform(9));
	}
}
