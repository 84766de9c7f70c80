// Stand-in for Facebook's Android SDK: SDK set-up. The application id comes from the manifest
// meta-data "com.facebook.sdk.ApplicationId", else from the app's string resource
// "facebook_app_id"; sign-in fails without one.
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {

    public static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";

    private static Context applicationContext;
    private static String applicationId;
    private static boolean debugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<LoggingBehavior>();

    private FacebookSdk() {
    }

    /** Reads the application id again on every call, so a new app context is picked up. */
    public static synchronized void sdkInitialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String id = null;
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                id = metaData.getString(APPLICATION_ID_PROPERTY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: the string resource below
        }
        if (id == null || id.length() == 0) {
            int res = app.getResources().getIdentifier("facebook_app_id", "string", app.getPackageName());
            if (res != 0) {
                id = app.getString(res);
            }
        }
        applicationContext = app;
        applicationId = id;
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    /** The application id found by sdkInitialize; null before it or when the app has none. */
    public static synchronized String getApplicationId() {
        return applicationId;
    }

    public static synchronized void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static synchronized boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }

    public static synchronized void removeLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.remove(behavior);
    }

    public static synchronized boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return debugEnabled && loggingBehaviors.contains(behavior);
    }

    public static void log(LoggingBehavior behavior, String tag, String message) {
        if (isLoggingBehaviorEnabled(behavior)) {
            Log.d(tag, message);
        }
    }
}
