/*
 * Caches whether third-party payment is enabled. callbackSuccess puts the reply's result string
 * into a map under thirdpaymentkey and passes it to success. success stores true in the
 * UpgradeAppBillingCache preferences only when that value is "1". A null reply or a callbackError
 * leaves the stored flag unchanged.
 */
package com.sylavik.sdk.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylavik.sdk.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThirdPaymentCallBack extends BaseCallBack implements
		NetUtil.DataCallback<JSONObject> {
	public static String THIRDPARTPAYMENTKEY = "thirdPartPaymentSta tus";
	public static String thirdpaymentkey = "currentStatus";
	Context mContext;

	public ThirdPaymentCallBack(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	void success(Map<String, String> userdata) {
		SharedPreferences sp = mContext.getSharedPreferences("UpgradeAppBillingCache", Context.MODE_PRIVATE ); 
		SharedPreferences.Editor editor = sp.edit();
		// e.g. a result of "1" stores true, while "0", "2" or an empty string stores false;
		// String.valueOf yields "null" rather than a null reference.
		String currentStatus = String.valueOf(userdata.get(thirdpaymentkey));
		if ("1".equals(currentStatus)) {
			editor.putBoolean(THIRDPARTPAYMENTKEY, true);
		} else {
			editor.putBoolean(THIRDPARTPAYMENTKEY, false);
		}
		// commit writes synchronously, so the flag is persisted before success returns.
		editor.commit();
	}

	@Override
	void failed() {

	}

	@Override
	public void callbackSuccess(JSONObject reply) {
		if (reply != null) {
			String currentStatus = reply.optString("result");
			Map<String, String> statusMap = new HashMap<String, String>();
			statusMap.put(thirdpaymentkey, currentStatus);
			success(statusMap);
		}
	}

	@Override
	public void callbackError(String error) {
		System.out.println("-----error-----error---");
	}

	@Override
	public void storageFacebookInfo(Map<String, Object> map) {

	}

}
