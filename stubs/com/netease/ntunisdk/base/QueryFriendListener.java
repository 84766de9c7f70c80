// Stand-in for the UniSDK host: listener for friend and account queries.
package com.netease.ntunisdk.base;

import java.util.List;

public interface QueryFriendListener {
	void onInviterListFinished(List<AccountInfo> friendList);
	void onIsDarenUpdated(boolean result);
	void onQueryFriendListFinished(List<AccountInfo> friendList);
	void onApplyFriendFinished(boolean result);
	void onInviteFriendListFinished(List<String> inviteeIDList);
	void onQueryAvailablesInviteesFinished(List<AccountInfo> friendList);
	void onQueryFriendListInGameFinished(List<AccountInfo> friendList);
	void onQueryMyAccountFinished(AccountInfo account);
}
