// Stand-in for Facebook's Android SDK: the game request dialog. show starts the stand-in
// FacebookActivity for a result (request code REQUEST_CODE); the result, handed to the
// CallbackManager that registerCallback named, reaches the callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GameRequestDialog {

    public static final int REQUEST_CODE = 64213;

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, String[] recipients) {
            this.requestId = requestId;
            this.recipients = recipients == null ? Collections.<String>emptyList()
                    : Collections.unmodifiableList(Arrays.asList(recipients));
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_ERROR);
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_OK && data != null) {
                    callback.onSuccess(new Result(data.getStringExtra(FacebookActivity.EXTRA_REQUEST_ID),
                            data.getStringArrayExtra(FacebookActivity.EXTRA_TO)));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra(FacebookActivity.EXTRA_ACTION, FacebookActivity.ACTION_GAME_REQUEST);
        intent.putExtra(FacebookActivity.EXTRA_MESSAGE, content.getMessage());
        intent.putExtra(FacebookActivity.EXTRA_TITLE, content.getTitle());
        intent.putExtra(FacebookActivity.EXTRA_TO, content.getRecipients().toArray(new String[0]));
        intent.putExtra(FacebookActivity.EXTRA_OBJECT_ID, content.getObjectId());
        if (content.getActionType() != null) {
            intent.putExtra(FacebookActivity.EXTRA_ACTION_TYPE, content.getActionType().name().toLowerCase(Locale.ROOT));
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
