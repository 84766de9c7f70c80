/*
 * Drives guest-to-Facebook binding through the channel and through the account screen, and checks
 * the loginDone codes, the bind state held in UserInformation and what the screen and its dialogs
 * show. The helpers wrap asynchronous calls. bind counts the codes already present, triggers the
 * call and waits with until for a new entry, so it returns the result of its own call rather than
 * an older one. bindStatus and openScreen likewise wait for their own result before returning it.
 * Tests that use the screen first log in as a guest and sign a person into FacebookStandIn. They
 * then open the screen through sqSDKPresentLoginView and click views looked up by resource name,
 * finding dialogs through ShadowDialog.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.FacebookStandIn;
import com.google.android.gms.common.StandInDevice;
import com.mimetra.sdk.platform.Game37SDK;
import com.mimetra.sdk.ui.SDKLoginActivity1;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.ResourceMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Facebook bind, bind status and the account screen (SDKLoginActivity1). */
public class BindTest extends SdkTestCase {

	/**
	 * Collects each result map handed to the login-view callback in openScreen; tests read the
	 * first entry for the statusCode and userId of a login made from the screen.
	 */
	private final List<Map<String, Object>> logins = new ArrayList<Map<String, Object>>();

	/**
	 * Counts the codes before calling ntGuestBind and returns the first code added after that
	 * count, so a bind made after earlier logins reports its own code: 200 for a new bind, 201
	 * when refused.
	 */
	private int bind() throws Exception {
		final int before = loginCodes.size();
		channel.ntGuestBind();
		until(() -> loginCodes.size() > before);
		return loginCodes.get(before);
	}

	private Map<String, Object> bindStatus() throws Exception {
		final List<Map<String, Object>> got = new ArrayList<Map<String, Object>>();
		// The callback appends each status map, and only the first one is returned once the list
		// is non-empty.
		Game37SDK.getInstance().sqSDKQueryAccountBindStatus(game, p -> got.add(p));
		until(() -> !got.isEmpty());
		return got.get(0);
	}

	// AndroidPart starts the screen: Robolectric also lists a plain startActivity as one for a result
	private SDKLoginActivity1 openScreen() throws Exception {
		Game37SDK.getInstance().sqSDKPresentLoginView(game, p -> logins.add(p));
		// Waits until AndroidPart reports the account screen as the top activity before the cast.
		until(() -> android.top() instanceof SDKLoginActivity1);
		return (SDKLoginActivity1) android.top();
	}

	private static <V extends View> V view(Activity a, Dialog d, String name) {
		// Ids are resolved by resource name at run time; with a dialog given, the view is searched
		// inside the dialog, otherwise inside the activity.
		int id = ResourceMan.getResourceId(a, name);
		return d == null ? a.<V>findViewById(id) : d.<V>findViewById(id);
	}

	private static String text(Activity a) {
		return ((TextView) view(a, null, "account_text")).getText().toString();
	}

	private Dialog dialogAfter(final Dialog previous) throws Exception {
		// Accepts only a showing dialog different from previous: null takes the first dialog
		// shown, while passing the link dialog waits for the one that follows it.
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private Dialog bindButtonDialog(SDKLoginActivity1 screen) throws Exception {
		// Clicks the Facebook button on the account screen and returns the first dialog it brings
		// up.
		view(screen, null, "btn_fblogin").performClick();
		return dialogAfter(null);
	}

	@Test
	public void guestBindBindsTheFacebookAccountThenAnswers201AtOnce() throws Exception {
		login("");
		FacebookStandIn.signInPerson("42", "Ann");
		assertEquals(200, bind());
		assertTrue(UserInformation.getInstance().isBind());
		// The binding user is fb: followed by the business token, and the channel uid stays the
		// guest's game id.
		assertEquals("fb:bt-42", UserInformation.getInstance().getBINDING_USER());
		assertEquals(UserInformation.getInstance().getGameId(), channel.getLoginUid());
		// No wait here: the repeated bind must have added 201 to loginCodes by the time
		// ntGuestBind returns.
		channel.ntGuestBind();
		assertEquals(Integer.valueOf(201), loginCodes.get(loginCodes.size() - 1));
	}

	@Test
	public void guestBindOfAFacebookAccountWithItsOwnAccountIsRefused() throws Exception {
		FacebookStandIn.signInPerson("42", "Ann");
		login("facebook");
		// With Play Services off, the Google login falls back to an anonymous one, so the bind
		// runs as a guest whose Facebook person already has an account of its own.
		StandInDevice.setPlayServicesAvailable(false);
		assertEquals(0, login("google"));
		assertEquals("guest", channel.getAuthTypeName());
		assertEquals(201, bind());
		assertFalse(UserInformation.getInstance().isBind());
	}

	@Test
	public void bindStatusIsOneWithTheProfileThenZeroOnceBound() throws Exception {
		login("");
		FacebookStandIn.signInPerson("42", "Ann");
		Map<String, Object> status = bindStatus();
		// With a profile signed in the query answers statusCode 1 with the profile name and
		// businessToken; after the bind it answers 0.
		assertEquals(1, status.get("statusCode"));
		assertEquals("Ann", status.get("name"));
		assertEquals("bt-42", status.get("businessToken"));
		bind();
		assertEquals(0, bindStatus().get("statusCode"));
	}

	@Test
	public void bindStatusIsZeroWhenTheFacebookSignInIsCancelled() throws Exception {
		login("");
		// No person is signed into FacebookStandIn, so the Facebook sign-in ends as cancelled and
		// the status is 0.
		Map<String, Object> status = bindStatus();
		assertEquals(0, status.get("statusCode"));
		assertEquals("cancel", status.get("msg"));
	}

	@Test
	public void presentLoginViewOpensTheAccountScreen() throws Exception {
		login("");
		SDKLoginActivity1 screen = openScreen();
		assertEquals("BIND FACEBOOK", text(screen));
		assertEquals(View.VISIBLE, view(screen, null, "content").getVisibility());
	}

	@Test
	public void helpTabShowsTheHelpCentreAndAccountTabComesBack() throws Exception {
		login("");
		SDKLoginActivity1 screen = openScreen();
		view(screen, null, "btn_help").performClick();
		// The help tab loads the help page for gameCode g28 and the guest's game id into the web
		// view, then shows the web view in place of the content.
		String url = shadowOf((WebView) view(screen, null, "webview_content")).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://passport.example/help?gameCode=g28&userId="
				+ UserInformation.getInstance().getGameId() + "&language="));
		assertEquals(View.VISIBLE, view(screen, null, "webview").getVisibility());
		assertEquals(View.GONE, view(screen, null, "content").getVisibility());
		view(screen, null, "btn_account").performClick();
		assertEquals(View.GONE, view(screen, null, "webview").getVisibility());
		assertEquals(View.VISIBLE, view(screen, null, "content").getVisibility());
	}

	@Test
	public void bindButtonLinksFacebookAndShowsItsName() throws Exception {
		login("");
		FacebookStandIn.signInPerson("42", "Ann");
		final SDKLoginActivity1 screen = openScreen();
		Dialog link = bindButtonDialog(screen);
		// A visible right button marks the link dialog of an account not yet bound; its left
		// button binds.
		assertEquals(View.VISIBLE, view(screen, link, "dialog_btn_right").getVisibility());
		view(screen, link, "dialog_btn_left").performClick();
		until(() -> "Ann".equals(text(screen)));
		assertTrue(UserInformation.getInstance().isBind());
		// Completing the bind also dismisses the link dialog.
		assertFalse(link.isShowing());
	}

	@Test
	public void linkDialogRightButtonLogsInWithThatFacebookAccount() throws Exception {
		login("");
		String guest = UserInformation.getInstance().getGameId();
		FacebookStandIn.signInPerson("42", "Ann");
		SDKLoginActivity1 screen = openScreen();
		// The right button logs in with the Facebook account instead of binding, so the login map
		// carries a userId other than the guest's.
		view(screen, bindButtonDialog(screen), "dialog_btn_right").performClick();
		until(() -> !logins.isEmpty());
		assertEquals(1, logins.get(0).get("statusCode"));
		assertEquals(UserType.FACEBOOK_TYPE, UserInformation.getInstance().getUserType());
		assertFalse(guest.equals(logins.get(0).get("userId")));
	}

	@Test
	public void bindButtonForABoundFacebookAccountShowsTheBoundDialog() throws Exception {
		login("");
		FacebookStandIn.signInPerson("42", "Ann");
		bind();
		SDKLoginActivity1 screen = openScreen();
		// Once the account is bound, the dialog shown hides its right button.
		assertEquals(View.GONE, view(screen, bindButtonDialog(screen), "dialog_btn_right").getVisibility());
	}

	@Test
	public void bindingASecondFacebookAccountIsRefusedWithTheBoundDialog() throws Exception {
		login("");
		FacebookStandIn.signInPerson("42", "Ann");
		bind();
		FacebookStandIn.signInPerson("43", "Bob");
		SDKLoginActivity1 screen = openScreen();
		Dialog link = bindButtonDialog(screen);
		// Binding the second person is refused, and a second dialog follows the link dialog;
		// dialogAfter(link) skips past the link dialog itself.
		view(screen, link, "dialog_btn_left").performClick();
		Dialog bound = dialogAfter(link);
		assertEquals(View.GONE, view(screen, bound, "dialog_btn_right").getVisibility());
		// The binding still names the first Facebook account.
		assertEquals("fb:bt-42", UserInformation.getInstance().getBINDING_USER());
	}

	@Test
	public void switchButtonForAGuestConfirmsThenLogsInWithFacebook() throws Exception {
		login("");
		FacebookStandIn.signInPerson("42", "Ann");
		final SDKLoginActivity1 screen = openScreen();
		// For a guest not yet bound, the switch button asks first, and the left button of that
		// dialog confirms.
		view(screen, null, "btn_plogin").performClick();
		view(screen, dialogAfter(null), "dialog_btn_left").performClick();
		until(() -> "Ann".equals(text(screen)));
		assertEquals(1, logins.get(0).get("statusCode"));
		assertEquals(UserType.FACEBOOK_TYPE, UserInformation.getInstance().getUserType());
	}

	@Test
	public void switchButtonForABoundAccountSwitchesWithoutAsking() throws Exception {
		login("");
		FacebookStandIn.signInPerson("42", "Ann");
		bind();
		// The game id read after binding is expected back as the userId of the switch login.
		String guest = UserInformation.getInstance().getGameId();
		final SDKLoginActivity1 screen = openScreen();
		view(screen, null, "btn_plogin").performClick();
		until(() -> "Ann".equals(text(screen)));
		// No dialog was ever shown, so the switch did not ask.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(guest, logins.get(0).get("userId"));
	}
}
