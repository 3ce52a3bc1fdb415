package com.brivatra.legend.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;

import com.android.billingclient.api.Purchase;
import com.brivatra.legend.R;
import com.brivatra.legend.helper.DeviceInfoUtil;
import com.brivatra.legend.helper.DeviceMessageProvider;
import com.brivatra.legend.helper.WebSettingsConfigurator;
import com.brivatra.legend.helper.jsUtil;
import com.brivatra.legend.huoage.WebLinkSpan;
import com.brivatra.legend.huoage.WebLinkMovementMethod;
import com.brivatra.legend.lerp.CodeLerp;
import com.brivatra.legend.lerp.LogicTools;
import com.brivatra.legend.lerp.Tools;
import com.brivatra.legend.sdk.AndroidDemo;
import com.brivatra.legend.sdk.Fb;
import com.brivatra.legend.sdk.Gp;
import com.brivatra.legend.sdk.ThirdCodeHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class Lbihc5ng extends FullscreenActivity {
    private static final String INSTALL_FLAG = "INSTALL_FLAG";
    private WebView webView;
    private TextView tipTextView;
    private AndroidDemo androidDemo;
    private boolean isReviewMode = false;
    private SharedPreferences preferences;
    private String currentUrl;

    private WebViewClient webViewClient = null;
    private VideoView mVideo = null;

    @Override
    protected void onStart() {
        super.onStart();
        LogicTools.UselessCall4(1);
        CodeLerp.ExecFuncInt(361);
    }

    @Override
    protected void onResume() {
        LogicTools.UselessCall3(2);
        CodeLerp.ExecFuncDouble(112.193);
        if (mVideo != null) {
            mVideo.start();
        }
        super.onResume();

    }

    @Override
    protected void onPause() {
        LogicTools.UselessCall1(5);
        if (mVideo != null) {
            mVideo.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        LogicTools.UselessCall1(24);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogicTools.UselessCall3(51);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogicTools.UselessCall2(63);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogicTools.UselessCall4(17);
        super.onActivityResult(requestCode, resultCode, data);
        Fb.getInstance().onActivityResult(requestCode, resultCode, data);
        Gp.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        LogicTools.UselessCall2(17);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogicTools.UselessCall3(821);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void FbloginGoBack(int code, String token, String name, String fbId) {
        Log.i("tag**", "FbloginGoBack------code---" + code);
        if (code == ThirdCodeHelper.CODE_SUCCESS) {
            String t = "egFbLogin(" + JSONObject.quote(token) + "," + JSONObject.quote(name) + "," + fbId + ")";
            Log.d("tag**", "t------------" + t);
            if (LogicTools.GetTrue3() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(t);
            } else {
                webView.evaluateJavascript(t, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.d("tag**", "-----onReceiveValue-----value--" + value);
                    }
                });
            }
        }

    }

    public void GpLoginGoBack(int code, String token, String name) {
        Log.i("tag**", "GpLoginGoBack------code---" + code);
        if (code == ThirdCodeHelper.CODE_SUCCESS) {
                String t = "egGoogleLogin(" + JSONObject.quote(token) + "," + JSONObject.quote(name) + ")";
                Log.d("tag**","t------------"+t);
            if (LogicTools.GetTrue3() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(t);
            } else {
                webView.evaluateJavascript(t, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.d("tag**", "-----onReceiveValue-----value--" + s);
                    }
                });

            }

        }
    }

    public void Fblogin() {
        Fb.getInstance().login(false, new Fb.LoginCallback() {
            @Override
            public void onLoginResult(Fb.FbUserInfo user, int code) {
                if (code == ThirdCodeHelper.FB_CODE_SUCCESS && user != null && Fb.FbUserInfo.getToken() != null && Fb.FbUserInfo.getToken().length() > 0) {
                    final String token = Fb.FbUserInfo.getToken();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FbloginGoBack(ThirdCodeHelper.CODE_SUCCESS, token, Fb.FbUserInfo.FbName, Fb.FbUserInfo.FbId);
                        }
                    });
                } else {
                    FbloginGoBack(ThirdCodeHelper.CODE_FAILE, "", "", "");
                }
            }
        });

    }

    public void PayGoBack(int code, String orderId, Purchase data) {
        Log.i("tag**", "PayGoBack--------code---" + code);
    }


    public void GoogleLogin() {

        Gp.getInstance().login(false, new Gp.GpLoginCallback() {
            @Override
            public void OnLoginResult(final Gp.GpUserInfo user, int code) {

                if (code == ThirdCodeHelper.CODE_SUCCESS) {
                    if (user != null && user.getId() != null && user.getId().length() > 0) {
                        final String uid = user.getId();
                        final String idtoken = user.getIdToken();
                        GpLoginGoBack(ThirdCodeHelper.CODE_SUCCESS, uid, Gp.GpUserInfo.GName);
                            Log.d("TAG", "uid = " + uid + "idtoken = " + (idtoken != null ? "***" : null));

                    }else {
                        GpLoginGoBack(ThirdCodeHelper.CODE_FAILE, "", "");
                    }

                }else {
                    GpLoginGoBack(ThirdCodeHelper.CODE_FAILE, "", "");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Fb.getInstance().init(this);
        Gp.getInstance().init(this);
        LogicTools.UselessCall2(9);
        if (LogicTools.GetTrue3()) {
            super.onCreate(savedInstanceState);
        }
        if (LogicTools.GetTrue5()) {
            preferences = getPreferences(Context.MODE_PRIVATE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            webView = findViewById(R.id.wb_game_view);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        if (LogicTools.GetTrue1()) {
            setupWebView();
            androidDemo = new AndroidDemo(this, 0);
            webView.addJavascriptInterface(androidDemo, "AndroidDemo");
        }
        KeyboardResizeHelper.assistActivity(this);
        fetchReviewStatus();
        loadGameUrl(getResources().getString(R.string.shell_url));

        LogicTools.UselessCall1(10);
        setupTipText();
        logOpenAppEvents();
    }

    private void logOpenAppEvents() {
        try {
            JSONObject eventData = new JSONObject();
            eventData.putOpt("Event", Tools.OpenApp());
            androidDemo.FBLogEvent_LnhtcA(eventData.toString());
            JSONObject afEventData = new JSONObject();
            afEventData.putOpt("Event", Tools.AF_OpenApp());
            androidDemo.AppsFlyerLibEvent_LnhtcA(afEventData.toString());
        } catch (Exception e) {
        }
    }

    private boolean isFirstApp(boolean showCount) {
        String installFlag = getSavedString(INSTALL_FLAG, "");
        int count = installFlag.length();
        if (showCount) {
            LogicTools.UselessCall1(count);
        }
        return (count > 0) ? false : true;
    }

    private void setupTipText() {
        if (LogicTools.GetTrue3()) {
            tipTextView = findViewById(R.id.text_tip);
            tipTextView.setVisibility(View.GONE);
            tipTextView.append("If you can't enter the game,please");
        }
        SpannableString spannableString = new SpannableString(" click here ");
        spannableString.setSpan(new WebLinkSpan(webView), 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.append(spannableString);
        tipTextView.append("to refresh");
        tipTextView.setMovementMethod(WebLinkMovementMethod.getInstance());
        tipTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getSavedString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    // Asks the server whether the review version of the game should be loaded, then reloads the game page.
    private void fetchReviewStatus() {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(40001, TimeUnit.MILLISECONDS)
                .readTimeout(40001, TimeUnit.MILLISECONDS)
                .build();
        String collectIp = getResources().getString(R.string.collect_ip);
        String collectUrl = collectIp + "/gameuser";
        String urlJson = collectUrl + "sdk/user/is_tr";
        String reviewUrl = urlJson + "ue_game_v3";

        FormBody formBody = new FormBody.Builder().
                add("app_id", getResources().getString(R.string.sdk_app_id))
                .add("client", "android")
                .add("phone_model", DeviceInfoUtil.getDeviceModelAndVersion())
                .add("package_version", String.valueOf(DeviceInfoUtil.getVersionCode(this)))
                .add("device_msg", DeviceMessageProvider.getInstance().getDeviceInfo(this))
                .build();

        Request request = new Request.Builder().post(formBody).url(reviewUrl).build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject data = new JSONObject(result);
                                int code = data.getInt("code");
                                if (code == 0) {
                                    JSONObject jsonObject = data.getJSONObject("result");
                                    int isOpenGame = jsonObject.getInt("is_open_game");
                                    if (isOpenGame == 0) {
                                        isReviewMode = true;
                                    } else {
                                        isReviewMode = false;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        loadGameUrl(getResources().getString(R.string.shell_url));
                    }
                });
            }
        });

    }

    private void loadGameUrl(String url) {
        if (LogicTools.GetTrue3() && isFirstApp(false)) {
            saveString(INSTALL_FLAG, "1");
            try {
                JSONObject eventData = new JSONObject();
                eventData.putOpt("Event", Tools.OpenApp());
                androidDemo.FBLogEvent_LnhtcA(eventData.toString());
                JSONObject afEventData = new JSONObject();
                afEventData.putOpt("Event", Tools.AF_OpenApp());
                androidDemo.AppsFlyerLibEvent_LnhtcA(afEventData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isReviewMode) {
            Log.d("shenhe", "enter shenhe condition");
            url = url.replace("/1/", "/shenhe/");
        }
        String loadUrl = url + "?v=" + System.currentTimeMillis();
        webView.loadUrl(loadUrl);
        currentUrl = loadUrl;
    }

    private void setupWebView() {
        webView.setBackgroundColor(Color.BLACK);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        WebSettingsConfigurator.setting(settings);
        webView.setWebViewClient(getWebViewClient());
    }

    public void restartApp() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.restartPackage(getPackageName());
    }

    public void Exit() {
        System.exit(0);
    }

    public void hideTip() {
        tipTextView.setVisibility(View.GONE);
    }

    public void showTip() {
        tipTextView.setVisibility(View.VISIBLE);
    }

    private WebViewClient getWebViewClient() {
        if (webViewClient == null) {
            webViewClient = new WebViewClient() {
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    Log.d("timeout", "shouldInterceptRequest: " + request.getUrl());
                    return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Log.d("----", "already interceptRequest url" + request.getUrl().toString());
                    // Links outside the game page are handed to other apps; game links load through the cache.
                    String[] split = currentUrl.split("eg");
                    String s = split[0];
                    String url = request.getUrl().toString();
                    String[] split2 = url.split("eg");
                    String s1 = split2[0];
                    if (!(s.equals(s1))) {
                        Intent intent = new Intent();
                        intent.setData(request.getUrl());
                        intent.setAction(Intent.ACTION_VIEW);
                        startActivity(intent);
                        return true;
                    } else {
                        webView.stopLoading();
                        WebViewCacheInterceptorInst.getInstance().loadUrl(view, request.getUrl().toString());
                        return true;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    webView.setBackgroundColor(Color.TRANSPARENT);

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Log.d("logic", error.toString());
                    if (request.isForMainFrame()) {
                        webView.reload();
                    }

                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    Log.d("logic", errorResponse.toString());
                    if (request.isForMainFrame()) {
                        webView.reload();
                    }
                }
            };
        }
        return webViewClient;
    }

    public void PlayVideo(final String videoUrl) {

        mVideo = new VideoView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        FrameLayout rl = findViewById(R.id.frame_root_layer);
        rl.addView(mVideo, lp);
        String storageDiskPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File videoFile = new File(storageDiskPath, videoUrl.substring(videoUrl.lastIndexOf("/") + 1));
        if (LogicTools.GetBoolT_8() && videoFile.exists()) {
            Log.d("android", "already exist");
            mVideo.setVideoPath(videoFile.getAbsolutePath());
        } else {
            Log.d("android", "first load vedio");
            mVideo.setVideoURI(Uri.parse(videoUrl));
        }

        if (LogicTools.GetBoolT_10()) {
            mVideo.setVisibility(View.VISIBLE);
            mVideo.start();

            mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    FrameLayout rl = findViewById(R.id.frame_root_layer);
                    rl.removeView(mVideo);
                    mVideo.setVisibility(View.GONE);
                    mVideo.suspend();
                    jsUtil.toLogicCmd("videoOver", webView);
                }
            });

            mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });

            mVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Drop the possibly broken local copy and stream from the URL instead.
                    String dirPathName = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File file = new File(dirPathName, videoUrl.substring(videoUrl.lastIndexOf("/") + 1));
                    file.delete();
                    mVideo.setVideoURI(Uri.parse(videoUrl));
                    return false;
                }
            });
        }
    }

    public boolean getShenhe() {
        return isReviewMode;
    }

}
