// Stand-in for Facebook's Android SDK: a Graph call, answered on the main looper from the person
// and friends on the device (FacebookStandIn): "me" (id, name, picture, token_for_business, the
// same for the person on every sign-in), "me/friends" (in-game friends) and "me/invitable_friends"
// (id = invite token) as {"data":[...]}. It fails unless its token is the current session's.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class GraphRequest {

    /**
     * The real SDK's Callback gets one GraphResponse that holds both the JSON object and any
     * error.
     */
    public interface Callback {
        /** object is null when the call failed. */
        void onCompleted(JSONObject object, FacebookException error);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = null;
                FacebookException error = null;
                try {
                    object = answer();
                } catch (FacebookException e) {
                    error = e;
                } catch (JSONException e) {
                    error = new FacebookException(e.getMessage());
                }
                callback.onCompleted(object, error);
            }
        });
    }

    private JSONObject answer() throws JSONException {
        String fbid = FacebookStandIn.personId();
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()
                || !accessToken.getUserId().equals(fbid)) {
            throw new FacebookException("Error validating access token: the session is not current.");
        }
        if ("me".equals(graphPath)) {
            return user(fbid, FacebookStandIn.personName(), fbid).put("token_for_business", "bt-" + fbid);
        }
        boolean invitable = "me/invitable_friends".equals(graphPath);
        if (!invitable && !"me/friends".equals(graphPath)) {
            throw new FacebookException("Unknown path: " + graphPath);
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, String> friend : FacebookStandIn.friends(invitable).entrySet()) {
            String id = friend.getKey();
            data.put(user(invitable ? FacebookStandIn.inviteTokenFor(id) : id, friend.getValue(), id));
        }
        return new JSONObject().put("data", data);
    }

    private static JSONObject user(String id, String name, String fbid) throws JSONException {
        JSONObject url = new JSONObject().put("url", "https://pictures.example/" + fbid + ".png");
        return new JSONObject().put("id", id).put("name", name).put("picture", new JSONObject().put("data", url));
    }
}
