// Stand-in for the UniSDK host library: the listener that a channel's init reports to.
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
    /** code 0 means the channel is ready. */
    void finishInit(int code);
}
