// Stand-in for the UniSDK host library: the listener that a channel's friend and account queries reach.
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
