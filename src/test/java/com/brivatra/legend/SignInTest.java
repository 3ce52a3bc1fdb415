package com.brivatra.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brivatra.legend.sdk.AndroidDemo;
import com.brivatra.legend.sdk.OutToolActivity;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Drives the game screen's sign-in and share calls under Robolectric, answering each screen they
 * start by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Activity activity;
    private AndroidDemo bridge;

    @Before
    public void launch() throws Exception {
        // The current token is static; clearing it stops an account from one test skipping the
        // sign-in screen in the next.
        AccessToken.setCurrentAccessToken(null);
        activity = AppHost.launch();
        bridge = AppHost.bridge(activity);
    }

    static Intent facebookAccount(String name, String tokenForBusiness) {
        return new Intent().putExtra(LoginManager.EXTRA_TOKEN, "fb-access-token")
                .putExtra(LoginManager.EXTRA_USER_ID, "1029384756")
                .putExtra(LoginManager.EXTRA_NAME, name)
                .putExtra(LoginManager.EXTRA_TOKEN_FOR_BUSINESS, tokenForBusiness);
    }

    static Intent googleAccount() {
        return new Intent().putExtra(GoogleSignInApi.EXTRA_ID, "g-4711")
                .putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, "Ann Lee")
                .putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "g-id-token");
    }

    // Plays the sign-in or share screen that the game screen started, answering it.
    private Intent answer(String action, int resultCode, Intent data) {
        // request is null when no screen was started for a result, failing the test; the action
        // check fixes which screen came next.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        // Runs what the stubs posted to the main thread before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return request.intent;
    }

    private String lastJavascript() {
        return shadowOf(AppHost.gameView(activity)).getLastEvaluatedJavascript();
    }

    @Test
    public void facebookSignInSendsBusinessTokenNameAndIdToThePage() {
        bridge.FBLogin_LnhtcA("{}");
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, facebookAccount("Ann \"Ace\" O'Neil", "biz-token"));
        // Double quotes in the name are escaped and the apostrophe is kept; the user id goes in
        // unquoted.
        assertEquals("egFbLogin(\"biz-token\",\"Ann \\\"Ace\\\" O'Neil\",1029384756)", lastJavascript());
    }

    @Test
    public void googleSignInSendsIdAndNameToThePage() {
        bridge.GoogleLogin_LnhtcA("{}");
        answer(GoogleSignInApi.ACTION_SIGN_IN, Activity.RESULT_OK, googleAccount());
        assertEquals("egGoogleLogin(\"g-4711\",\"Ann Lee\")", lastJavascript());
    }

    @Test
    public void cancelledOrFailedSignInSendsNothingToThePage() {
        bridge.FBLogin_LnhtcA("{}");
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        bridge.FBLogin_LnhtcA("{}");
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_FIRST_USER, null);
        bridge.GoogleLogin_LnhtcA("{}");
        answer(GoogleSignInApi.ACTION_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(lastJavascript());
    }

    @Test
    public void shareSignsInFirstThenShowsTheLink() {
        // With no one signed in, sharing opens the sign-in screen first and the share screen only
        // after it.
        bridge.FBShare_LnhtcA("{\"share\":\"https://legend.example.org/invite?from=42\"}");
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, facebookAccount("Ann", "biz-token"));
        Intent share = answer(ShareDialog.ACTION_SHARE, Activity.RESULT_OK, new Intent().putExtra("post_id", "p-1"));
        assertEquals("https://legend.example.org/invite?from=42", share.getStringExtra(ShareDialog.EXTRA_LINK));
    }

    private Intent outToolResult(String action, String screenAction, int resultCode, Intent data) {
        Activity outTool = Robolectric.buildActivity(OutToolActivity.class, new Intent(action)).setup().get();
        if (screenAction != null) {
            answer(screenAction, resultCode, data);
        } else {
            // No screen action plays the user backing out before any screen answers.
            outTool.onBackPressed();
        }
        // Expected whatever happened; the outcome is the result_code extra: 0 success, 1 back, 2
        // failure.
        assertEquals(Activity.RESULT_OK, shadowOf(outTool).getResultCode());
        return shadowOf(outTool).getResultIntent();
    }

    @Test
    public void outToolFacebookSignInAnswersTheCaller() {
        Intent result = outToolResult("fb_login", LoginManager.ACTION_LOGIN, Activity.RESULT_OK, facebookAccount("Ann", "biz-token"));
        assertEquals(0, result.getIntExtra("result_code", -1));
        assertEquals("biz-token", result.getStringExtra("third_id"));
        assertEquals("Ann", result.getStringExtra("nick_name"));
        // For Facebook, business holds the user id and third_id the business token.
        assertEquals("1029384756", result.getStringExtra("business"));
        // an account without a business token is a failed sign-in
        AccessToken.setCurrentAccessToken(null);
        result = outToolResult("fb_login", LoginManager.ACTION_LOGIN, Activity.RESULT_OK, facebookAccount("Ann", ""));
        assertEquals(2, result.getIntExtra("result_code", -1));
    }

    @Test
    public void outToolGoogleSignInAnswersTheCaller() {
        Intent result = outToolResult("google_login", GoogleSignInApi.ACTION_SIGN_IN, Activity.RESULT_OK, googleAccount());
        assertEquals(0, result.getIntExtra("result_code", -1));
        assertEquals("g-id-token", result.getStringExtra("third_id"));
        assertEquals("Ann Lee", result.getStringExtra("nick_name"));
        // For Google, third_id is the id token and business the account id.
        assertEquals("g-4711", result.getStringExtra("business"));
        result = outToolResult("google_login", GoogleSignInApi.ACTION_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertEquals(2, result.getIntExtra("result_code", -1));
    }

    @Test
    public void outToolBackKeyAnswersOneForEveryAction() {
        for (String action : new String[] {"fb_login", "google_login", "google_pay"}) {
            assertEquals(action, 1, outToolResult(action, null, 0, null).getIntExtra("result_code", -1));
        }
    }
}
