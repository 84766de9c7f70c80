// Stand-in for the UniSDK host library: the host's listener for login and bind results.
package com.netease.ntunisdk.base;

public interface OnLoginDoneListener {
    /** The code the channel passed to SdkBase.loginDone. */
    void loginDone(int code);
}
