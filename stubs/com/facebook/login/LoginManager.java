// Stand-in for Facebook's Android SDK: sign-in. logInWithReadPermissions starts the stand-in
// FacebookActivity (request code REQUEST_CODE); its result, handed to the CallbackManager named
// in registerCallback, makes the new token current (60 days). logOut ends the session.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.Date;

/**
 * Routes sign-in results into the current token; the permissions passed are ignored, unlike the
 * SDK, which requests them.
 */
public class LoginManager {

    public static final int REQUEST_CODE = 64206;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new FacebookCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                // Expiry is fixed at sixty days here, whereas the SDK takes it from the server's
                // answer.
                AccessToken token = new AccessToken(data.getString("token"), data.getString("user_id"),
                        new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                callback.onError(error);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class).putExtra("action", "login"),
                REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
