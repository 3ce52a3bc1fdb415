// Stand-in for the Facebook SDK (share): the service is not reachable here.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

/**
 * Starts the share screen (ACTION_SHARE, for a result with REQUEST_CODE; EXTRA_LINK holds a link's url).
 * Whoever plays that screen answers through the activity's onActivityResult and CallbackManager.onActivityResult:
 * RESULT_OK (with EXTRA_POST_ID) succeeds, RESULT_CANCELED cancels, anything else is an error.
 */
public final class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";
    public static final int REQUEST_CODE = 64207;
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_POST_ID = "post_id";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the SDK, this does not check whether an installed app can take photo shares.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("Facebook share failed (result code " + resultCode + ")"));
            }
        });
    }

    public void show(Object content) {
        Intent intent = new Intent(ACTION_SHARE);
        if (content instanceof ShareLinkContent link) {
            intent.putExtra(EXTRA_LINK, link.getContentUrl().toString());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
