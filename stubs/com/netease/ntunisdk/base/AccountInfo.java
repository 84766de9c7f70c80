// Stand-in for the UniSDK host: an account (own or a friend).
package com.netease.ntunisdk.base;

public class AccountInfo {
	private String accountId, nickname, icon, statusMessage;

	public String getAccountId() { return accountId; }
	public void setAccountId(String v) { accountId = v; }
	public String getNickname() { return nickname; }
	public void setNickname(String v) { nickname = v; }
	public String getIcon() { return icon; }
	public void setIcon(String v) { icon = v; }
	public String getStatusMessage() { return statusMessage; }
	public void setStatusMessage(String v) { statusMessage = v; }
}
