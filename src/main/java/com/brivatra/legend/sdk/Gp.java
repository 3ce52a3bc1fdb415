/*
 * Runs Google Sign-In through one shared GoogleApiClient and reports the outcome through a
 * GpLoginCallback. init must run first, because it builds the client with an ID-token and email
 * request. login stores the callback and launches the sign-in intent. The host activity forwards
 * its onActivityResult here, where an RC_GET_TOKEN result becomes a GpUserInfo passed to
 * notifyResult. Connection failures go through resolveConnectionFailure, and
 * mResolvingConnectionFailure blocks a second resolution until the RC_SIGN_IN result returns.
 */
package com.brivatra.legend.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.brivatra.legend.R;
import com.brivatra.legend.ui.Lbihc5ng;

public class Gp implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    private static final String TAG = "Gp";

    /**
     * Set while a resolution for a failed connection is outstanding. It is cleared when the
     * RC_SIGN_IN result comes back, or at once when no resolution activity could be started.
     */
    public boolean mResolvingConnectionFailure = false;

    private GoogleApiClient client;
    private static Gp mGp;
    private Lbihc5ng mActivity;
    public GpUserInfo mLastUser;
    private boolean mLoginSilent = true;
    private GpLoginCallback mLoginCallback;


    /**
     * Lazily creates the shared instance on the first call; every later call returns that same
     * object, so state such as the callback and last user is shared by all callers.
     */
    public static Gp getInstance() {
        if (mGp == null) {
            mGp = new Gp();
        }
        return mGp;
    }

    public void setActivity(Lbihc5ng activity) {
        this.mActivity = activity;
    }

    /**
     * Must run before login, which uses client and mActivity without checks; onStart, onStop and
     * revokeAccess skip their work while client is still null. The server client id from resources
     * goes to requestIdToken, so a successful account carries an ID token for that backend.
     */
    public void init(Lbihc5ng activity) {
        this.mActivity = activity;
        String serverClientId = activity.getResources().getString(R.string.server_client_id);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(serverClientId).requestEmail().build();
        client = new GoogleApiClient.Builder(mActivity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
    }


    @Override
    public void onConnected(Bundle bundle) {
        client.connect();
    }

    @Override
    public void onConnectionSuspended(int i) {
        client.connect();
    }


    /**
     * While a resolution is already pending, this only retries the connection instead of opening a
     * second resolution screen.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {

        // Already attempting to resolve an error.
        if (mResolvingConnectionFailure) {
            client.connect();
            return;
        }

        // The flag is set before resolving so that failures arriving meanwhile take the early
        // branch above. It is reset below when no resolution activity was started, for example
        // when an error dialog was shown instead.
        mResolvingConnectionFailure = true;

        Lbihc5ng activity = mActivity;
        if (activity != null && client != null) {
            if (!Gp.resolveConnectionFailure(activity, client, result, ThirdCodeHelper.RC_SIGN_IN, "There was an issue with sign-in, please try again later.")) {
                mResolvingConnectionFailure = false;
            }
        }

    }

    /**
     * Returns true only when a resolution activity was launched; its result then arrives in
     * onActivityResult under requestCode. Otherwise it returns false: either launching threw and
     * the client reconnects, or an error dialog is shown when Play services supplies one.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;

            } catch (IntentSender.SendIntentException e) {
                // Try connecting again
                client.connect();
            }
        } else {
            // not resolvable... so show an error message
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), activity, requestCode);
            if (errorDialog != null) {
                errorDialog.show();
            }
        }
        return false;
    }


    /**
     * Each call replaces any earlier callback, and always starts the interactive sign-in screen.
     * The callback fires only after the host forwards the activity result.
     */
    public void login(boolean loginSilent, GpLoginCallback loginCallback) {
        mLoginSilent = loginSilent;
        mLoginCallback = loginCallback;
        getGpAccount();
    }


    private void getGpAccount() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(client);
        // The result returns to the host activity under RC_GET_TOKEN, which onActivityResult
        // routes to handleSignInResult.
        mActivity.startActivityForResult(signInIntent, ThirdCodeHelper.RC_GET_TOKEN);
    }

    /**
     * The host activity must forward its results here; the request code picks the branch.
     * RC_SIGN_IN clears the resolving flag, RC_GET_TOKEN parses the sign-in result, 5001 with
     * response 10001 disconnects, and any other code reports CODE_FAILE to the callback.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        Log.d(TAG, "onActivityResult" + requestCode + "-----" + responseCode);
        if (requestCode == ThirdCodeHelper.RC_SIGN_IN) {
            // The resolution has returned, so further failures may be resolved again.
            mResolvingConnectionFailure = false;
            Log.d(TAG, "onActivityResult 1 " + requestCode + responseCode);

        } else if (requestCode == ThirdCodeHelper.RC_GET_TOKEN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (requestCode == 5001) {
            if (responseCode == 10001) {
                if (client != null) {
                    client.disconnect();
                }
            }
        } else if (mActivity != null && client != null) {
            // Results that belong to a pending Fb feed or request flow are left alone, so they are
            // not reported as a failed Google login.
            if (Fb.getInstance().pendingAction == Fb.PendingAction.FEED || Fb.getInstance().pendingAction == Fb.PendingAction.REQUEST) {
                return;
            }
            if (mLoginCallback != null) {
                mLoginCallback.OnLoginResult(null, ThirdCodeHelper.CODE_FAILE);
            }
        }
    }


    /**
     * Stores user as mLastUser, which becomes null on failure, then calls the callback if one is
     * set. A null user always reports -1 whatever code was passed; for example, notifyResult(null,
     * CODE_SUCCESS) still delivers -1.
     */
    private void notifyResult(GpUserInfo user, int code) {

        Log.d(TAG, "notifyResult:" + code + " user:" + user);
        mLastUser = user;
        if (user == null) {
            if (mLoginCallback != null) {
                Log.d(TAG, "Notify OnLoginCallback.onLoginResult");
                mLoginCallback.OnLoginResult(user, -1);
            }
        } else {
            if (mLoginCallback != null) {
                Log.d(TAG, "Notify OnLoginCallback.onLoginResult");
                mLoginCallback.OnLoginResult(user, code);
            }
        }
    }


    private void handleSignInResult(GoogleSignInResult result) {
        if (result != null) {
            Log.d(TAG, "google getStatus-----:" + result.getStatus() + "---------" + result.isSuccess() + "---------------" + result.getSignInAccount());
        }
        // A null result or one that is not successful reports failure with code -1.
        if (result == null || !result.isSuccess()) {
            notifyResult(null, -1);

        } else {
            // Signed in successfully.
            GoogleSignInAccount acct = result.getSignInAccount();
            mLastUser = new GpUserInfo();
            if (acct != null) {
                try {
                    mLastUser.GName = acct.getDisplayName();
                    mLastUser.UserId = acct.getId();
                    mLastUser.Idtoken = acct.getIdToken();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            Log.d(TAG, "name = " + mLastUser.GName + "id = " + mLastUser.UserId);

            notifyResult(mLastUser, ThirdCodeHelper.CODE_SUCCESS);
        }
    }


    /**
     * Acts only while the client is connected. The revoke outcome is only logged and never reaches
     * the login callback, and an IllegalStateException from the client is printed and swallowed.
     */
    public void revokeAccess() {
        if (client != null && client.isConnected()) {
            try {
                ResultCallback<Status> status = new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        Log.d(TAG, "revokeAccess:onResult:" + status);
                    }
                };
                Auth.GoogleSignInApi.revokeAccess(client).setResultCallback(status);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Holds the display name, account id and ID token copied in handleSignInResult; the getters
     * return those same fields.
     */
    public static class GpUserInfo {
        public static String GName;
        public static String UserId;
        public static String Idtoken;

        public String getIdToken() {
            return Idtoken;
        }

        public String getId() {
            return UserId;
        }

    }

    /**
     * Success delivers a user with CODE_SUCCESS. Failure delivers null with -1 from notifyResult,
     * or null with CODE_FAILE from onActivityResult.
     */
    public interface GpLoginCallback {
        void OnLoginResult(GpUserInfo userInfo, int code);

    }

    /**
     * The host forwards lifecycle calls here: onStop disconnects and onStart reconnects. Both do
     * nothing before init.
     */
    public void onStop() {
        if (client != null) {
            client.disconnect();
        }
    }

    public void onStart() {
        if (client != null) {
            client.connect();
        }
    }

}
