// Stand-in for Facebook's Android SDK: the kinds of debug logging that can be switched on.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
