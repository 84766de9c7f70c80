package com.sylavik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * A UUID that stays the same for the device: made once from the Android id (a random one when
 * there is none) and kept in the preferences.
 */
public class DeviceUUIDFactory {

	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";

	private final UUID uuid;

	public DeviceUUIDFactory(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id == null) {
			String androidId = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// nameUUIDFromBytes is deterministic, so clearing the preferences gives the same UUID
			// again for the same Android id; the random one is lost.
			id = StringVerifyUtil.isEmpty(androidId) ? UUID.randomUUID().toString()
					: UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
			prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
		}
		// Throws if the stored value is not a UUID.
		uuid = UUID.fromString(id);
	}

	public UUID getDeviceUUID() {
		return uuid;
	}
}
