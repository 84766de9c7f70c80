// Stand-in for Facebook's Android SDK: a game request (invite, or a gift sent with an object id).
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameRequestContent {

    public enum ActionType {
        SEND,
        ASKFOR
    }

    private final String message;
    private final String title;
    private final List<String> recipients;
    private final String objectId;
    private final ActionType actionType;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        title = builder.title;
        recipients = Collections.unmodifiableList(new ArrayList<String>(builder.recipients));
        objectId = builder.objectId;
        actionType = builder.actionType;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public String getObjectId() {
        return objectId;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public static final class Builder {
        private String message;
        private String title;
        private List<String> recipients = new ArrayList<String>();
        private String objectId;
        private ActionType actionType;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients == null ? new ArrayList<String>() : recipients;
            return this;
        }

        public Builder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
