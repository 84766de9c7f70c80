package com.sylavik.sdk.utils;

import android.content.Context;

import com.sylavik.sdk.data.RequestModel;

import org.json.JSONObject;

public class DoRequestUtils {

	/**
	 * Sends the request's data to its URL; the reply reaches the callback on the main thread.
	 */
	public static void doRequest(Context context,
			NetUtil.DataCallback<JSONObject> callback, RequestModel request) {
		// Returns at once; the context is not used, and getData() must not be null.
		NetUtil.post(request.getUrl(), request.getData().getVolleyRequestMap(),
				callback);
	}
}
