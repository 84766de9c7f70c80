// Stand-in for Facebook's Android SDK: the share dialog for links. show starts the stand-in
// FacebookActivity for a result (request code REQUEST_CODE); the result, handed to the
// CallbackManager that registerCallback named, reaches the callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public static final int REQUEST_CODE = 64207;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_ERROR);
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_OK && data != null) {
                    callback.onSuccess(new Sharer.Result(data.getStringExtra(FacebookActivity.EXTRA_POST_ID)));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra(FacebookActivity.EXTRA_ACTION, FacebookActivity.ACTION_SHARE);
        intent.putExtra(FacebookActivity.EXTRA_TITLE, content.getContentTitle());
        intent.putExtra(FacebookActivity.EXTRA_DESCRIPTION, content.getContentDescription());
        intent.putExtra(FacebookActivity.EXTRA_IMAGE_URL, text(content.getImageUrl()));
        intent.putExtra(FacebookActivity.EXTRA_CONTENT_URL, text(content.getContentUrl()));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static String text(Uri uri) {
        return uri == null ? null : uri.toString();
    }
}
