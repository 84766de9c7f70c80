// Stand-in for the UniSDK host: a channel's base class. Keeps properties and login state, routes
// nt* calls to the channel and its results to the listeners (on the calling thread).
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;

import java.util.*;

public abstract class SdkBase {
	protected Context myCtx;
	private final Map<String, String> props = new HashMap<String, String>();
	private boolean login;
	private OnLoginDoneListener loginListener;
	private OnOrderCheckListener orderListener;
	private OnShareListener shareListener;
	private QueryFriendListener queryListener;

	public SdkBase(Context ctx) { myCtx = ctx; }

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

	public void sdkOnStart() {}
	public void sdkOnStop() {}
	public void sdkOnResume() {}
	public void sdkOnPause() {}
	public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {}

	public void ntInit(OnFinishInitListener l) { init(l); }
	public void ntLogin() { login(); }
	public void ntLogout() { logout(); }
	public void ntGuestBind() { guestBind(); }
	public void ntOpenManager() { openManager(); }
	public void ntUpLoadUserInfo() { upLoadUserInfo(); }
	public void ntCheckOrder(OrderInfo order) { checkOrder(order); }
	public void ntShare(ShareInfo info) { share(info); }
	public void ntQueryMyAccount() { queryMyAccount(); }
	public void ntQueryAvailablesInvitees() { queryAvailablesInvitees(); }
	public void ntQueryFriendListInGame() { queryFriendListInGame(); }

	public void setLoginListener(OnLoginDoneListener l, int thread) { loginListener = l; }
	public void setOrderListener(OnOrderCheckListener l, int thread) { orderListener = l; }
	public void setShareListener(OnShareListener l, int thread) { shareListener = l; }
	public void setQueryFriendListener(QueryFriendListener l, int thread) { queryListener = l; }

	public void setPropStr(String key, String value) { props.put(key, value); }

	public String getPropStr(String key) {
		String v = props.get(key);
		return v == null ? "" : v;
	}

	public int getPropInt(String key, int def) {
		try {
			return Integer.parseInt(getPropStr(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	// Nothing here reads features or the login proof.
	public void setFeature(String feature, boolean on) {}
	public void setJFSauth(String key, String value, boolean encode) {}

	public void setLoginStat(int stat) { login = stat == 1; }
	public boolean hasLogin() { return login; }

	/** Forgets UIN, SESSION, TIMESTAMP and the login state. */
	public void resetCommonProp() {
		props.keySet().removeAll(Arrays.asList("UIN", "SESSION", "TIMESTAMP"));
		login = false;
	}

	public void loginDone(int code) {
		if (loginListener != null) loginListener.loginDone(code);
	}

	public void checkOrderDone(OrderInfo order) {
		if (orderListener != null) orderListener.orderCheckDone(order);
	}

	public void shareFinished(boolean ok) {
		if (shareListener != null) shareListener.onShareFinished(ok);
	}

	public void queryMyAccountFinished(AccountInfo account) {
		if (queryListener != null) queryListener.onQueryMyAccountFinished(account);
	}

	public void queryAvailablesInviteesFinished(List<AccountInfo> friends) {
		if (queryListener != null) queryListener.onQueryAvailablesInviteesFinished(friends);
	}

	public void queryFriendListInGameFinished(List<AccountInfo> friends) {
		if (queryListener != null) queryListener.onQueryFriendListInGameFinished(friends);
	}
}
