// Stand-in for Facebook's Android SDK: how sign-in and dialog results reach the app.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
