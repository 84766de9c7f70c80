// Stand-in for the UniSDK host library: what the game asks a channel to share, invite or send.
package com.netease.ntunisdk.base;

import java.util.List;

public class ShareInfo {
    private int shareChannel;
    private String type;
    private String title;
    private String text;
    private String desc;
    private String image;
    private String link;
    private String toUser;
    private List<String> toUserList;

    public int getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public List<String> getToUserList() {
        return toUserList;
    }

    public void setToUserList(List<String> toUserList) {
        this.toUserList = toUserList;
    }

    @Override
    public String toString() {
        return "ShareInfo{shareChannel=" + shareChannel + ", type=" + type + ", title=" + title + ", text=" + text
                + ", desc=" + desc + ", image=" + image + ", link=" + link + ", toUser=" + toUser
                + ", toUserList=" + toUserList + "}";
    }
}
