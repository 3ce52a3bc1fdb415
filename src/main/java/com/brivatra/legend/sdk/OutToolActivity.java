/*
 * A screen with no layout that performs one third-party action, chosen by the launching intent's
 * action string, then returns the outcome to its caller and finishes. "fb_login" and
 * "google_login" start the Fb or Gp login, and their callbacks turn the outcome into result extras
 * through the GoBack methods. A back press returns a cancel code for the same action. Every result
 * is sent as RESULT_OK with "result" 12 and a "result_code" extra, and the detail extras are added
 * only for CODE_SUCCESS.
 */
package com.brivatra.legend.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;

import java.util.HashMap;

public class OutToolActivity extends Activity {
    
    String action;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //不需要设置布局
        
        Intent intent = getIntent();
        action = intent.getAction();
        // The launching intent must carry an action, since a switch on a null string throws
        // NullPointerException.
        switch (action) {
            case "fb_login":
                //fb登录
                Fb.getInstance().login(false,new Fb.LoginCallback() {
                    @Override
                    public void onLoginResult(Fb.FbUserInfo user, int code) {

                        // Success needs FB_CODE_SUCCESS plus a non-empty token. Anything else,
                        // even a success code with an empty token, returns CODE_FAILE with empty
                        // strings.
                        if (code == ThirdCodeHelper.FB_CODE_SUCCESS && user != null && user.getToken() != null && user.getToken().length() > 0) {
                            fbLoginGoBack(ThirdCodeHelper.CODE_SUCCESS, user.getToken(), user.FbName, user.FbId);
                        } else {
                            fbLoginGoBack(ThirdCodeHelper.CODE_FAILE, "", "", "");
                        }
                    }

                });

                break;
            case "google_login":
                // Gp launches its sign-in intent from its own stored activity, so that result
                // reaches Gp through that activity, not through this class's onActivityResult.
                Gp.getInstance().login(false, new Gp.GpLoginCallback() {
                    @Override
                    public void OnLoginResult(Gp.GpUserInfo user, int code) {
                        // Success needs CODE_SUCCESS and a non-empty account id. The ID token is
                        // sent as "third_id", the display name as "nick_name" and the account id
                        // as "business".
                        if (code == ThirdCodeHelper.CODE_SUCCESS && user != null && user.getId() != null && user.getId().length() > 0) {
                            GoogleloginGoBack(ThirdCodeHelper.CODE_SUCCESS, user.getIdToken(), Gp.GpUserInfo.GName, user.getId());
                        } else {
                            GoogleloginGoBack(ThirdCodeHelper.CODE_FAILE, "", "", "");
                        }
                    }
                });
                break;
            case "google_pay":
                String egOrderId = intent.getStringExtra("eg_order_id");
                HashMap<String, String> goodInfo = new HashMap<>();
                break;
        }
    }
    
    
    @Override
    protected void onStart() {
        super.onStart();
        
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /****************************************
     * pay start or complete
     ***************************************/
    public void payGoBack(int code, String egOrderId, Purchase purchase) {
        // On CODE_SUCCESS this adds the order id, the purchase signature and the purchase's
        // original JSON. Purchase is dereferenced only in that branch, so a null purchase is
        // accepted for other codes.
        Intent intent = new Intent();
        intent.putExtra("result", 12);
        intent.putExtra("result_code", code);
        if (code == ThirdCodeHelper.CODE_SUCCESS) {
            intent.putExtra("eg_order_id", egOrderId);
            intent.putExtra("google_signature", purchase.getSignature());
            intent.putExtra("signed_data", purchase.getOriginalJson());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    public void fbLoginGoBack(int code, String thirdId, String nickName, String business) {
        // Uses the same extras layout as GoogleloginGoBack, with the Fb token carried in
        // "third_id".
        Intent intent = new Intent();
        intent.putExtra("result", 12);
        intent.putExtra("result_code", code);
        if (code == ThirdCodeHelper.CODE_SUCCESS) {
            intent.putExtra("third_id", thirdId);
            intent.putExtra("nick_name", nickName);
            intent.putExtra("business", business);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    
    public void GoogleloginGoBack(int code, String thirdId, String nickName, String business) {
        Intent intent = new Intent();
        intent.putExtra("result", 12);
        intent.putExtra("result_code", code);
        if (code == ThirdCodeHelper.CODE_SUCCESS) {
            intent.putExtra("third_id", thirdId);
            intent.putExtra("nick_name", nickName);
            intent.putExtra("business", business);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Fb so that its login flow, started from this activity, can complete
        // and fire its callback.
        Fb.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onBackPressed() {
        // A back press finishes with CODE_CANCLE for the current action rather than leaving with
        // no result; cancelling a payment passes the order id "0" and no purchase.
        switch (action) {
            case "fb_login":
                //fb登录
                fbLoginGoBack(ThirdCodeHelper.CODE_CANCLE, "", "", "");
                break;
            case "google_login":
                //google登录
                fbLoginGoBack(ThirdCodeHelper.CODE_CANCLE, "", "", "");
                break;
            case "google_pay":
                //google支付
                payGoBack(ThirdCodeHelper.CODE_CANCLE, "0", null);
                break;
        }
    }
}
