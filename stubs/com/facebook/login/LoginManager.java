// Stand-in for the Facebook SDK (sign-in): the service is not reachable here.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Starts the sign-in screen (ACTION_LOGIN, for a result with REQUEST_CODE). Whoever plays that screen answers
 * through the activity's onActivityResult and CallbackManager.onActivityResult: RESULT_OK with EXTRA_TOKEN and
 * EXTRA_USER_ID (EXTRA_NAME, EXTRA_TOKEN_FOR_BUSINESS optional) signs in with the permissions asked for.
 */
public final class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TOKEN_FOR_BUSINESS = "token_for_business";

    private static final LoginManager INSTANCE = new LoginManager();

    private List<String> askedPermissions = List.of();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> onResult(resultCode, data, callback));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        askedPermissions = new ArrayList<>(permissions);
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private void onResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        if (resultCode != Activity.RESULT_OK || token == null || userId == null) {
            callback.onError(new FacebookException("Facebook sign-in failed (result code " + resultCode + ")"));
            return;
        }
        // The token carries the permissions last asked for, where the SDK gives the ones the
        // server granted.
        AccessToken accessToken = new AccessToken(token, userId, data.getStringExtra(EXTRA_NAME),
                data.getStringExtra(EXTRA_TOKEN_FOR_BUSINESS), askedPermissions);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }
}
