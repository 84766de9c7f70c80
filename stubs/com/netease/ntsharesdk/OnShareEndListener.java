// Stand-in for the share library: share result (ShareMgr.RESULT_*).
package com.netease.ntsharesdk;

public interface OnShareEndListener {
	void onShareEnd(String platform, int result, ShareArgs args);
}
