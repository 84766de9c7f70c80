/*
 * Reads and writes two values in one private preference file, and commit saves each write before
 * returning. The server code stored here is kept apart from SharedPreferencesHelper's, so a value
 * written here is not what SharedPreferencesHelper.getServerCode returns.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Application-wide preferences: the server code last reported and the device's advertising id.
 */
public class ApplicationPrefUtils {

	private static final String PREFS_NAME = "games37_app";
	private static final String SERVER_CODE = "serverCode";
	private static final String GOOGLE_ADVERTISE_ID = "googleAdvertiseId";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setServerCode(Context context, String serverCode) {
		prefs(context).edit().putString(SERVER_CODE, serverCode).commit();
	}

	/**
	 * Returns null when nothing was saved, and UserInformation then keeps its own gpid.
	 */
	public static String getGoogleAdveriseId(Context context) {
		return prefs(context).getString(GOOGLE_ADVERTISE_ID, null);
	}

	public static void setGoogleAdveriseId(Context context, String gpid) {
		prefs(context).edit().putString(GOOGLE_ADVERTISE_ID, gpid).commit();
	}
}
