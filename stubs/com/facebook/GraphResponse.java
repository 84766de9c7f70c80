// Stand-in for Facebook's Android SDK: a Graph call's answer, either a JSON object or an error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookException error;

    GraphResponse(JSONObject jsonObject, FacebookException error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    /** The answer; null when the call failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /** Why the call failed; null when it worked. */
    public FacebookException getError() {
        return error;
    }

    @Override
    public String toString() {
        return error != null ? "{GraphResponse error: " + error.getMessage() + "}"
                : "{GraphResponse " + jsonObject + "}";
    }
}
