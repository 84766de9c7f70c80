// Stand-in for Facebook's Android SDK: a Graph call, answered from the person and friends that
// FacebookStandIn put on the device. Paths: "me", "me/friends" (in-game friends),
// "me/invitable_friends" (id = invite token); parameter "fields" (default "id,name"; also
// "picture", and "token_for_business" on "me"). The call fails when its access token is not
// the current one (e.g. after logOut), has expired, or its person is not on the device.
// No network: executeAsync answers on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private static final String TAG = "GraphRequest";

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = answer();
                FacebookSdk.log(LoggingBehavior.REQUESTS, TAG, graphPath + " " + parameters + " -> " + response);
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return fail("An active access token must be used to query information about the current user.");
        }
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current == null || !current.getToken().equals(accessToken.getToken())) {
            return fail("Error validating access token: the session is invalid.");
        }
        if (accessToken.isExpired()) {
            return fail("Error validating access token: the session has expired.");
        }
        String fbid = FacebookStandIn.getPersonId();
        if (fbid == null || !fbid.equals(accessToken.getUserId())) {
            return fail("Error validating access token: the user is not signed in.");
        }
        String path = graphPath == null ? "" : graphPath;
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        String fields = parameters.getString("fields");
        String[] wanted = (fields == null || fields.trim().length() == 0 ? "id,name" : fields).split(",");
        try {
            if ("me".equals(path)) {
                return new GraphResponse(user(fbid, FacebookStandIn.personName(), wanted, true), null);
            } else if ("me/friends".equals(path)) {
                return new GraphResponse(list(FacebookStandIn.inGameFriends(), false, wanted), null);
            } else if ("me/invitable_friends".equals(path)) {
                return new GraphResponse(list(FacebookStandIn.invitableFriends(), true, wanted), null);
            }
            return fail("Unknown path components: /" + path);
        } catch (FacebookException e) {
            return new GraphResponse(null, e);
        } catch (JSONException e) {
            return fail(e.getMessage());
        }
    }

    private static JSONObject list(Map<String, String> friends, boolean invitable, String[] wanted)
            throws JSONException {
        JSONArray data = new JSONArray();
        for (Map.Entry<String, String> friend : friends.entrySet()) {
            JSONObject item = user(friend.getKey(), friend.getValue(), wanted, false);
            if (invitable && item.has("id")) {
                item.put("id", FacebookStandIn.inviteTokenFor(friend.getKey()));
            }
            data.put(item);
        }
        return new JSONObject().put("data", data);
    }

    private static JSONObject user(String fbid, String name, String[] wanted, boolean self)
            throws JSONException {
        JSONObject user = new JSONObject();
        for (String raw : wanted) {
            String field = raw.trim();
            if ("id".equals(field)) {
                user.put("id", fbid);
            } else if ("name".equals(field)) {
                user.put("name", name == null ? JSONObject.NULL : name);
            } else if ("picture".equals(field)) {
                user.put("picture", new JSONObject().put("data",
                        new JSONObject().put("url", FacebookStandIn.pictureOf(fbid))));
            } else if (self && "token_for_business".equals(field)) {
                user.put("token_for_business", FacebookStandIn.businessTokenOf(fbid));
            } else if (field.length() > 0) {
                throw new FacebookException("(#100) Tried accessing nonexisting field (" + field + ")");
            }
        }
        return user;
    }

    private static GraphResponse fail(String message) {
        return new GraphResponse(null, new FacebookException(message));
    }
}
