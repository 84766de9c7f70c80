// Stand-in for Facebook's Android SDK: hands an activity result to the callback that sign-in or a
// dialog registered for its request code: an "error" extra -> onError, RESULT_OK -> onSuccess
// with the result's extras, else onCancel. Other request codes are left alone (false).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, FacebookCallback<Bundle>> callbacks = new HashMap<Integer, FacebookCallback<Bundle>>();

    public synchronized void registerCallback(int requestCode, FacebookCallback<Bundle> callback) {
        callbacks.put(requestCode, callback);
    }

    public synchronized boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<Bundle> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        String error = data == null ? null : data.getStringExtra("error");
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            callback.onSuccess(data.getExtras());
        } else {
            callback.onCancel();
        }
        return true;
    }
}
