// Stand-in for the share library: a share waits as its platform's pending share until that app
// answers by starting the entry activity (platform.*) with int extra "result" and maybe "fail_msg".
package com.netease.ntsharesdk;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class ShareMgr {
	public static final int RESULT_SUCCESS = 0, RESULT_FAILED = 1, RESULT_CANCEL = 2;
	private static final ShareMgr inst = new ShareMgr();
	// a key means updateApi registered the platform; its value is the pending share or null
	private final Map<String, ShareArgs> pending = new HashMap<String, ShareArgs>();
	private OnShareEndListener listener;

	public static ShareMgr getInst() { return inst; }
	public void setShareEndListener(OnShareEndListener l) { listener = l; }

	public void updateApi(String key, String platform) { pending.putIfAbsent(platform, null); }

	public void share(ShareArgs args, String platform) {
		if (pending.containsKey(platform)) {
			pending.put(platform, args);
		} else {
			args.failMsg = "api not registered";
			end(platform, RESULT_FAILED, args);
		}
	}

	public ShareArgs getPending(String platform) { return pending.get(platform); }

	/** The entry activity's call; an answer with nothing pending is ignored. */
	public void handleResponse(String platform, Intent data) {
		ShareArgs args = pending.replace(platform, null);
		if (args != null) {
			args.failMsg = data.hasExtra("result") ? data.getStringExtra("fail_msg") : "no result";
			end(platform, data.getIntExtra("result", RESULT_FAILED), args);
		}
	}

	// Listeners compare the platform with ==: pass the interned literal.
	private void end(String platform, int result, ShareArgs args) {
		if (listener != null) listener.onShareEnd(platform.intern(), result, args);
	}
}
