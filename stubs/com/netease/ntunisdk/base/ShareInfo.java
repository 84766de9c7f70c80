// Stand-in for the UniSDK host: a share, invite or gift.
package com.netease.ntunisdk.base;

import java.util.List;

public class ShareInfo {
	private String type, title, text, desc, image, link, toUser;
	private List<String> toUserList;

	public void setShareChannel(int v) {} // unused here
	public String getType() { return type; }
	public void setType(String v) { type = v; }
	public String getTitle() { return title; }
	public void setTitle(String v) { title = v; }
	public String getText() { return text; }
	public void setText(String v) { text = v; }
	public String getDesc() { return desc; }
	public void setDesc(String v) { desc = v; }
	public String getImage() { return image; }
	public void setImage(String v) { image = v; }
	public String getLink() { return link; }
	public void setLink(String v) { link = v; }
	public String getToUser() { return toUser; }
	public void setToUser(String v) { toUser = v; }
	public List<String> getToUserList() { return toUserList; }
	public void setToUserList(List<String> v) { toUserList = v; }
}
