// Stand-in for the UniSDK host: checked order listener.
package com.netease.ntunisdk.base;

public interface OnOrderCheckListener {
	void orderCheckDone(OrderInfo order);
}
