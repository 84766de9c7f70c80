// Stand-in for the share library: sends a share to a platform's app and reports the result that
// app sends back. Handing a share over means keeping it as the platform's pending share; the other
// app answers by starting the platform's entry activity (platform.WBShareResponse, WXEntry,
// YXEntry) with the int extra "result" and optionally "fail_msg".
package com.netease.ntsharesdk;

import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ShareMgr {
    private static final String TAG = "ShareMgr";

    public static final String PLATFORM_WEIBO = "Weibo";
    public static final String PLATFORM_WEIXIN = "Weixin";
    public static final String PLATFORM_YIXIN = "Yixin";

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_CANCEL = 2;

    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_FAIL_MSG = "fail_msg";

    private static ShareMgr inst;

    private final Map<String, String> apiKeys = new HashMap<String, String>();
    private final Map<String, ShareArgs> pending = new HashMap<String, ShareArgs>();
    private OnShareEndListener listener;

    public static synchronized ShareMgr getInst() {
        if (inst == null) {
            inst = new ShareMgr();
        }
        return inst;
    }

    public synchronized void setShareEndListener(OnShareEndListener l) {
        listener = l;
    }

    /** Registers this app with the platform's app under key. */
    public synchronized void updateApi(String key, String platform) {
        Log.i(TAG, "updateApi " + platform);
        apiKeys.put(platformName(platform), key);
    }

    /**
     * Hands args to the platform's app; the result arrives through the entry activity. A platform
     * not registered with updateApi ends the share at once with RESULT_FAILED. A newer share
     * replaces one still pending for the same platform.
     */
    public void share(ShareArgs args, String platform) {
        String name = platformName(platform);
        synchronized (this) {
            if (apiKeys.get(name) != null) {
                Log.i(TAG, "share to " + name + ": " + args);
                pending.put(name, args);
                return;
            }
        }
        Log.e(TAG, "share to " + name + ": api not registered");
        args.setFailMsg("api not registered");
        end(name, RESULT_FAILED, args);
    }

    /** The share handed to the platform's app and not answered yet, or null. */
    public synchronized ShareArgs getPending(String platform) {
        return pending.get(platformName(platform));
    }

    /** Called by the platform's entry activity with the intent the other app started it with. */
    public void handleResponse(String platform, Intent data) {
        String name = platformName(platform);
        int result = RESULT_FAILED;
        String failMsg = null;
        if (data != null && data.hasExtra(EXTRA_RESULT)) {
            result = data.getIntExtra(EXTRA_RESULT, RESULT_FAILED);
            failMsg = data.getStringExtra(EXTRA_FAIL_MSG);
        } else {
            failMsg = "no result";
        }
        ShareArgs args;
        synchronized (this) {
            args = pending.remove(name);
        }
        if (args == null) {
            Log.e(TAG, "response from " + name + " with no pending share; ignored");
            return;
        }
        args.setFailMsg(failMsg);
        end(name, result, args);
    }

    private void end(String platform, int result, ShareArgs args) {
        Log.i(TAG, "share end " + platform + " result " + result + " failMsg " + args.getFailMsg());
        OnShareEndListener l;
        synchronized (this) {
            l = listener;
        }
        if (l != null) {
            l.onShareEnd(platform, result, args);
        } else {
            Log.e(TAG, "no share end listener");
        }
    }

    // Listeners compare the platform by reference, so known names are always the constants.
    private static String platformName(String platform) {
        if (PLATFORM_WEIBO.equals(platform)) {
            return PLATFORM_WEIBO;
        } else if (PLATFORM_WEIXIN.equals(platform)) {
            return PLATFORM_WEIXIN;
        } else if (PLATFORM_YIXIN.equals(platform)) {
            return PLATFORM_YIXIN;
        }
        return platform == null ? null : platform.intern();
    }
}
