// Stand-in for the share library: the listener that gets each share's result.
package com.netease.ntsharesdk;

public interface OnShareEndListener {
    /** platform is one of ShareMgr's PLATFORM_* constants; result one of its RESULT_* codes. */
    void onShareEnd(String platform, int result, ShareArgs args);
}
