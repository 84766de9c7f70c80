/*
 * Turns the passport's JSON reply to a game server report into one call of success or failed, and
 * both of these only log. A reply counts as accepted only when its "result" is 1. Any other value,
 * a missing result, or a transport error passed to callbackError ends in failed.
 */
package com.sylavik.sdk.business;

import android.app.Activity;

import com.mimetra.sdk.utils.LogUtils;
import com.sylavik.sdk.utils.NetUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Handles the passport's reply to the game server report (add_server).
 */
public class EnterServerCallback extends BaseCallBack implements
		NetUtil.DataCallback<JSONObject> {

	private static final String TAG = LogUtils.makeLogTag("EnterServerCallback");

	public EnterServerCallback(Activity activity) {
		super(activity);
	}

	@Override
	void success(Map<String, String> userdata) {
		LogUtils.LOGD(TAG, "server reported: " + userdata);
	}

	@Override
	void failed() {
		LogUtils.LOGD(TAG, "server report failed");
	}

	@Override
	public void callbackSuccess(JSONObject reply) {
		// optInt gives 0 when "result" is absent or not a number, so such a reply is treated as
		// refused.
		if (reply.optInt("result") == 1) {
			success(null);
		} else {
			LogUtils.LOGD(TAG, "refused: " + reply.optString("msg"));
			failed();
		}
	}

	@Override
	public void callbackError(String error) {
		LogUtils.LOGD(TAG, "error: " + error);
		failed();
	}

	@Override
	public void storageFacebookInfo(Map<String, Object> map) {

	}
}
