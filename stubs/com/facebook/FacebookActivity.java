// Stand-in for Facebook's Android SDK: the activity that sign-in and the game request and share
// dialogs start for a result (in the real SDK, its sign-in and dialog screens). It answers at
// once from what FacebookStandIn put on the device, then finishes:
//   sign-in: a person on the device -> RESULT_OK with a new access token (random per sign-in,
//            user id = fbid, 60 days); none -> RESULT_CANCELED; no application id -> EXTRA_ERROR.
//   dialogs: no person, or a recipient who is no friend -> EXTRA_ERROR; otherwise done
//            (RESULT_OK with a request id / post id, recorded in FacebookStandIn) or
//            RESULT_CANCELED, as FacebookStandIn.setDialogsDone says.
package com.facebook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class FacebookActivity extends Activity {

    public static final String EXTRA_ACTION = "com.facebook.standin.ACTION";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_GAME_REQUEST = "game_request";
    public static final String ACTION_SHARE = "share";

    /** Set on a result when the request failed; its message. */
    public static final String EXTRA_ERROR = "error";

    public static final String EXTRA_APPLICATION_ID = "application_id";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_EXPIRES = "expires";

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TO = "to";
    public static final String EXTRA_OBJECT_ID = "object_id";
    public static final String EXTRA_ACTION_TYPE = "action_type";
    public static final String EXTRA_REQUEST_ID = "request_id";

    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_IMAGE_URL = "image_url";
    public static final String EXTRA_CONTENT_URL = "content_url";
    public static final String EXTRA_POST_ID = "post_id";

    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instrumentation.ActivityResult result = answer(getIntent());
        setResult(result.getResultCode(), result.getResultData());
        finish();
    }

    /** The result this activity finishes with for a request intent. */
    public static Instrumentation.ActivityResult answer(Intent request) {
        String action = request == null ? null : request.getStringExtra(EXTRA_ACTION);
        if (ACTION_LOGIN.equals(action)) {
            return login(request);
        } else if (ACTION_GAME_REQUEST.equals(action)) {
            return gameRequest(request);
        } else if (ACTION_SHARE.equals(action)) {
            return share(request);
        }
        return error("Unknown request: " + action);
    }

    private static Instrumentation.ActivityResult login(Intent request) {
        String applicationId = request.getStringExtra(EXTRA_APPLICATION_ID);
        if (applicationId == null || applicationId.length() == 0) {
            return error("No application id: FacebookSdk.sdkInitialize found none.");
        }
        String fbid = FacebookStandIn.getPersonId();
        if (fbid == null) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
        }
        ArrayList<String> permissions = request.getStringArrayListExtra(EXTRA_PERMISSIONS);
        Intent data = new Intent();
        data.putExtra(EXTRA_ACCESS_TOKEN, UUID.randomUUID().toString().replace("-", ""));
        data.putExtra(EXTRA_APPLICATION_ID, applicationId);
        data.putExtra(EXTRA_USER_ID, fbid);
        data.putExtra(EXTRA_EXPIRES, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        data.putStringArrayListExtra(EXTRA_PERMISSIONS,
                permissions == null ? new ArrayList<String>() : permissions);
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    private static Instrumentation.ActivityResult gameRequest(Intent request) {
        String fbid = FacebookStandIn.getPersonId();
        if (fbid == null) {
            return error("No one is signed in.");
        }
        String actionType = request.getStringExtra(EXTRA_ACTION_TYPE);
        String objectId = request.getStringExtra(EXTRA_OBJECT_ID);
        if (actionType != null && (objectId == null || objectId.length() == 0)) {
            return error("An object id is needed for action type " + actionType + ".");
        }
        String[] to = request.getStringArrayExtra(EXTRA_TO);
        if (to == null || to.length == 0) {
            return error("No recipients.");
        }
        Map<String, String> inGame = FacebookStandIn.inGameFriends();
        Map<String, String> invitable = FacebookStandIn.invitableFriends();
        String[] recipients = new String[to.length];
        for (int i = 0; i < to.length; i++) {
            recipients[i] = inGame.containsKey(to[i]) ? to[i] : null;
            for (String friend : invitable.keySet()) {
                if (FacebookStandIn.inviteTokenFor(friend).equals(to[i])) {
                    recipients[i] = friend;
                }
            }
            if (recipients[i] == null) {
                return error("Not a friend: " + to[i]);
            }
        }
        if (!FacebookStandIn.dialogsDone()) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
        }
        String requestId = String.valueOf(100000 + FacebookStandIn.nextSequence());
        Bundle sent = new Bundle();
        sent.putString(EXTRA_REQUEST_ID, requestId);
        sent.putString("from", fbid);
        sent.putString(EXTRA_MESSAGE, request.getStringExtra(EXTRA_MESSAGE));
        sent.putString(EXTRA_TITLE, request.getStringExtra(EXTRA_TITLE));
        sent.putString(EXTRA_OBJECT_ID, objectId);
        sent.putString(EXTRA_ACTION_TYPE, actionType);
        sent.putStringArray(EXTRA_TO, recipients);
        FacebookStandIn.recordGameRequest(sent);
        Intent data = new Intent();
        data.putExtra(EXTRA_REQUEST_ID, requestId);
        data.putExtra(EXTRA_TO, recipients);
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    private static Instrumentation.ActivityResult share(Intent request) {
        String fbid = FacebookStandIn.getPersonId();
        if (fbid == null) {
            return error("No one is signed in.");
        }
        if (!FacebookStandIn.dialogsDone()) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
        }
        String postId = fbid + "_" + FacebookStandIn.nextSequence();
        Bundle shared = new Bundle();
        shared.putString(EXTRA_POST_ID, postId);
        shared.putString("from", fbid);
        shared.putString(EXTRA_TITLE, request.getStringExtra(EXTRA_TITLE));
        shared.putString(EXTRA_DESCRIPTION, request.getStringExtra(EXTRA_DESCRIPTION));
        shared.putString(EXTRA_IMAGE_URL, request.getStringExtra(EXTRA_IMAGE_URL));
        shared.putString(EXTRA_CONTENT_URL, request.getStringExtra(EXTRA_CONTENT_URL));
        FacebookStandIn.recordShare(shared);
        Intent data = new Intent();
        data.putExtra(EXTRA_POST_ID, postId);
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    private static Instrumentation.ActivityResult error(String message) {
        Intent data = new Intent();
        data.putExtra(EXTRA_ERROR, message);
        return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
    }
}
