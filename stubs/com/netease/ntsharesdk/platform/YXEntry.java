// Stand-in for the share library: Yixin answers here (see ShareMgr).
package com.netease.ntsharesdk.platform;

public class YXEntry extends android.app.Activity {
	@Override
	protected void onCreate(android.os.Bundle state) {
		super.onCreate(state);
		com.netease.ntsharesdk.ShareMgr.getInst().handleResponse("Yixin", getIntent());
		finish();
	}
}
