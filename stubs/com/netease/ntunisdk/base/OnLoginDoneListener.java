// Stand-in for the UniSDK host: login and bind result listener.
package com.netease.ntunisdk.base;

public interface OnLoginDoneListener {
	void loginDone(int code);
}
