package com.sylavik.sdk.utils;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.mimetra.sdk.utils.LogUtils;

import java.security.MessageDigest;
import java.util.Locale;

public class CommonUtil {

	/**
	 * @return the time in seconds, as the servers sign and compare it
	 */
	public static String getTime() {
		// Integer division truncates: 1234567890123 ms gives "1234567890".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * @return the MD5 of the UTF-8 bytes of str, in lower-case hex
	 */
	public static String getMd5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Each byte gives exactly two digits, so the result is always 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Every Java platform must support MD5 and UTF-8, so this path is not expected; it
			// rethrows unchecked.
			throw new IllegalStateException(e);
		}
	}

	public static String getSystemLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getSystemCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDevicePlate() {
		return "android";
	}

	/**
	 * Blocks on Google Play services: call it off the main thread.
	 * 
	 * @return the advertising id, or null when there is none
	 */
	public static String getGoogleAdvertisingId(Context context) {
		try {
			// Any failure, including Play services being absent, returns null.
			return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
		} catch (Exception e) {
			LogUtils.LOGD("CommonUtil", "no advertising id: " + e.getMessage());
			return null;
		}
	}
}
