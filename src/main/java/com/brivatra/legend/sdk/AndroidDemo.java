/*
 * Exposes methods to JavaScript in a WebView, each taking a JSON string and forwarding the decoded
 * values to the host activity, to the payment class, or to Facebook and AppsFlyer event logging.
 * All calls rely on the activity instance held in one field. Methods that change the window or
 * start video post that work to the UI thread, because WebView invokes these methods on its own
 * background thread. Most methods catch their own exceptions, so bad input from the page is logged
 * or ignored rather than thrown back into JavaScript.
 */
package com.brivatra.legend.sdk;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.brivatra.legend.helper.DeviceInfoUtil;
import com.brivatra.legend.lerp.LogicTools;
import com.brivatra.legend.ui.Lbihc5ng;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidDemo {

    /**
     * Set only by the constructor; stays null if the constructor's condition is false, and every
     * method that touches it would then throw NullPointerException.
     */
    private Lbihc5ng activity;

    //构造函数需要Lbihc5ng的实例对象
    public AndroidDemo(Lbihc5ng activity,int temp) {
        LogicTools.UselessCall1(113);
        // The activity is stored only when this returns true.
        if (LogicTools.GetTrue3())
        {
            this.activity = activity;
        }
    }


    @JavascriptInterface
    public String GetPhonemodel_LnhtcA() {
        return DeviceInfoUtil.getDeviceModelAndVersion();
    }


    @JavascriptInterface
    public String FBLogin_LnhtcA(String data) {
        Log.i("tag**", "FBLogin_LnhtcA----" + data);
        activity.Fblogin();
        return "";
    }

    @JavascriptInterface
    public void GoogleLogin_LnhtcA(String data) {

        Log.i("tag**", "GoogleLogin_LnhtcA----" + data);
        activity.GoogleLogin();
    }

    @JavascriptInterface
    public void RepairGpOrder_LnhtcA(String data) {
        Log.i("tag**", "RepairGpOrder_LnhtcA----" + data);
        try {
            // All seven keys below are required; a missing one throws JSONException, which is
            // caught below, so repairGpOrder is never called.
            JSONObject json = new JSONObject(data);
            String uid = json.getString("uid");
            String cpUid = json.getString("cp_uid");
            String appId = json.getString("app_id");
            String playerRoleId = json.getString("player_role_id");
            String playerRoleName = json.getString("player_role_name");
            String playerRoleLevel = json.getString("player_role_level");
            String serverId = json.getString("server_id");
            // A new random device id is made on every call: the 36-character UUID minus its four
            // dashes gives 32 lowercase hex characters, so it differs between calls.
            String result = UUID.randomUUID().toString().replace("-", "").toLowerCase();
            Log.i("tag**", "device_id----" + result);
            HashMap<String, String> logindata = new HashMap<String, String>();
            logindata.put("uid", uid);//用户id
            logindata.put("cp_uid", cpUid);//cpuid
            logindata.put("app_id", appId);//appid
            logindata.put("player_role_id", playerRoleId);//角色id
            logindata.put("player_role_name", playerRoleName);//角色名称
            logindata.put("player_role_level", playerRoleLevel);//角色等级
            logindata.put("server_id", serverId);//区服id
            logindata.put("device_id", result);
            GGPay.getInstance().repairGpOrder(activity, logindata);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("tag**", "e----" + e.toString());
        }
    }

    // 打开一个窗口 url
    @JavascriptInterface
    public void OpenWindow_LnhtcA(String params) {
        try {
            Log.i("tag**", "OpenWindow_LnhtcA----" + params);
            JSONObject json = new JSONObject(params);
            Uri uri = Uri.parse(json.getString("url"));
            Intent intent = new Intent();
            intent.setData(uri);
            // Sets both the URI and a text type on the intent. Any failure, including a missing
            // "url" key or no app able to view it, is silently swallowed below.
            intent.setDataAndType(uri, "text/*");
            intent.setAction(Intent.ACTION_VIEW);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    // fb 打点

    @JavascriptInterface
    public void FBLogEvent_LnhtcA(String data) {

        try {
            JSONObject json = new JSONObject(data);
            // Requires the "Event" key; without it nothing is logged.
            String Event = json.getString("Event");
            Fb.getInstance().logEvent(Event);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //appsflyer 打点
    @JavascriptInterface
    public void AppsFlyerLibEvent_LnhtcA(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String Event = json.getString("Event");
            Log.i("tag**", "AppsFlyerLibEvent_LnhtcA----" + Event);

            // Only af_purchase carries values. "Values" is read as a string and parsed again, so
            // it may hold a nested object or a JSON string, e.g.
            // {"af_revenue":4.99,"af_currency":"USD"} logs a purchase of 4.99 USD.
            if (Event.equals("af_purchase")) {
                JSONObject json1 = new JSONObject(json.getString("Values"));
                Map<String, Object> eventValue = new HashMap<String, Object>();
                double revenue = json1.getDouble("af_revenue");
                String currency = json1.getString("af_currency");
                eventValue.put("af_revenue", revenue);
                eventValue.put("af_currency", currency);
                AppsFlyerLib.getInstance().logEvent(activity, AFInAppEventType.PURCHASE, eventValue);
            } else {
                // Any other event name is logged with an empty value map.
                AppsFlyerLib.getInstance().logEvent(activity, Event, new HashMap<String, Object>());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void FBLogPurchase_LnhtcA(String data) {
        Log.i("tag**", "FBLogPurchase_LnhtcA----" + data);

        try {
            JSONObject json = new JSONObject(data);
            String Event = json.getString("Event");
            // getDouble also accepts a numeric string such as "4.99"; the currency is always USD.
            double Values = json.getDouble("Values");
            FbAppEvent.logPurchase(activity, Values, "USD");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void ForbidScreenshots_LnhtcA(String data) {
        Log.i("tag**", "----" + data);
        try {
            JSONObject json = new JSONObject(data);
            int forbid = json.getInt("forbid");
            // Only a value of 1 sets FLAG_SECURE; any other value leaves the window as it is, and
            // nothing here clears the flag.
            if (forbid == 1) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("tag**", "e----" + e.toString());
        }
    }


    @JavascriptInterface
    public String FBShare_LnhtcA(String data) {
        Log.i("tag**", "FBShare_LnhtcA----" + data);
        try {
            JSONObject json = new JSONObject(data);
            String share = json.getString("share");

            HashMap<String, String> datashare = new HashMap<String, String>();
            // The shared link is passed under the "Url" key.
            datashare.put("Url", share);

            // The share result code is not used, and the method returns "" whether or not sharing
            // succeeds.
            Fb.getInstance().feed(datashare, new Fb.FeedShareCallBack() {
                @Override
                public void onFeedResult(int errCode) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("tag**", "e----" + e.toString());
        }
        return "";
    }


    @JavascriptInterface
    public void GooglePay_LnhtcA(String data) {
        Log.i("tag**", "GooglePay_LnhtcA----" + data);
        try {

            JSONObject json = new JSONObject(data);
            String productid = json.getString("product_id");
            String extra = json.getString("order_id");
            String uid = json.getString("uid");
            // cp_uid is optional: optString gives "" when the key is missing, which is then
            // replaced by the default below.
            String cpuid = json.optString("cp_uid");
            if (TextUtils.isEmpty(cpuid)) {
                cpuid = "11111";
            }
            String oppaid = json.getString("app_id");
            HashMap<String, String> logindata = new HashMap<String, String>();
            logindata.put("app_id", oppaid);
            logindata.put("cp_uid", cpuid);
            logindata.put("uid", uid);

            // The order_id value is passed as the extra argument, with the product type fixed to
            // "inapp".
            GGPay.getInstance().beginPay(activity, productid, "inapp", extra, logindata);

            // Logged as soon as beginPay returns without throwing, not when the purchase
            // completes.
            AppsFlyerLib.getInstance().logEvent(activity, "kePullPaySuccess", new HashMap<String, Object>());

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("tag**", "e----" + e.toString());
        }
    }


    @JavascriptInterface
    public String execFunc(String data) {
        String ret = "";
        try {
            JSONObject json = new JSONObject(data);
            String cmd = json.getString("cmd");

            Log.d("---",data);
            if (cmd.equals("playVideo")) {
                final String url = json.getString("url");
                // Video playback is posted to the UI thread, so this returns before playback
                // starts.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.PlayVideo(url);
                    }
                });

            }else if(cmd.equals("getShenhe")){
                // Reports the activity's getShenhe flag as the text "1" or "0".
                if (activity.getShenhe()){
                    ret = "1";
                }else{
                    ret = "0";
                }
            }
        } catch (Exception e) {

        } finally {

            // Runs even when parsing fails, so each call logs its input and the value returned.
            Log.d("---",data+"   ret:"+ret);
        }

        return ret;
    }
}
