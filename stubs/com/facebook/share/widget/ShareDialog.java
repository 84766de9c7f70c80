// Stand-in for Facebook's Android SDK: the share dialog for links. Done, the result has "postId".
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

public class ShareDialog extends FacebookDialogBase {

    public static final int REQUEST_CODE = 64207;

    public ShareDialog(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    public void show(String title, String description, String imageUrl, String contentUrl) {
        Bundle request = new Bundle();
        request.putString("action", "share");
        request.putString("title", title);
        request.putString("description", description);
        request.putString("image_url", imageUrl);
        request.putString("content_url", contentUrl);
        start(request);
    }
}
