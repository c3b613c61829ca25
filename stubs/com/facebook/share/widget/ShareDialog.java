// Stand-in for Facebook's share dialog. Showing it opens Facebook's share screen for a result;
// RESULT_OK (with the post's id in the "post_id" extra) is a share, RESULT_CANCELED a cancel,
// anything else an error, and it reaches the registered callback through the callback manager.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final int SHARE_REQUEST_CODE = 64207;
    public static final String SHARE_ACTION = "com.facebook.SHARE";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(SHARE_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result(data != null ? data.getStringExtra("post_id") : null));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("share failed: " + resultCode));
            }
        });
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(SHARE_ACTION);
        intent.putExtra("link", String.valueOf(content.contentUrl));
        intent.putExtra("quote", content.quote);
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
    }
}
