// Stand-in for the share library: Weixin answers here (see ShareMgr).
package com.netease.ntsharesdk.platform;

public class WXEntry extends android.app.Activity {
	@Override
	protected void onCreate(android.os.Bundle state) {
		super.onCreate(state);
		com.netease.ntsharesdk.ShareMgr.getInst().handleResponse("Weixin", getIntent());
		finish();
	}
}
