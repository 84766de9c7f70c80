// Stand-in for the UniSDK host: share result listener.
package com.netease.ntunisdk.base;

public interface OnShareListener {
	void onShareFinished(boolean ok);
}
