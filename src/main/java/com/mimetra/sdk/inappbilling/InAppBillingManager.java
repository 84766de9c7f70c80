/*
 * Sells one in-app item at a time through two requests to the store server. buy sends a signed
 * order, and the first successful reply carries the order id, which is stored and passed to the
 * purchase screen. onActivityResult checks the purchase's RSA signature against the key from
 * initialize and checks that its developer payload equals the order id; it then sends the
 * purchase, and the second successful reply consumes it. The singleton's fields hold the one
 * pending purchase, and initialize must run before buy because it supplies the activity, skus and
 * key.
 */
package com.mimetra.sdk.inappbilling;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.android.vending.billing.PlayStoreStandIn;
import com.mimetra.sdk.platform.Game37Callback;
import com.mimetra.sdk.platform.Game37SDK;
import com.mimetra.sdk.platform.UjoyCallbackInstance;
import com.sylavik.sdk.data.GooglePlayData;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.ResourceMan;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * In-app billing: order at the store server, purchase screen, check of the purchase
 * (signature, developer payload), purchase sent to the store server, consumed once accepted.
 * Every outcome of buy goes to the in-app billing callback as statusCode and msg.
 */
public class InAppBillingManager {
	/**
	 * The statusCode values passed to the callback; PAID is the only success.
	 */
	private static final int PAID = 1, NETWORK_ERROR = 10000, SERVER_REFUSED = 10001,
			CANCELLED = 10002, FAILED = 10003;
	private static final String ORDER_URL = "https://store.sdkhost.example/en/google_order";
	private static final String PAY_URL = "https://store.sdkhost.example/en/google_pay";

	private static InAppBillingManager instance;

	private Activity mActivity;
	private List<String> mSkus;
	private String mBase64Key;
	/** The pending purchase: buy's arguments, then the order id and the purchase token. */
	private boolean mPending;
	private Game37Callback mCallback;
	private int mRequestCode;
	private String mSku, mPrice, mServerId, mRoleName, mRoleLevel, mCoins, mOutOrderId,
			mRemark, mOrderId, mToken;

	public static synchronized InAppBillingManager getInstance() {
		if (instance == null) {
			instance = new InAppBillingManager();
		}
		return instance;
	}

	/** base64Key: the X.509 RSA public key that purchases are signed with. */
	public void initialize(Activity activity, List<String> skus, String base64Key) {
		mActivity = activity;
		mSkus = skus;
		mBase64Key = base64Key;
		mPending = false;
	}

	/** Orders at the store server, then starts the purchase screen with requestCode. */
	public void buy(String sku, int requestCode, String price, String serverId,
			String roleName, String roleId, String roleLevel, String numofCoins,
			String outOrderId, String remark) {
		// the caller's callback: a later googlePlayInAppBilling replaces the registered one
		Game37Callback callback = UjoyCallbackInstance.getInstance().getInappbillingCallBack();
		// A refused buy reports to the new caller's callback and leaves the pending purchase's
		// fields untouched.
		if (mPending) {
			report(callback, FAILED, "another purchase is pending");
			return;
		}
		// From here until finish, every further buy is refused with FAILED; initialize also clears
		// the flag.
		mPending = true;
		mCallback = callback;
		mRequestCode = requestCode;
		mSku = nz(sku);
		mPrice = price;
		mServerId = serverId;
		mRoleName = roleName;
		mRoleLevel = roleLevel;
		mCoins = numofCoins;
		mOutOrderId = nz(outOrderId);
		mRemark = remark;
		// Clearing the order id makes mReply treat the next successful reply as the order's reply,
		// not the purchase's.
		mOrderId = null;
		String userId = nz(UserInformation.getInstance().getGameId());
		String timeStamp = CommonUtil.getTime();
		// The order sign is md5(userId + sku + outOrderId + timeStamp + secretKey). nz keeps a
		// null id, sku or outOrderId out of the signed text, where concatenation would otherwise
		// write "null".
		GooglePlayData data = new GooglePlayData(mSku, price, numofCoins, mOutOrderId,
				serverId, roleName, roleId, roleLevel,
				UserInformation.getInstance().getLOGIN_ACCOUNT(), remark, userId, timeStamp,
				sign(userId + mSku + mOutOrderId + timeStamp));
		DoRequestUtils.doRequest(mActivity, mReply, new RequestModel(ORDER_URL, mActivity, data));
	}

	/** The store server's replies: to the order (no order id yet), then to the purchase. */
	private final NetUtil.DataCallback<JSONObject> mReply = new NetUtil.DataCallback<JSONObject>() {

		@Override
		public void callbackSuccess(JSONObject reply) {
			// A result other than 1 at either step ends the purchase as SERVER_REFUSED with the
			// server's msg.
			if (reply.optInt("result") != 1) {
				finish(SERVER_REFUSED, "refused: " + reply.optString("msg"));
			} else if (mOrderId == null) {
				mOrderId = reply.optJSONObject("data").optString("orderId");
				mActivity.startActivityForResult(
						PlayStoreStandIn.getBuyIntent(mActivity, mSku, mOrderId), mRequestCode);
			} else {
				// Consumed only after the store server accepted the purchase, so the same item can
				// be bought again.
				PlayStoreStandIn.consumePurchase(mToken);
				finish(PAID, "paid");
			}
		}

		@Override
		public void callbackError(String error) {
			// A network error at either step ends the purchase and clears the pending flag.
			finish(NETWORK_ERROR, "network error: " + error);
		}

		@Override
		public void storageFacebookInfo(Map<String, Object> map) {

		}
	};

	/** The purchase screen's result; other request codes are ignored. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes, or results arriving when nothing is pending, leave the
		// pending purchase as it is.
		if (!mPending || requestCode != mRequestCode) {
			return;
		}
		// A missing data intent counts as response 1, a cancel, while data without a RESPONSE_CODE
		// extra counts as 0, a success. For example, RESULT_OK with RESPONSE_CODE 7 gives FAILED
		// "item already owned".
		int response = data == null ? 1 : data.getIntExtra("RESPONSE_CODE", 0);
		if (resultCode != Activity.RESULT_OK || response == 1) {
			finish(CANCELLED, "cancelled");
			return;
		}
		if (response != 0) {
			finish(FAILED, response == 7 ? "item already owned" : "purchase failed: " + response);
			return;
		}
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		try {
			// The signature is checked over the exact UTF-8 bytes of the purchase JSON, before
			// that JSON is parsed.
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mBase64Key, Base64.DEFAULT))));
			verifier.update(purchaseData.getBytes("UTF-8"));
			JSONObject json = new JSONObject(purchaseData);
			// The developer payload must equal the order id from the order step. Any exception in
			// this block, such as bad Base64, a bad key, bad JSON or a missing purchaseToken, ends
			// the purchase as FAILED.
			if (!verifier.verify(Base64.decode(dataSignature, Base64.DEFAULT))
					|| !mOrderId.equals(json.optString("developerPayload"))) {
				throw new SecurityException("bad signature or developer payload");
			}
			mToken = json.getString("purchaseToken");
		} catch (Exception e) {
			finish(FAILED, "purchase check failed: " + e);
			return;
		}
		String userId = nz(UserInformation.getInstance().getGameId());
		String timeStamp = CommonUtil.getTime();
		// The pay sign is md5(userId + orderId + purchaseData + timeStamp + secretKey). Its reply
		// returns to mReply, where the now non-null mOrderId selects the consume branch.
		GooglePlayData pay = new GooglePlayData(mSku, mPrice, mCoins, mOutOrderId, mServerId,
				mRoleName, mRoleLevel, mRemark, purchaseData, dataSignature, mOrderId, userId,
				timeStamp, sign(userId + mOrderId + purchaseData + timeStamp));
		DoRequestUtils.doRequest(mActivity, mReply, new RequestModel(PAY_URL, mActivity, pay));
	}

	/** statusCode 1 and Game37SDK.SKUDETAILS (maps of the details), or statusCode 0 and msg. */
	public void requestAllSKUDetails(List<String> skus, Game37Callback<Object> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			// A null or empty list falls back to the skus given to initialize.
			for (String detail : PlayStoreStandIn.getSkuDetails(skus == null
					|| skus.isEmpty() ? mSkus : skus)) {
				JSONObject json = new JSONObject(detail);
				Map<String, Object> item = new HashMap<String, Object>();
				for (Iterator<String> keys = json.keys(); keys.hasNext();) {
					String key = keys.next();
					item.put(key, json.get(key));
				}
				list.add(item);
			}
			params.put(Game37SDK.STATUSCODE, 1);
			params.put(Game37SDK.SKUDETAILS, list);
		} catch (Exception e) {
			params.put(Game37SDK.STATUSCODE, 0);
			params.put(Game37SDK.MESSAGE, "sku details failed: " + e);
		}
		// The callback is called once, after the try, with either the details or the error
		// message.
		callback.callback(params);
	}

	private void finish(int statusCode, String msg) {
		// The flag is cleared before the report, so the callback may start a new buy.
		mPending = false;
		report(mCallback, statusCode, msg);
	}

	@SuppressWarnings("unchecked")
	private static void report(Game37Callback callback, int statusCode, String msg) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(Game37SDK.STATUSCODE, statusCode);
		params.put(Game37SDK.MESSAGE, msg);
		callback.callback(params);
	}

	/** md5(s + secretKey), the store server's sign. */
	private String sign(String s) {
		return CommonUtil.getMd5Str(s + mActivity.getString(ResourceMan.getStringId(mActivity,
				"secretKey")));
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
