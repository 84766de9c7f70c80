// Stand-in for the share library: Weibo answers here (see ShareMgr).
package com.netease.ntsharesdk.platform;

public class WBShareResponse extends android.app.Activity {
	@Override
	protected void onCreate(android.os.Bundle state) {
		super.onCreate(state);
		com.netease.ntsharesdk.ShareMgr.getInst().handleResponse("Weibo", getIntent());
		finish();
	}
}
