/*
 * Builds prefixed log tags and writes debug lines, logging a null message as "null".
 */
package com.mimetra.sdk.utils;

import android.util.Log;

public class LogUtils {

	private static final String LOG_PREFIX = "games37_";

	public static String makeLogTag(String str) {
		return LOG_PREFIX + str;
	}

	public static void LOGD(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}
}
