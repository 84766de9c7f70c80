// Stand-in for the share library: the entry activity that the app of platform
// ShareMgr.PLATFORM_WEIXIN starts to send back a share's result (int extra "result", optional
// "fail_msg"). It hands the result to ShareMgr and finishes.
package com.netease.ntsharesdk.platform;

import android.app.Activity;
import android.os.Bundle;

import com.netease.ntsharesdk.ShareMgr;

public class WXEntry extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareMgr.getInst().handleResponse(ShareMgr.PLATFORM_WEIXIN, getIntent());
        finish();
    }
}
