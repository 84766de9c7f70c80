// Stand-in for Facebook's Android SDK: app events. Nothing leaves the device: each event goes to
// FacebookStandIn.getAppEvents() (and to the log when APP_EVENTS debug logging is on).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.FacebookStandIn;
import com.facebook.LoggingBehavior;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Turns each event into a Bundle, named and summed, for FacebookStandIn; every context passed in
 * is ignored.
 */
public class AppEventsLogger {

    /**
     * These activation, purchase and currency names differ from the SDK's values, which carry an
     * fb_ prefix.
     */
    public static final String EVENT_NAME_ACTIVATED_APP = "activated_app";
    public static final String EVENT_NAME_DEACTIVATED_APP = "deactivated_app";
    public static final String EVENT_NAME_PURCHASED = "purchased";
    public static final String EVENT_PARAM_CURRENCY = "currency";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Context context) {
        log(EVENT_NAME_ACTIVATED_APP, null, new Bundle());
    }

    public static void deactivateApp(Context context) {
        log(EVENT_NAME_DEACTIVATED_APP, null, new Bundle());
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        log(eventName, valueToSum, new Bundle(parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putString(EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        log(EVENT_NAME_PURCHASED, purchaseAmount.doubleValue(), parameters);
    }

    private static void log(String eventName, Double valueToSum, Bundle event) {
        event.putString("_eventName", eventName);
        if (valueToSum != null) {
            event.putDouble("_valueToSum", valueToSum);
        }
        FacebookStandIn.logAppEvent(event);
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d("AppEventsLogger", event.toString());
        }
    }
}
