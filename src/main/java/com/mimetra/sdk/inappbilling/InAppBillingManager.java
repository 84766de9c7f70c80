package com.mimetra.sdk.inappbilling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PlayStoreStandIn;
import com.mimetra.sdk.platform.Game37Callback;
import com.mimetra.sdk.platform.Game37SDK;
import com.mimetra.sdk.platform.UjoyCallbackInstance;
import com.mimetra.sdk.utils.LogUtils;
import com.sylavik.sdk.data.GooglePlayData;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.ResourceMan;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Google Play in-app billing: an order at the store server, the Play purchase flow, the check of
 * the purchase (signature and developer payload), the purchase sent to the store server and,
 * once the server accepts it, the purchase consumed.
 * 
 * Every outcome of buy reaches the in-app billing callback of UjoyCallbackInstance with
 * "statusCode" and "msg": 1 paid, 10000 network error, 10001 refused by the store server, 10002
 * cancelled, 10003 the purchase failed the check (not paid, not sent to the server), 10004 the
 * purchase could not be made (billing not ready or unavailable, unknown or already owned item,
 * another purchase in progress, an error from the purchase screen).
 */
public class InAppBillingManager {
	public static final String TAG = LogUtils.makeLogTag(InAppBillingManager.class
			.getSimpleName());

	public static final int STATUS_PAID = 1;
	public static final int STATUS_NETWORK_ERROR = 10000;
	public static final int STATUS_SERVER_REFUSED = 10001;
	public static final int STATUS_CANCELLED = 10002;
	public static final int STATUS_CHECK_FAILED = 10003;
	public static final int STATUS_BILLING_FAILED = 10004;

	private static final String ORDER_URL = "https://store.sdkhost.example/en/google_order";
	private static final String PAY_URL = "https://store.sdkhost.example/en/google_pay";
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	private static InAppBillingManager instance;

	private Activity mActivity;
	private List<String> mSkus = new ArrayList<String>();
	private String mBase64Key;
	private InAppBillingService mService;
	private boolean mBillingSupported;
	/** The purchase in progress, from buy until its outcome is reported; null when none. */
	private Purchase mPending;

	/** One purchase: the caller's arguments and the store server's order id. */
	private static class Purchase {
		String sku;
		int requestCode;
		String price;
		String serverId;
		String roleName;
		String roleId;
		String roleLevel;
		String numofCoins;
		String outOrderId;
		String remark;
		String orderId;
		/** true once the purchase screen has been started with requestCode */
		boolean launched;
	}

	private InAppBillingManager() {
	}

	public static synchronized InAppBillingManager getInstance() {
		if (instance == null) {
			instance = new InAppBillingManager();
		}
		return instance;
	}

	/**
	 * Keeps the activity, the product list and the base64 public key (X.509, RSA) that purchase
	 * signatures are checked with, and connects to the billing service. A purchase still pending
	 * is dropped.
	 */
	public synchronized void initialize(Activity activity, List<String> skus,
			String base64Key) {
		mActivity = activity;
		mSkus = skus == null ? new ArrayList<String>() : new ArrayList<String>(skus);
		mBase64Key = base64Key;
		// a purchase started for an earlier activity cannot report back to this one
		mPending = null;
		mService = PlayStoreStandIn.connect(activity);
		int response = mService.isBillingSupported(API_VERSION,
				activity.getPackageName(), ITEM_TYPE_INAPP);
		mBillingSupported = response == 0;
		LogUtils.LOGD(TAG, "billing supported: " + mBillingSupported + " (" + response + ")");
	}

	/**
	 * Buys sku: orders at the store server, then starts the purchase screen with requestCode.
	 * The result comes back through onActivityResult.
	 */
	public synchronized void buy(String sku, int requestCode, String price,
			String serverId, String roleName, String roleId, String roleLevel,
			String numofCoins, String outOrderId, String remark) {
		if (mActivity == null || mService == null) {
			report(STATUS_BILLING_FAILED, "in-app billing is not initialized");
			return;
		}
		if (!mBillingSupported) {
			report(STATUS_BILLING_FAILED, "in-app billing is not supported");
			return;
		}
		if (mPending != null) {
			// the purchase in progress keeps its place; this one is not made
			report(STATUS_BILLING_FAILED, "another purchase is in progress");
			return;
		}
		final Purchase purchase = new Purchase();
		purchase.sku = nz(sku);
		purchase.requestCode = requestCode;
		purchase.price = nz(price);
		purchase.serverId = nz(serverId);
		purchase.roleName = nz(roleName);
		purchase.roleId = nz(roleId);
		purchase.roleLevel = nz(roleLevel);
		purchase.numofCoins = nz(numofCoins);
		purchase.outOrderId = nz(outOrderId);
		purchase.remark = nz(remark);
		mPending = purchase;

		final Activity activity = mActivity;
		String userId = nz(UserInformation.getInstance().getGameId());
		String loginAccount = nz(UserInformation.getInstance().getLOGIN_ACCOUNT());
		String timeStamp = CommonUtil.getTime();
		// sign = md5(userId + productId + cpOrderId + timeStamp + secret)
		StringBuilder _Sign = new StringBuilder(userId).append(purchase.sku)
				.append(purchase.outOrderId).append(timeStamp)
				.append(secret(activity));
		String sign = CommonUtil.getMd5Str(_Sign.toString());
		GooglePlayData orderData = new GooglePlayData(purchase.sku,
				purchase.price, purchase.numofCoins, purchase.outOrderId,
				purchase.serverId, purchase.roleName, purchase.roleId,
				purchase.roleLevel, loginAccount, purchase.remark, userId,
				timeStamp, sign);

		NetUtil.DataCallback<JSONObject> orderCallback = new NetUtil.DataCallback<JSONObject>() {

			@Override
			public void callbackSuccess(JSONObject paramObject) {
				if (paramObject == null || paramObject.optInt("result") != 1) {
					String msg = paramObject == null ? "no reply" : paramObject
							.optString("msg");
					finish(purchase, STATUS_SERVER_REFUSED, "order refused: " + msg);
					return;
				}
				JSONObject data = paramObject.optJSONObject("data");
				String orderId = data == null ? "" : data.optString("orderId");
				if (orderId.length() == 0) {
					finish(purchase, STATUS_SERVER_REFUSED, "order refused: no orderId");
					return;
				}
				startPurchase(activity, purchase, orderId);
			}

			@Override
			public void callbackError(String error) {
				finish(purchase, STATUS_NETWORK_ERROR, "order failed: " + error);
			}

			@Override
			public void storageFacebookInfo(Map<String, Object> map) {

			}
		};
		DoRequestUtils.doRequest(activity, orderCallback, new RequestModel(
				ORDER_URL, activity, orderData));
	}

	/** Starts the purchase screen for the ordered purchase, the order id as developer payload. */
	private synchronized void startPurchase(Activity activity, Purchase purchase,
			String orderId) {
		if (mPending != purchase) {
			return;
		}
		purchase.orderId = orderId;
		Bundle buyBundle = mService.getBuyIntent(API_VERSION,
				activity.getPackageName(), purchase.sku, ITEM_TYPE_INAPP, orderId);
		int response = responseCode(buyBundle);
		Intent buyIntent = buyBundle == null ? null : (Intent) buyBundle
				.getParcelable("BUY_INTENT");
		if (response != 0 || buyIntent == null) {
			finish(purchase, STATUS_BILLING_FAILED, "purchase not started: "
					+ responseText(response));
			return;
		}
		purchase.launched = true;
		activity.startActivityForResult(buyIntent, purchase.requestCode);
	}

	/**
	 * The purchase screen's result. Codes that are not the pending purchase's request code (or
	 * come with no purchase pending) are ignored.
	 */
	public synchronized void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		final Purchase purchase = mPending;
		if (purchase == null || !purchase.launched
				|| requestCode != purchase.requestCode) {
			return;
		}
		int response = data == null ? (resultCode == Activity.RESULT_CANCELED ? 1 : 6)
				: responseCode(data.getExtras());
		if (resultCode == Activity.RESULT_CANCELED || response == 1) {
			finish(purchase, STATUS_CANCELLED, "purchase cancelled");
			return;
		}
		if (resultCode != Activity.RESULT_OK || response != 0) {
			finish(purchase, STATUS_BILLING_FAILED, "purchase failed: "
					+ responseText(response));
			return;
		}
		final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		final String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		if (purchaseData == null || dataSignature == null) {
			finish(purchase, STATUS_CHECK_FAILED, "no purchase data or signature");
			return;
		}
		if (!verify(mBase64Key, purchaseData, dataSignature)) {
			finish(purchase, STATUS_CHECK_FAILED, "purchase signature check failed");
			return;
		}
		final String purchaseToken;
		try {
			JSONObject json = new JSONObject(purchaseData);
			if (!purchase.orderId.equals(json.optString("developerPayload"))) {
				finish(purchase, STATUS_CHECK_FAILED, "developer payload is not the order");
				return;
			}
			if (!purchase.sku.equals(json.optString("productId"))) {
				finish(purchase, STATUS_CHECK_FAILED, "purchase is for another product");
				return;
			}
			if (json.optInt("purchaseState", -1) != 0) {
				finish(purchase, STATUS_CHECK_FAILED, "purchase is not in purchased state");
				return;
			}
			purchaseToken = json.optString("purchaseToken");
		} catch (Exception e) {
			finish(purchase, STATUS_CHECK_FAILED, "bad purchase data");
			return;
		}
		sendPurchase(purchase, purchaseData, dataSignature, purchaseToken);
	}

	/** Sends the checked purchase to the store server; consumes it when the server accepts it. */
	private void sendPurchase(final Purchase purchase, String purchaseData,
			String dataSignature, final String purchaseToken) {
		final Activity activity = mActivity;
		String userId = nz(UserInformation.getInstance().getGameId());
		String timeStamp = CommonUtil.getTime();
		// sign = md5(userId + orderId + purchaseData + timeStamp + secret)
		StringBuilder _Sign = new StringBuilder(userId).append(purchase.orderId)
				.append(purchaseData).append(timeStamp).append(secret(activity));
		String sign = CommonUtil.getMd5Str(_Sign.toString());
		GooglePlayData payData = new GooglePlayData(purchase.sku, purchase.price,
				purchase.numofCoins, purchase.outOrderId, purchase.serverId,
				purchase.roleName, purchase.roleLevel, purchase.remark,
				purchaseData, dataSignature, purchase.orderId, userId,
				timeStamp, sign);

		NetUtil.DataCallback<JSONObject> payCallback = new NetUtil.DataCallback<JSONObject>() {

			@Override
			public void callbackSuccess(JSONObject paramObject) {
				if (paramObject == null || paramObject.optInt("result") != 1) {
					String msg = paramObject == null ? "no reply" : paramObject
							.optString("msg");
					finish(purchase, STATUS_SERVER_REFUSED, "payment refused: " + msg);
					return;
				}
				int consumed = mService.consumePurchase(API_VERSION,
						activity.getPackageName(), purchaseToken);
				LogUtils.LOGD(TAG, "consume " + purchase.sku + ": " + responseText(consumed));
				finish(purchase, STATUS_PAID, consumed == 0 ? "paid"
						: "paid (not consumed: " + responseText(consumed) + ")");
			}

			@Override
			public void callbackError(String error) {
				finish(purchase, STATUS_NETWORK_ERROR, "payment not delivered: " + error);
			}

			@Override
			public void storageFacebookInfo(Map<String, Object> map) {

			}
		};
		DoRequestUtils.doRequest(activity, payCallback, new RequestModel(PAY_URL,
				activity, payData));
	}

	/**
	 * Requests the details of skus (the initialized product list when skus is null or empty).
	 * Calls back statusCode 1 with Game37SDK.SKUDETAILS: a List of Maps (productId, type, price,
	 * title), one per known sku; statusCode 0 and msg on failure.
	 */
	public void requestAllSKUDetails(List<String> skus,
			Game37Callback<Object> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		InAppBillingService service;
		String packageName;
		List<String> wanted;
		synchronized (this) {
			service = mService;
			packageName = mActivity == null ? null : mActivity.getPackageName();
			wanted = skus == null || skus.isEmpty() ? mSkus : skus;
		}
		if (service == null) {
			params.put(Game37SDK.STATUSCODE, 0);
			params.put(Game37SDK.MESSAGE, "in-app billing is not initialized");
			callback.callback(params);
			return;
		}
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(wanted));
		Bundle answer = service.getSkuDetails(API_VERSION, packageName,
				ITEM_TYPE_INAPP, query);
		int response = responseCode(answer);
		ArrayList<String> details = answer == null ? null : answer
				.getStringArrayList("DETAILS_LIST");
		if (response != 0 || details == null) {
			params.put(Game37SDK.STATUSCODE, 0);
			params.put(Game37SDK.MESSAGE, "sku details failed: " + responseText(response));
			callback.callback(params);
			return;
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			for (String detail : details) {
				JSONObject json = new JSONObject(detail);
				Map<String, Object> item = new HashMap<String, Object>();
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					item.put(key, json.get(key));
				}
				list.add(item);
			}
		} catch (Exception e) {
			params.put(Game37SDK.STATUSCODE, 0);
			params.put(Game37SDK.MESSAGE, "bad sku details");
			callback.callback(params);
			return;
		}
		params.put(Game37SDK.STATUSCODE, 1);
		params.put(Game37SDK.MESSAGE, "");
		params.put(Game37SDK.SKUDETAILS, list);
		callback.callback(params);
	}

	/** Ends the purchase (if it is still the pending one) and reports the outcome. */
	private synchronized void finish(Purchase purchase, int statusCode, String msg) {
		if (mPending != purchase) {
			return;
		}
		mPending = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(Game37SDK.STATUSCODE, statusCode);
		params.put(Game37SDK.MESSAGE, msg);
		params.put(Game37SDK.PRODUCTID, purchase.sku);
		if (purchase.orderId != null) {
			params.put("orderId", purchase.orderId);
		}
		callBack(params);
	}

	/** Reports an outcome that belongs to no pending purchase. */
	private void report(int statusCode, String msg) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(Game37SDK.STATUSCODE, statusCode);
		params.put(Game37SDK.MESSAGE, msg);
		callBack(params);
	}

	@SuppressWarnings("unchecked")
	private void callBack(Map<String, Object> params) {
		LogUtils.LOGD(TAG, "in-app billing result: " + params);
		UjoyCallbackInstance.getInstance().getInappbillingCallBack().callback(params);
	}

	/**
	 * True when signature (base64) is the SHA1withRSA signature of data under base64Key (an
	 * X.509 RSA public key). A key that does not parse fails the check.
	 */
	static boolean verify(String base64Key, String data, String signature) {
		try {
			byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(keyBytes));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(data.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			LogUtils.LOGD(TAG, "signature check failed: " + e);
			return false;
		}
	}

	private static int responseCode(Bundle bundle) {
		Object o = bundle == null ? null : bundle.get("RESPONSE_CODE");
		if (o == null) {
			// no code means OK
			return 0;
		}
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		return 6;
	}

	private static String responseText(int response) {
		switch (response) {
		case 0:
			return "ok";
		case 1:
			return "user cancelled";
		case 2:
			return "service unavailable";
		case 3:
			return "billing unavailable";
		case 4:
			return "item unavailable";
		case 5:
			return "developer error";
		case 7:
			return "item already owned";
		case 8:
			return "item not owned";
		default:
			return "error " + response;
		}
	}

	private static String secret(Activity activity) {
		return activity.getString(ResourceMan.getStringId(activity, "secretKey"));
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
