// Stand-in for the UniSDK host library: the listener that a channel's share result reaches.
package com.netease.ntunisdk.base;

public interface OnShareListener {
    void onShareFinished(boolean ok);
}
