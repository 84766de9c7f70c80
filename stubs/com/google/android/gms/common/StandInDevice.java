package com.google.android.gms.common;

/**
 * Stand-in, not Google Play services: what the device has, for the other Google stand-ins. The
 * host example or a test's own call puts a Google account or an advertising id on the device, or
 * takes Play services away; by default there is neither account nor advertising id.
 */
public class StandInDevice {

	private static boolean playServices = true;
	private static String googleId;
	private static String advertisingId;

	public static void setPlayServicesAvailable(boolean available) {
		playServices = available;
	}

	public static boolean hasPlayServices() {
		return playServices;
	}

	/**
	 * Signs the device in to a Google account (null signs it out).
	 */
	public static void putGoogleAccount(String id) {
		googleId = id;
	}

	public static String googleAccount() {
		return googleId;
	}

	public static void setAdvertisingId(String id) {
		advertisingId = id;
	}

	public static String advertisingId() {
		return advertisingId;
	}

	public static void reset() {
		playServices = true;
		googleId = null;
		advertisingId = null;
	}
}
