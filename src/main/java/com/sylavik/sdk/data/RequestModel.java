package com.sylavik.sdk.data;

import android.content.Context;

/**
 * One request to the SDK's servers: where it goes and the data it carries.
 */
public class RequestModel {

	private String url;
	private BaseData data;

	/**
	 * The context is not kept; only the URL and the data are stored.
	 */
	public RequestModel(String url, Context context, BaseData data) {
		this.url = url;
		this.data = data;
	}

	public String getUrl() {
		return url;
	}

	public BaseData getData() {
		return data;
	}
}
