// Stand-in for Facebook's Android SDK: app events. Nothing leaves the device: each event is
// recorded where FacebookStandIn.getAppEvents() reads it (and written to the log when the
// APP_EVENTS logging behaviour is on).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.FacebookStandIn;
import com.facebook.LoggingBehavior;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {

    public static final String EVENT_NAME_ACTIVATED_APP = "activated_app";
    public static final String EVENT_NAME_DEACTIVATED_APP = "deactivated_app";
    public static final String EVENT_NAME_PURCHASED = "purchased";
    public static final String EVENT_PARAM_CURRENCY = "currency";

    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** The app came to the foreground. */
    public static void activateApp(Context context) {
        log(EVENT_NAME_ACTIVATED_APP, null, null);
    }

    /** The app went to the background. */
    public static void deactivateApp(Context context) {
        log(EVENT_NAME_DEACTIVATED_APP, null, null);
    }

    public void logEvent(String eventName) {
        log(eventName, null, null);
    }

    public void logEvent(String eventName, double valueToSum) {
        log(eventName, valueToSum, null);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        log(eventName, valueToSum, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putString(EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        log(EVENT_NAME_PURCHASED, purchaseAmount.doubleValue(), parameters);
    }

    private static void log(String eventName, Double valueToSum, Bundle parameters) {
        FacebookStandIn.recordAppEvent(eventName, valueToSum, parameters);
        FacebookSdk.log(LoggingBehavior.APP_EVENTS, TAG,
                eventName + " value=" + valueToSum + " params=" + parameters);
    }
}
