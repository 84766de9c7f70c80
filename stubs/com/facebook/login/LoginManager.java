// Stand-in for Facebook's Android SDK: sign-in. logInWithReadPermissions starts the stand-in
// FacebookActivity for a result (request code REQUEST_CODE); the result, handed to the
// CallbackManager that registerCallback named, makes the new token current and reaches the
// callback (onSuccess / onCancel / onError). logOut ends the session (no current token).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {

    public static final int REQUEST_CODE = 64206;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_ERROR);
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_OK && data != null
                        && data.getStringExtra(FacebookActivity.EXTRA_ACCESS_TOKEN) != null) {
                    AccessToken token = new AccessToken(
                            data.getStringExtra(FacebookActivity.EXTRA_ACCESS_TOKEN),
                            data.getStringExtra(FacebookActivity.EXTRA_APPLICATION_ID),
                            data.getStringExtra(FacebookActivity.EXTRA_USER_ID),
                            data.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS),
                            new Date(data.getLongExtra(FacebookActivity.EXTRA_EXPIRES, 0L)));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onError(new FacebookException("Sign-in returned no access token."));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra(FacebookActivity.EXTRA_ACTION, FacebookActivity.ACTION_LOGIN);
        intent.putExtra(FacebookActivity.EXTRA_APPLICATION_ID, FacebookSdk.getApplicationId());
        intent.putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS,
                new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
