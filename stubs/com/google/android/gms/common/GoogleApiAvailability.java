package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check: answers from StandInDevice.
 */
public class GoogleApiAvailability {

	private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return INSTANCE;
	}

	/**
	 * The context is ignored and only SUCCESS or SERVICE_MISSING come back, unlike Play services,
	 * which also reports states such as update required or disabled.
	 */
	public int isGooglePlayServicesAvailable(Context context) {
		return StandInDevice.hasPlayServices() ? ConnectionResult.SUCCESS
				: ConnectionResult.SERVICE_MISSING;
	}
}
