// Stand-in for Facebook's Android SDK: the error that sign-in, dialogs and Graph calls report.
package com.facebook;

public class FacebookException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
