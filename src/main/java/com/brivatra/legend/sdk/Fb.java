/*
 * Wraps the Facebook SDK for one activity, covering login, game requests, link sharing, screenshot
 * sharing and app-event logging. Each public entry point records a PendingAction and calls
 * getToken. getToken either reuses a current unexpired token or starts a read-permission login,
 * whose result arrives through callbackManager and loginCallback. With a token, GetUserInfo
 * fetches the profile and handleUserInfoByPendingAction dispatches on the recorded action. init
 * must run first, and the host activity must forward onActivityResult so login and share dialogs
 * report back. State lives in singleton fields and FbUserInfo's static fields, so each new call
 * replaces the callbacks and pending data of the previous one.
 */
package com.brivatra.legend.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.brivatra.legend.ui.Lbihc5ng;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fb
{
    private static final String TAG = "Fb";
    private final String PENDING_ACTION_BUNDLE_KEY = "com.enjoygame.sdk.third.fb.any:PendingAction";
    private boolean mLoginSilent = true;
    /**
     * Profile fields are static, so all instances share one id, name and token; writes through
     * mLastUser in GetUserInfo therefore change global state.
     */
    public static class FbUserInfo
    {
        public static String FbId;
        public static String FbName;
        public static String FbToken;

        /**
         * Returns the business token stored by GetUserNofity, or null before any successful login
         * has stored one.
         */
        public static String getToken() {
            return FbToken;
        }

    }
    /**
     * Receives the shared user info and a ThirdCodeHelper code; notifyResult substitutes
     * FB_CODE_FAILE whenever the user is null.
     */
    public interface LoginCallback
    {
        void onLoginResult(FbUserInfo user, int code);
    }

    public interface InviteCallback
    {
        void onInviteResut(int result);
    }

    public interface FeedShareCallBack
    {
        void onFeedResult(int result);
    }

    private static Fb mFb;
    public FbUserInfo mLastUser;

    private Lbihc5ng mActivity;
    private LoginCallback mLoginCallback;
    private InviteCallback mInviteCallback;
    private Map<String, String> mRequestInfo;
    private static Map<String, String> mFeedInfo;
    private FeedShareCallBack mFeedCallback;

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object, so
     * every caller shares its callbacks and pending action.
     */
    public static Fb getInstance()
    {
        if (Fb.mFb == null)
        {
            mFb = new Fb();
        }
        return Fb.mFb;
    }


    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    AccessToken mToken;

    /**
     * Must be called before any other method: it stores the activity, initializes the SDK, and
     * creates the single CallbackManager that both loginCallback and the share dialog register
     * with, so onActivityResult can route both kinds of result.
     */
    public void init(Lbihc5ng activity)
    {
        this.mActivity = activity;
        FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
        AppEventsLogger.activateApp(mActivity.getApplication());

        // Facebook login activity result callback
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
        initShareFeed(activity, callbackManager);
    }

    /**
     * The dialog is bound to this activity, and its outcomes reach shareCallback through the same
     * callbackManager used for login.
     */
    private void initShareFeed(Activity activity, CallbackManager callbackManager)
    {
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, shareCallback);
    }

    /**
     * First step of every flow. With a usable cached token it goes straight to GetUserInfo on the
     * calling thread; otherwise it starts a read-permission login on the UI thread, and
     * loginCallback resumes the flow.
     */
    private void getToken()
    {
        Log.d(TAG, "1. getToken");

        // 判断是否有token 存在的话
        if (this.hasUsableToken())
        {
            Log.d(TAG, "1. getToken cached");

            this.GetUserInfo();
        }
        else
        {
            this.mActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Log.d(TAG, "1. getToken by logInWithPublishPermissions");

                    LoginManager.getInstance().logInWithReadPermissions(mActivity,
                            Arrays.asList("public_profile", "email"));
                }
            });
        }
    }

    /**
     * Also refreshes mToken from the SDK, which GetUserInfo relies on. For LOGIN any unexpired
     * token is enough; other actions also need public_profile in the current token. Example: a
     * REQUEST with an unexpired token lacking that permission returns false, so a new login
     * starts.
     */
    private boolean hasUsableToken()
    {
        mToken = AccessToken.getCurrentAccessToken();

        return mToken != null && !mToken.isExpired()
                && (
                (pendingAction == PendingAction.LOGIN)
                        || hasPublishPermission()
        );
    }

    /**
     * Failure path when no token or profile was obtained. For FEED it reports failure to both the
     * feed and invite callbacks if set; every other action, including REQUEST, reports to the
     * login callback through notifyResult.
     */
    private void handlerTokenCbk()
    {
        mLastUser = null;

        switch (pendingAction)
        {
            case FEED:
            {
                if (mFeedCallback != null)
                {
                    mFeedCallback.onFeedResult(ThirdCodeHelper.FB_CODE_FAILE);
                }
                if (mInviteCallback != null)
                {
                    mInviteCallback.onInviteResut(ThirdCodeHelper.FB_CODE_FAILE);
                }
                break;
            }
            default:
            {
                notifyResult(null, ThirdCodeHelper.FB_CODE_FAILE);
                break;
            }
        }
        Log.d(TAG, "2. GetUserInfo null");
    }

    /**
     * Reads mToken as set by hasUsableToken or loginCallback. The Graph "me" request is
     * asynchronous, so the profile and any follow-up step arrive after this method returns.
     */
    private void GetUserInfo()
    {
        Log.d(TAG, "2. GetUserInfo");

        if (mToken == null)
        {
            handlerTokenCbk();
            return;
        }

        if (!mLoginSilent)
        {
        }
        Log.d(TAG, "2. GetUserInfo token_for_business");

        GraphRequest request = GraphRequest.newMeRequest(mToken, new GraphRequest.GraphJSONObjectCallback()
        {
            @Override
            public void onCompleted(JSONObject user, GraphResponse response)
            {
                Log.d(TAG, "2. GetUserInfo requestme ok");

                mLastUser = null;

                if (user != null)
                {
                    Log.d(TAG, "got user info:" + user.toString());

                    // Assigning through the instance writes FbUserInfo's static fields.
                    mLastUser = new FbUserInfo();
                    mLastUser.FbName = user.optString("name");
                    mLastUser.FbId = user.optString("id");
                    handleUserInfoByPendingAction();
                }
                else
                {
                    // A null profile during LOGIN starts a fresh login instead of failing; other
                    // actions fail through handlerTokenCbk.
                    if (pendingAction == PendingAction.LOGIN)
                    {
                        mActivity.runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                Log.d(TAG, "1. getToken by logInWithPublishPermissions");

                                LoginManager.getInstance().logInWithReadPermissions(mActivity,
                                        Arrays.asList("public_profile", "email"));
                            }
                        });
                    }
                    else
                    {
                        handlerTokenCbk();
                    }
                }
            }
        });
        request.executeAsync();
    }

    /**
     * Dispatches on the action recorded by the public entry point; NONE and the POST_* values
     * match no case, so no callback fires.
     */
    private void handleUserInfoByPendingAction()
    {
        Log.d(TAG, "3. handleUserInfoByPendingAction");

        switch (pendingAction)
        {
            case LOGIN:
            {
                GetUserNofity();
                break;
            }
            case REQUEST:
            {
                hanlderRequest(mLastUser);
                break;
            }
            case FEED:
            {
                handleFbShare(mLastUser);
                break;
            }
        }
    }


    /**
     * Runs only for LOGIN. It asks /me/ for the token_for_business field, stores it in the static
     * FbToken, then reports success. A missing field throws JSONException and a Graph error skips
     * parsing; both report failure but still pass mLastUser, so the login callback gets the
     * profile with the failure code.
     */
    private void GetUserNofity()
    {
        Bundle params = new Bundle();
        params.putString("fields", "token_for_business");

        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/",
                params, HttpMethod.GET, new GraphRequest.Callback()
        {
            @Override
            public void onCompleted(GraphResponse response)
            {
                Log.d(TAG, "response = " + response.toString());
                if (response.getError() == null)
                {
                    JSONObject data = response.getJSONObject();
                    try
                    {
                        FbUserInfo.FbToken = data.getString("token_for_business");

                        notifyResult(mLastUser, ThirdCodeHelper.FB_CODE_SUCCESS);
                        Log.d(TAG, "mLastUser--------- = " + mLastUser.toString());
                        Log.d(TAG, "mLastUser--------- = " + mLastUser.FbId);

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        notifyResult(mLastUser, ThirdCodeHelper.FB_CODE_FAILE);
                    }

                }
                else
                {
                    notifyResult(mLastUser, ThirdCodeHelper.FB_CODE_FAILE);
                }
            }
        });
        request.executeAsync();
    }

    /**
     * Needs the profile, the map given to feed(), and a dialog able to show link content; if any
     * is missing, only the feed callback hears of it. The link comes from the map's "Url" entry,
     * and the dialog outcome arrives through shareCallback.
     */
    private void handleFbShare(FbUserInfo user)
    {
        boolean canShow = ShareDialog.canShow(ShareLinkContent.class);
        if (user == null || mFeedInfo == null || !canShow)
        {
            if (mFeedCallback != null)
            {
                mFeedCallback.onFeedResult(ThirdCodeHelper.FB_CODE_FAILE);
            }
            Log.d(TAG, "feed failed. " + user + "/" + mFeedInfo + "/" + canShow);
            return;
        }
        if (ShareDialog.canShow(ShareLinkContent.class))
        {
            Log.d(TAG, "feed can show now");
            {
                {
                    final ShareLinkContent.Builder cb = new ShareLinkContent.Builder().setContentUrl(Uri.parse(mFeedInfo.get("Url")));
                    Log.d(TAG, " Url=" + mFeedInfo.get("Url"));

                    mActivity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            shareDialog.show(cb.build());
                        }
                    });
                }
            }
            return;
        }
    }


    /**
     * Fails to the invite callback when there is no profile or request data. ActionType "askfor"
     * maps to ASKFOR, "send" to SEND, a missing value to TURN, and any other string leaves the
     * type unset. request_send fills only Message and ToIds, so on that path ActionType is null
     * and TURN is used.
     */
    private void hanlderRequest(FbUserInfo user)
    {
        if (user == null || mRequestInfo == null)
        {
            Log.d(TAG, "request_send failed");
            if (mInviteCallback != null)
            {
                mInviteCallback.onInviteResut(ThirdCodeHelper.FB_CODE_FAILE);
            }
            return;
        }
        mActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Log.d(TAG, "request_send dialog now");

                String ToIds = mRequestInfo.get("ToIds");
                String ActionType = mRequestInfo.get("ActionType");
                String ObjectId = mRequestInfo.get("ObjectId");
                GameRequestContent.Builder cb = new GameRequestContent.Builder();
                if (ToIds != null)
                {
                    cb.setTo(ToIds);
                }
                if (ActionType != null)
                {
                    if (ActionType.contentEquals("askfor"))
                    {
                        cb.setActionType(GameRequestContent.ActionType.ASKFOR);
                    }
                    else if (ActionType.contentEquals("send"))
                    {
                        cb.setActionType(GameRequestContent.ActionType.SEND);
                    }
                }
                else
                {
                    cb.setActionType(GameRequestContent.ActionType.TURN);
                }

                if (ObjectId != null)
                {
                    cb.setObjectId(ObjectId);
                }
                cb.setMessage(mRequestInfo.get("Message"));
            }
        });
    }

    /**
     * Sets LOGIN before getToken, since hasUsableToken and each later dispatch read pendingAction.
     */
    public void login(boolean loginSilent, LoginCallback cb)
    {
        Log.d(TAG, "login");
        this.mLoginSilent = loginSilent;
        this.mLoginCallback = cb;
        pendingAction = PendingAction.LOGIN;
        this.getToken();
    }


    /**
     * The map and pendingAction are set inside the UI-thread runnable, so they change only when it
     * runs, and getToken starts from there.
     */
    public void request_send(final String message, final String toIds, InviteCallback cb)
    {
        Log.d(TAG, "message=" + message);
        this.mInviteCallback = cb;
        mActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                mRequestInfo = new HashMap<String, String>();
                mRequestInfo.put("Message", message);
                mRequestInfo.put("ToIds", toIds);

                pendingAction = PendingAction.REQUEST;
                getToken();
            }
        });
    }


    /**
     * The caller's map is stored as the static mFeedInfo, and handleFbShare reads its "Url" entry.
     */
    public void feed(final Map<String, String> data, FeedShareCallBack cb)
    {
        this.mFeedCallback = cb;
        {
            mActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    mFeedInfo = data;
                    pendingAction = PendingAction.FEED;
                    getToken();
                }
            });
        }
    }


    /**
     * Unlike feed, this does not go through getToken; it shares the captured window directly, and
     * a null capture reports FB_CODE_SCENN_FAIL.
     */
    public void sceenShotToShare(FeedShareCallBack cb)
    {
        this.mFeedCallback = cb;
        Bitmap bm = scennShot();
        if (bm == null)
        {
            if (cb != null)
            {
                cb.onFeedResult(ThirdCodeHelper.FB_CODE_SCENN_FAIL);
            }
            return;
        }
        fbShareImg(bm);
    }

    /**
     * Returns null when there is no activity or it is finishing; otherwise returns the decor
     * view's drawing cache, which stays enabled after the call.
     */
    private Bitmap scennShot()
    {
        if (mActivity == null || mActivity.isFinishing())
        {
            return null;
        }
        View dView = mActivity.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        return dView.getDrawingCache();
    }

    /**
     * Returns without any callback if the activity is finishing. It reports FB_CODE_FB_UNINSTALL
     * when isFbExist finds no matching package and FB_CODE_FAILE when the dialog cannot show
     * photos; success or cancel arrives through shareCallback.
     */
    private void fbShareImg(Bitmap bm)
    {
        if (mActivity == null || mActivity.isFinishing())
        {
            return;
        }

        if (!isFbExist(mActivity))
        {
            if (mFeedCallback != null)
            {
                mFeedCallback.onFeedResult(ThirdCodeHelper.FB_CODE_FB_UNINSTALL);
            }
            return;
        }

        SharePhoto photo = new SharePhoto.Builder().setBitmap(bm).build();

        if (ShareDialog.canShow(SharePhotoContent.class))
        {
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
            shareDialog.show(content);
        }
        else if (mFeedCallback != null)
        {
            mFeedCallback.onFeedResult(ThirdCodeHelper.FB_CODE_FAILE);
        }
    }

    public static boolean isFbExist(Activity mActivity)
    {
        return isAppExist(mActivity, "com.facebook.katana");
    }

    /**
     * Scans every installed package without stopping at a match, and returns true if any package
     * name equals pageName exactly.
     */
    private static boolean isAppExist(Activity context, String pageName)
    {
        PackageManager manager = context.getPackageManager();
        boolean found = false;

        for (PackageInfo info : manager.getInstalledPackages(0))
        {
            if (pageName.equals(info.packageName))
            {
                found = true;
            }
        }
        return found;
    }

    /**
     * Before init, callbackManager is null and the result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(TAG, "onActivityResult");
        if (callbackManager == null)
        {
            return;
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On success it stores the new token in mToken before calling GetUserInfo, which reads it;
     * error and cancel both go to handlerTokenCbk.
     */
    private FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>()
    {
        @Override
        public void onSuccess(LoginResult loginResult)
        {
            mToken = loginResult.getAccessToken();
            Log.d(TAG, "onSuccess token:" + mToken);
            GetUserInfo();
        }

        @Override
        public void onError(FacebookException exception)
        {
            Log.d(TAG, "onError:" + exception.getLocalizedMessage());
            handlerTokenCbk();
        }

        @Override
        public void onCancel()
        {
            handlerTokenCbk();
        }
    };

    /**
     * Updates mLastUser and reports only to the login callback. A null user always yields
     * FB_CODE_FAILE whatever code was passed; a non-null user passes code through.
     */
    private void notifyResult(FbUserInfo user, int code)
    {
        Log.d(TAG, "notifyResult:" + code + " user:" + user);
        mLastUser = user;
        if (user != null)
        {
            Log.d(TAG, "Goet user.code:" + code + " user.name:" + user.FbName + " user.token:" + user.FbToken);
            if (mLoginCallback != null)
            {
                Log.d(TAG, "Notify OnLoginCallback.onLoginResult");
                mLoginCallback.onLoginResult(user, code);
            }
        }
        else
        {
            if (mLoginCallback != null)
            {
                Log.d(TAG, "Notify OnLoginCallback.onLoginResult");
                mLoginCallback.onLoginResult(user, ThirdCodeHelper.FB_CODE_FAILE);
            }
        }
    }

    /**
     * Shared by link and photo shares; each outcome goes only to the feed callback, never to the
     * invite callback.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>()
    {
        @Override
        public void onCancel()
        {
            Log.d(TAG, "Canceled");
            if (mFeedCallback != null)
            {
                mFeedCallback.onFeedResult(ThirdCodeHelper.FB_CODE_CANCLE);
            }
        }

        @Override
        public void onError(FacebookException error)
        {
            if (mFeedCallback != null)
            {
                mFeedCallback.onFeedResult(ThirdCodeHelper.FB_CODE_FAILE);
            }
            Log.d(TAG, String.format("Error: %s", error.toString()));
        }

        @Override
        public void onSuccess(Sharer.Result result)
        {
            Log.d(TAG, "Success!" + result.getPostId());
            if (mFeedCallback != null)
            {
                mFeedCallback.onFeedResult(ThirdCodeHelper.FB_CODE_SUCCESS);
            }
        }
    };

    /**
     * NONE is the initial value; handleUserInfoByPendingAction has no case for NONE,
     * POST_STATUS_UPDATE or POST_PHOTO.
     */
    public enum PendingAction
    {
        NONE,
        LOGIN,
        REQUEST,
        FEED,
        POST_STATUS_UPDATE,
        POST_PHOTO
    }

    public PendingAction pendingAction = PendingAction.NONE;

    /**
     * Reads the SDK's current token, not mToken, and checks only that its permissions include
     * public_profile.
     */
    private boolean hasPublishPermission()
    {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("public_profile");
    }

    /**
     * Uses the activity stored by init, so init must run first.
     */
    public void logEvent(String event)
    {
        FbAppEvent.logEventTrack(mActivity, event);
    }

}
