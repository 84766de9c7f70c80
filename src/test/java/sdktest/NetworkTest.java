/*
 * Checks requests sent to the server run by SdkHostServer: the user info upload, the third-party
 * payment status and the error path of DoRequestUtils.doRequest. Results are awaited with until.
 * Stored values are read back from SharedPreferences, with the payment status kept under
 * ThirdPaymentCallBack.THIRDPARTPAYMENTKEY in the UpgradeAppBillingCache file.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Looper;

import com.netease.ntunisdk.base.OrderInfo;
import com.sylavik.sdk.business.BussinessCallsUtils;
import com.sylavik.sdk.business.ThirdPaymentCallBack;
import com.sylavik.sdk.data.LoginData;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import standin.server.SdkHostServer;

/** Requests to the passport and store servers. */
public class NetworkTest extends SdkTestCase {

	private static final String KEY = ThirdPaymentCallBack.THIRDPARTPAYMENTKEY;

	@Test
	public void upLoadUserInfoRecordsTheServerForTheAccount() throws Exception {
		login("");
		String account = UserInformation.getInstance().getLOGIN_ACCOUNT();
		// The host id given as USERINFO_HOSTID is recorded on the server for the account and saved
		// locally as the server code.
		channel.setPropStr("USERINFO_HOSTID", "7");
		channel.ntUpLoadUserInfo();
		until(() -> SdkHostServer.serversOf(account).contains("7"));
		assertEquals("7", SharedPreferencesHelper.getInstance().getServerCode(game));
	}

	@Test
	public void checkOrderStoresTheThirdPartyPaymentStatus() throws Exception {
		login("");
		SdkHostServer.setThirdPartyPayment(true);
		List<OrderInfo> done = new ArrayList<OrderInfo>();
		channel.setOrderListener(done::add, 1);
		channel.ntCheckOrder(new OrderInfo("gem_pack_small"));
		SharedPreferences sp = game.getSharedPreferences("UpgradeAppBillingCache", 0);
		// The wait covers both the order callback and the stored key before the value is read.
		until(() -> !done.isEmpty() && sp.contains(KEY));
		assertTrue(sp.getBoolean(KEY, false));
	}

	@Test
	public void paymentStatusTurnedOffIsStoredFalse() throws Exception {
		SharedPreferences sp = game.getSharedPreferences("UpgradeAppBillingCache", 0);
		// Storing true first shows the reply writes false rather than leaving the old value, and
		// the default true in the wait keeps a missing key from passing.
		sp.edit().putBoolean(KEY, true).commit();
		BussinessCallsUtils.doGetThirdPaymentStatus(game, "1", new ThirdPaymentCallBack(game));
		until(() -> !sp.getBoolean(KEY, true));
	}

	@Test
	public void noReplyHttpErrorOrNonJsonEndInCallbackErrorOnTheMainThread() throws Exception {
		// The three URLs cover a port with no reply, an HTTP error and a page whose body is not
		// JSON.
		for (String url : new String[] { "https://passport.example:9/x",
				"https://passport.example/no_such_path", "https://passport.example/help" }) {
			List<String> got = new ArrayList<String>();
			DoRequestUtils.doRequest(game, new NetUtil.DataCallback<JSONObject>() {
				public void callbackSuccess(JSONObject o) {
					got.add("success " + o);
				}

				public void callbackError(String e) {
					// Records whether the error arrived on the main looper and whether its message
					// is non-empty; each URL must yield exactly true true and no success.
					got.add((Looper.myLooper() == Looper.getMainLooper()) + " " + !e.isEmpty());
				}

				public void storageFacebookInfo(Map<String, Object> m) {
				}
			}, new RequestModel(url, game, new LoginData("a", "", "1", "s")));
			until(() -> !got.isEmpty());
			assertEquals(url, Arrays.asList("true true"), got);
		}
	}
}
