// Stand-in for the UniSDK host: init result (0 = ready).
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
	void finishInit(int code);
}
