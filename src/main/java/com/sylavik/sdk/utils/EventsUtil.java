package com.sylavik.sdk.utils;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.ConversionReporter;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Game events to Facebook app events and to Google conversion tracking.
 */
public class EventsUtil {
	private static EventsUtil mInstance;
	private Activity mActivity;

	/**
	 * The one instance, now working with the given activity (kept when it is null).
	 */
	public static synchronized EventsUtil getInstance(Activity activity) {
		// Synchronized so that concurrent first calls create only one instance.
		if (mInstance == null) {
			mInstance = new EventsUtil();
		}
		// A null keeps the last activity, which the static instance keeps referencing.
		if (activity != null) {
			mInstance.mActivity = activity;
		}
		return mInstance;
	}

	/**
	 * No event code: a purchase of value in currency; else the event code with value and currency.
	 */
	public void initFBEvents(String currency, double value, String eventCode) {
		// mActivity must have been set by an earlier getInstance call with an activity.
		AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);
		if (StringVerifyUtil.isEmpty(eventCode)) {
			// Currency.getInstance throws for null or for a code that is not ISO 4217.
			logger.logPurchase(BigDecimal.valueOf(value), Currency.getInstance(currency));
		} else {
			Bundle parameters = new Bundle();
			parameters.putString(AppEventsLogger.EVENT_PARAM_CURRENCY, currency);
			// The value goes as the event's value to sum; the currency goes only as a parameter.
			logger.logEvent(eventCode, value, parameters);
		}
	}

	/**
	 * A conversion under the conversion id of the "Adwords_app_id" string.
	 */
	public void initGoogleEvents(String label, String value) {
		String conversionId = mActivity.getString(ResourceMan.getStringId(mActivity, "Adwords_app_id"));
		// The final true marks the conversion as repeatable.
		ConversionReporter.reportWithConversionId(mActivity.getApplicationContext(), conversionId, label, value, true);
	}
}
