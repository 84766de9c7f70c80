// Stand-in for the UniSDK host library: one account (the player's own, or a friend) as a channel reports it.
package com.netease.ntunisdk.base;

public class AccountInfo {
    private String accountId;
    private String nickname;
    private String icon;
    private String statusMessage;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        return "AccountInfo{accountId=" + accountId + ", nickname=" + nickname + ", icon=" + icon
                + ", statusMessage=" + statusMessage + "}";
    }
}
