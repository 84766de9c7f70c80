package com.sylavik.sdk.utils;

import android.app.Activity;

public class Constant {

	/**
	 * The passport server's base URL, null until initBasicURL sets it.
	 */
	public static String BASIC_URL = null;

	public static void initBasicURL(Activity activity) {
		// The activity is not read; every call sets the same URL.
		BASIC_URL = "https://passport.example/";
	}
}
