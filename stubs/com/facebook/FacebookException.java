// Stand-in for Facebook's Android SDK: the error of sign-in, dialogs and Graph calls.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
