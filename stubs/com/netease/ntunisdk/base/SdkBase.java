// Stand-in for the UniSDK host library: the base class of a channel plug-in. It keeps the host's
// properties and the login state, routes the host's nt* calls to the channel's methods, and hands
// the channel's results (loginDone, checkOrderDone, the *Finished calls) to the listeners the host
// and the game registered.
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SdkBase {
    private static final String TAG = "UniSDK base";

    protected Context myCtx;

    private final Map<String, String> props = new HashMap<String, String>();
    private final Map<String, Boolean> features = new HashMap<String, Boolean>();
    private final Map<String, String> jfsAuth = new LinkedHashMap<String, String>();
    private int loginStat;

    // The int passed with each listener is the host's thread flag; this stand-in records it and
    // always delivers on the calling thread.
    private OnLoginDoneListener loginListener;
    private OnOrderCheckListener orderListener;
    private OnShareListener shareListener;
    private QueryFriendListener queryFriendListener;

    public SdkBase(Context ctx) {
        myCtx = ctx;
    }

    // ---- the channel's jobs ----

    public abstract void init(OnFinishInitListener listener);

    public abstract void login();

    public abstract void logout();

    public abstract void guestBind();

    public abstract void openManager();

    public abstract void upLoadUserInfo();

    public abstract int getAuthType();

    public abstract String getAuthTypeName();

    public abstract String getLoginSession();

    public abstract String getLoginUid();

    public abstract String getChannel();

    public abstract String getSDKVersion();

    protected abstract String getUniSDKVersion();

    public abstract void queryMyAccount();

    public abstract void queryAvailablesInvitees();

    public abstract void queryFriendListInGame();

    public abstract void share(ShareInfo info);

    public abstract void checkOrder(OrderInfo order);

    // The host forwards its activity's life cycle; a channel overrides what it needs.

    public void sdkOnStart() {
    }

    public void sdkOnStop() {
    }

    public void sdkOnResume() {
    }

    public void sdkOnPause() {
    }

    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // ---- entry points the host and the game call ----

    public void ntInit(OnFinishInitListener listener) {
        UniSdkUtils.i(TAG, "ntInit " + getChannel());
        init(listener);
    }

    public void ntLogin() {
        UniSdkUtils.i(TAG, "ntLogin");
        login();
    }

    public void ntLogout() {
        UniSdkUtils.i(TAG, "ntLogout");
        logout();
    }

    public void ntGuestBind() {
        UniSdkUtils.i(TAG, "ntGuestBind");
        guestBind();
    }

    public void ntOpenManager() {
        UniSdkUtils.i(TAG, "ntOpenManager");
        openManager();
    }

    public void ntUpLoadUserInfo() {
        UniSdkUtils.i(TAG, "ntUpLoadUserInfo");
        upLoadUserInfo();
    }

    public void ntCheckOrder(OrderInfo order) {
        UniSdkUtils.i(TAG, "ntCheckOrder " + order);
        checkOrder(order);
    }

    public void ntShare(ShareInfo info) {
        UniSdkUtils.i(TAG, "ntShare " + info);
        share(info);
    }

    public void ntQueryMyAccount() {
        UniSdkUtils.i(TAG, "ntQueryMyAccount");
        queryMyAccount();
    }

    public void ntQueryAvailablesInvitees() {
        UniSdkUtils.i(TAG, "ntQueryAvailablesInvitees");
        queryAvailablesInvitees();
    }

    public void ntQueryFriendListInGame() {
        UniSdkUtils.i(TAG, "ntQueryFriendListInGame");
        queryFriendListInGame();
    }

    public void setLoginListener(OnLoginDoneListener listener, int thread) {
        loginListener = listener;
    }

    public void setOrderListener(OnOrderCheckListener listener, int thread) {
        orderListener = listener;
    }

    public void setShareListener(OnShareListener listener, int thread) {
        shareListener = listener;
    }

    public void setQueryFriendListener(QueryFriendListener listener, int thread) {
        queryFriendListener = listener;
    }

    // ---- properties and state ----

    /** Stores a property; a null value removes it. */
    public synchronized void setPropStr(String key, String value) {
        if (value == null) {
            props.remove(key);
        } else {
            props.put(key, value);
        }
    }

    public synchronized void setPropInt(String key, int value) {
        props.put(key, String.valueOf(value));
    }

    /** The property, or "" when it is absent. */
    public synchronized String getPropStr(String key) {
        String value = props.get(key);
        return value == null ? "" : value;
    }

    /** The property as an int, or def when it is absent or not a number. */
    public synchronized int getPropInt(String key, int def) {
        String value = props.get(key);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public synchronized void setFeature(String feature, boolean on) {
        features.put(feature, on);
    }

    public synchronized boolean hasFeature(String feature) {
        Boolean on = features.get(feature);
        return on != null && on;
    }

    /**
     * Adds a field to the login proof that the game sends to its own server; with encode set the
     * value is URL-encoded (UTF-8) first.
     */
    public synchronized void setJFSauth(String key, String value, boolean encode) {
        String v = value;
        if (encode && v != null) {
            try {
                v = URLEncoder.encode(v, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        jfsAuth.put(key, v);
    }

    /** The login proof fields set with setJFSauth, as a JSON object text. */
    public synchronized String getJFSauth() {
        JSONObject o = new JSONObject();
        try {
            for (Map.Entry<String, String> e : jfsAuth.entrySet()) {
                o.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }

    public synchronized void setLoginStat(int stat) {
        loginStat = stat;
    }

    public synchronized boolean hasLogin() {
        return loginStat == 1;
    }

    /** Forgets the logged-in account: UIN, SESSION, TIMESTAMP and the login state. */
    public synchronized void resetCommonProp() {
        props.remove("UIN");
        props.remove("SESSION");
        props.remove("TIMESTAMP");
        loginStat = 0;
    }

    // ---- results from the channel ----

    public void loginDone(int code) {
        UniSdkUtils.i(TAG, "loginDone " + code);
        OnLoginDoneListener l = loginListener;
        if (l != null) {
            l.loginDone(code);
        } else {
            UniSdkUtils.e(TAG, "loginDone " + code + ": no login listener");
        }
    }

    public void checkOrderDone(OrderInfo order) {
        UniSdkUtils.i(TAG, "checkOrderDone " + order);
        OnOrderCheckListener l = orderListener;
        if (l != null) {
            l.orderCheckDone(order);
        } else {
            UniSdkUtils.e(TAG, "checkOrderDone: no order listener");
        }
    }

    public void shareFinished(boolean ok) {
        UniSdkUtils.i(TAG, "shareFinished " + ok);
        OnShareListener l = shareListener;
        if (l != null) {
            l.onShareFinished(ok);
        } else {
            UniSdkUtils.e(TAG, "shareFinished: no share listener");
        }
    }

    public void queryMyAccountFinished(AccountInfo account) {
        UniSdkUtils.i(TAG, "queryMyAccountFinished " + account);
        QueryFriendListener l = queryFriendListener;
        if (l != null) {
            l.onQueryMyAccountFinished(account);
        } else {
            UniSdkUtils.e(TAG, "queryMyAccountFinished: no query listener");
        }
    }

    public void queryAvailablesInviteesFinished(List<AccountInfo> friends) {
        UniSdkUtils.i(TAG, "queryAvailablesInviteesFinished " + friends);
        QueryFriendListener l = queryFriendListener;
        if (l != null) {
            l.onQueryAvailablesInviteesFinished(friends);
        } else {
            UniSdkUtils.e(TAG, "queryAvailablesInviteesFinished: no query listener");
        }
    }

    public void queryFriendListInGameFinished(List<AccountInfo> friends) {
        UniSdkUtils.i(TAG, "queryFriendListInGameFinished " + friends);
        QueryFriendListener l = queryFriendListener;
        if (l != null) {
            l.onQueryFriendListInGameFinished(friends);
        } else {
            UniSdkUtils.e(TAG, "queryFriendListInGameFinished: no query listener");
        }
    }
}
