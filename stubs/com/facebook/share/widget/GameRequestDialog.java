// Stand-in for Facebook's Android SDK: the game request dialog (an invite, or a gift: the object
// sent with action type "send"). Done, the result has "request" (its id) and "to".
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

public class GameRequestDialog extends FacebookDialogBase {

    public static final int REQUEST_CODE = 64213;

    public GameRequestDialog(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    /** objectId: null for an invite. */
    public void show(String message, String title, String[] to, String objectId) {
        Bundle request = new Bundle();
        request.putString("action", "game_request");
        request.putString("message", message);
        request.putString("title", title);
        request.putStringArray("to", to);
        request.putString("object_id", objectId);
        request.putString("action_type", objectId == null ? null : "send");
        start(request);
    }
}
