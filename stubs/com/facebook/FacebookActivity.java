// Stand-in for Facebook's Android SDK: the activity that sign-in and the dialogs start for a
// result (the real SDK's screens). It answers at once from FacebookStandIn and finishes:
//   sign-in: the person on the device -> RESULT_OK with a new token; nobody -> cancelled;
//            an error before FacebookSdk.sdkInitialize.
//   dialogs: an error when nobody is on the device; else done (recorded, result "request" and
//            "to", or "postId") or cancelled, as FacebookStandIn.setDialogsDone says.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle request = getIntent().getExtras();
        String fbid = FacebookStandIn.personId();
        Intent data = new Intent();
        int result = RESULT_CANCELED;
        if ("login".equals(request.getString("action"))) {
            if (!FacebookSdk.isInitialized()) {
                data.putExtra("error", "FacebookSdk.sdkInitialize was not called.");
            } else if (fbid != null) {
                result = RESULT_OK;
                data.putExtra("token", UUID.randomUUID().toString()).putExtra("user_id", fbid);
            }
        } else if (fbid == null) {
            data.putExtra("error", "No one is signed in.");
        } else if (FacebookStandIn.dialogsDone()) {
            result = RESULT_OK;
            data.putExtras(FacebookStandIn.send(request, fbid));
        }
        setResult(result, data);
        finish();
    }
}
