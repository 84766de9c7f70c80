/*
 * Runs logins through SdkTestCase.login, which sets LOGIN_TYPE and waits for the next loginDone
 * code. Each test checks that code together with the uid, session and auth type the channel
 * reports, and what UserInformation and the saved preferences hold. Code 0 is a success and 10 a
 * failure in these checks. Some cases call LoginCallBack directly to reach its failure paths.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.AccessToken;
import com.facebook.FacebookStandIn;
import com.google.android.gms.common.StandInDevice;
import com.mimetra.sdk.widget.CustomProgressDialog;
import com.sylavik.sdk.business.LoginCallBack;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import org.json.JSONObject;
import org.junit.Test;

import standin.server.SdkHostServer;

/** Login from Sdk37games.login to loginDone, and logout. */
public class LoginTest extends SdkTestCase {

	@Test
	public void firstLoginTriesGoogleThenLogsInAnonymously() throws Exception {
		assertEquals(0, login(""));
		assertEquals(UserInformation.getInstance().getGameId(), channel.getLoginUid());
		// A session is 32 characters long; auth type 2 is named guest, and 1 is named native.
		assertEquals(32, channel.getLoginSession().length());
		assertEquals(2, channel.getAuthType());
		assertEquals("guest", channel.getAuthTypeName());
		assertTrue(UserInformation.getInstance().getLOGIN_ACCOUNT().startsWith("guest"));
		assertEquals(UserType.ANYNOMOUS_TYPE, SharedPreferencesHelper.getInstance().getUserType(game));
	}

	@Test
	public void anonymousLoginKeepsTheDeviceAccount() throws Exception {
		login("");
		String uid = channel.getLoginUid();
		// A second anonymous login on the same device gives back the same uid.
		assertEquals(0, login(""));
		assertEquals(uid, channel.getLoginUid());
	}

	@Test
	public void facebookLoginByNameOrNumber() throws Exception {
		FacebookStandIn.signInPerson("42", "Ann");
		assertEquals(0, login("facebook"));
		String uid = channel.getLoginUid();
		assertEquals(1, channel.getAuthType());
		assertEquals("native", channel.getAuthTypeName());
		// LOGIN_TYPE 4 reaches the same Facebook account as the name facebook.
		assertEquals(0, login("4"));
		assertEquals(uid, channel.getLoginUid());
	}

	@Test
	public void facebookLoginAfterAGuestLogoutIsNotAGuest() throws Exception {
		login("");
		assertEquals("guest", channel.getAuthTypeName());
		// Logging out of a guest and then logging in with Facebook must not keep the guest auth
		// type.
		channel.ntLogout();
		FacebookStandIn.signInPerson("42", "Ann");
		assertEquals(0, login("facebook"));
		assertEquals(1, channel.getAuthType());
		assertEquals("native", channel.getAuthTypeName());
	}

	@Test
	public void googleLoginAndASecondLoginReusingTheSavedType() throws Exception {
		StandInDevice.putGoogleAccount("g7");
		assertEquals(0, login("google"));
		String uid = channel.getLoginUid();
		assertEquals(UserType.GOOGLE_TYPE, UserInformation.getInstance().getUserType());
		// the saved type is Google: a plain login signs in to Google again, same account
		assertEquals(0, login(""));
		assertEquals(uid, channel.getLoginUid());
		// with Google saved, a failed Google sign-in is a failed login, not an anonymous one
		StandInDevice.putGoogleAccount(null);
		assertEquals(10, login("5"));
		assertEquals("not_login", channel.getLoginSession());
	}

	@Test
	public void googleUnavailableFallsBackToAnonymous() throws Exception {
		StandInDevice.setPlayServicesAvailable(false);
		assertEquals(0, login("google"));
		assertEquals(UserType.ANYNOMOUS_TYPE, UserInformation.getInstance().getUserType());
	}

	@Test
	public void cancelledFacebookSignInEndsInLoginFailure() throws Exception {
		assertEquals(10, login("facebook"));
		assertEquals("", channel.getLoginUid());
	}

	@Test
	public void passportRefusalEndsInLoginFailure() throws Exception {
		// Restarting the server with a different secret makes the passport refuse the request; the
		// finally restores SECRET so the rest of the test and later tests see the usual server.
		SdkHostServer.start("another-secret");
		try {
			assertEquals(10, login(""));
		} finally {
			SdkHostServer.start(SECRET);
		}
		assertFalse(UserInformation.getInstance().getLoginStatus());
	}

	@Test
	public void profileWithoutIdIsALoginFailure() throws Exception {
		channel.setPropStr("LOGIN_TYPE", "");
		channel.ntLogin(); // registers the channel's login callback
		// A result of 1 with empty data carries no id, which the channel's login callback reports
		// as 10.
		new LoginCallBack(game, null).callbackSuccess(new JSONObject("{\"result\":1,\"data\":{}}"));
		assertEquals(Integer.valueOf(10), loginCodes.get(0));
	}

	@Test
	public void failedLoginRequestDismissesTheProgressDialog() {
		// Only the dialog handed over by setDialog is checked: a request error must dismiss it.
		LoginCallBack callBack = new LoginCallBack(game, null);
		CustomProgressDialog dialog = new CustomProgressDialog(game);
		dialog.show();
		callBack.setDialog(dialog);
		callBack.callbackError("timeout");
		assertFalse(dialog.isShowing());
	}

	@Test
	public void logoutEndsTheSessionAndTheFacebookSession() throws Exception {
		FacebookStandIn.signInPerson("42", "Ann");
		login("facebook");
		// The Facebook login leaves a current access token, which logout clears along with the
		// uid, the session and the game id.
		assertTrue(AccessToken.getCurrentAccessToken() != null);
		channel.ntLogout();
		assertFalse(channel.hasLogin());
		assertEquals("", channel.getLoginUid());
		assertEquals("not_login", channel.getLoginSession());
		assertFalse(UserInformation.getInstance().getLoginStatus());
		assertEquals("", UserInformation.getInstance().getGameId());
		assertNull(AccessToken.getCurrentAccessToken());
	}
}
