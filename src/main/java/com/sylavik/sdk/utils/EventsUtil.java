package com.sylavik.sdk.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.ConversionReporter;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Game events to Facebook app events and to Google conversion tracking.
 */
public class EventsUtil {
	private static final String TAG = "EventsUtil";

	private static EventsUtil mInstance;
	private Activity mActivity;

	private EventsUtil() {
	}

	/**
	 * The one instance, now working with the given activity (kept when it is null).
	 */
	public static synchronized EventsUtil getInstance(Activity activity) {
		if (mInstance == null) {
			mInstance = new EventsUtil();
		}
		if (activity != null) {
			mInstance.mActivity = activity;
		}
		return mInstance;
	}

	/**
	 * Logs a Facebook app event: with no event code a purchase of value in currency, otherwise the
	 * event code with value to sum and the currency as a parameter.
	 */
	public void initFBEvents(String currency, double value, String eventCode) {
		AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);
		if (StringVerifyUtil.isEmpty(eventCode)) {
			Currency purchaseCurrency;
			try {
				purchaseCurrency = Currency.getInstance(currency);
			} catch (RuntimeException e) {
				Log.w(TAG, "------initFBEvents------no currency:" + currency);
				return;
			}
			logger.logPurchase(BigDecimal.valueOf(value), purchaseCurrency);
		} else {
			Bundle parameters = new Bundle();
			parameters.putString(AppEventsLogger.EVENT_PARAM_CURRENCY, currency);
			logger.logEvent(eventCode, value, parameters);
		}
	}

	/**
	 * Reports a conversion with the label and value, under the conversion id of the
	 * "Adwords_app_id" string resource.
	 */
	public void initGoogleEvents(String label, String value) {
		if (mActivity == null) {
			Log.w(TAG, "------initGoogleEvents------no activity");
			return;
		}
		int conversionIdRes = ResourceMan.getStringId(mActivity, "Adwords_app_id");
		if (conversionIdRes == 0) {
			Log.w(TAG, "------initGoogleEvents------no Adwords_app_id");
			return;
		}
		String conversionId = mActivity.getString(conversionIdRes);
		ConversionReporter.reportWithConversionId(mActivity.getApplicationContext(), conversionId,
				label, value, true);
	}
}
