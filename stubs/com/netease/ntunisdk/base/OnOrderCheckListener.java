// Stand-in for the UniSDK host library: the host's listener for checked (paid or failed) orders.
package com.netease.ntunisdk.base;

public interface OnOrderCheckListener {
    /** The order the channel passed to SdkBase.checkOrderDone, with its status set. */
    void orderCheckDone(OrderInfo order);
}
