// Stand-in for the UniSDK host: logging.
package com.netease.ntunisdk.base;

import android.util.Log;

public class UniSdkUtils {
	public static void i(String tag, String msg) { Log.i(tag, msg); }
	public static void e(String tag, String msg) { Log.e(tag, msg); }
}
