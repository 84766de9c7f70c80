package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.StandInDevice;

import java.io.IOException;

/**
 * Stand-in for Google Play services' advertising id: the id that StandInDevice holds; without Play
 * services or an id the look-up fails as the real one does.
 */
public class AdvertisingIdClient {

	public static Info getAdvertisingIdInfo(Context context) throws IOException {
		if (!StandInDevice.hasPlayServices() || StandInDevice.advertisingId() == null) {
			throw new IOException("advertising id unavailable");
		}
		return new Info(StandInDevice.advertisingId());
	}

	/**
	 * Unlike the real Info, this one has no isLimitAdTrackingEnabled.
	 */
	public static class Info {

		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
