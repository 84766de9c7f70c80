// Stand-in for Facebook's Android SDK: what the game request and share dialogs share. Showing
// one starts the stand-in FacebookActivity under the dialog's request code; the result, handed to
// the CallbackManager named in registerCallback, reaches the callback as a Bundle.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase {

    private final Activity activity;
    private final int requestCode;

    FacebookDialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * The real SDK's dialogs give a typed result, not a Bundle.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Bundle> callback) {
        callbackManager.registerCallback(requestCode, callback);
    }

    void start(Bundle request) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class).putExtras(request), requestCode);
    }
}
