/*
 * Runs Google Play Billing purchases for a game. A shared instance holds the current order and
 * player data and opens a fresh BillingClient connection. The purpose string passed with the
 * connection decides what happens next: query a product and launch the purchase screen, or
 * re-deliver owned in-app or subscription purchases. Completed purchases go to handlePaid, which
 * on a background thread posts the signed receipt to the game's payment server and, when it
 * answers code 0, consumes in-app items or acknowledges subscriptions. Results reach the activity
 * through PayGoBack, so beginPay or repairGpOrder must fill the shared fields before any callback
 * reads them.
 */
package com.brivatra.legend.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyerLib;
import com.brivatra.legend.R;
import com.brivatra.legend.ui.Lbihc5ng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is shared through getInstance; the listeners and runnables below read and write its
 * fields rather than passing values along.
 */
public class GGPay {
    public static final String PUT_EGORDER_GOOGLE_ORDER = "https://orders.example/api/order/get";
    public static final int RC_REQUEST = 10086;
    private static final String TAG = "tag**";
    private static int flag = 0;
    private static GGPay mGGPay;
    private static boolean beginflag = false;
    /**
     * Rebuilt on every initializeAndConncection call; any previous client's connection is ended
     * first.
     */
    BillingClient billingClient;
    /**
     * Hosts the billing screen and receives every PayGoBack result; each beginPay or repairGpOrder
     * call overwrites it.
     */
    Lbihc5ng mActivity;
    Map<String, String> mroleMessage;
    private boolean needRemovePerfence = false;
    /**
     * Player data for a new purchase; when set, handlePaid verifies with the server before
     * consuming.
     */
    private HashMap<String, String> people_map;
    /**
     * Set only by repairGpOrder and cleared by beginPay; when non-null, handlePaid takes the
     * repair path, which looks up the saved game order number.
     */
    private HashMap<String, String> repaire_people_map;
    private String eg_order_id;
    private String goods_id;
    private String goods_type;
    private List<SkuDetails> skuDetailsList;
    /**
     * Order id of the last purchase sent to handlePaid from the purchase listener, used to skip an
     * immediate repeat delivery of the same order.
     */
    private String google_order_id = "";
    private boolean mIsSetup = false;
    private boolean mIsDestroyed = false;
    /**
     * destroy reads this to decide whether to end the connection.
     */
    private boolean mIsProcessing = false;
    private boolean egServerHandled;
    /**
     * Purpose of the current connection, "inapp", "subs" or "pay_SelfRadoThing"; both the setup
     * callback and initializeAndConncection switch on it.
     */
    private String mIsPay;
    private static String base64EncodedPublicKey = null;
    /**
     * Read by the consume and acknowledge listeners to report which purchase finished and which
     * saved order mapping to remove.
     */
    public Purchase mLastPurchase;
    long beforeTime = 0;


    /**
     * Runs after startConnection. A failed setup reports code 2 only when the connection was
     * opened to buy; repair connections fail without telling the activity. On success it sets
     * mIsSetup, which launchPurchase requires, then resumes the task named by mIsPay.
     */
    public BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            Log.d(TAG, "链接成功Setup finished.");
            Log.d(TAG, "链接成功----code------"+billingResult.getResponseCode()+"----------"+billingResult.getDebugMessage());

            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                if (mIsPay.equals("pay_SelfRadoThing")) {
                    mActivity.PayGoBack(2,eg_order_id, null);
                }
                return;
            }
            mIsSetup = true;
            // 根据连接目的继续处理
            switch (mIsPay) {
                case SkuType.INAPP:
                    checkInappPurchases();
                    break;
                case SkuType.SUBS:
                    checkSubsPurchases();
                    break;
                case "pay_SelfRadoThing":
                    checkGoodsIdToGoogle();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            Log.d(TAG, "Problem setting up In-app Billing: ");
            if (mIsPay.equals("pay_SelfRadoThing")) {
                try {
                    Toast.makeText(mActivity, "connection failure",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Receives the outcome of launchBillingFlow. With code OK, each PURCHASED entry goes to
     * handlePaid, while pending and unspecified ones are left alone. ITEM_ALREADY_OWNED and any
     * other error report code 2, and USER_CANCELED reports code 1.
     */
    public PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            String msg = billingResult.getDebugMessage();
            int code = billingResult.getResponseCode();
            Log.d(TAG, "支付回调返回数据code--和msg:" + code + "---------" + msg);
            if (code== BillingClient.BillingResponseCode.OK) {
                if (purchases != null && purchases.size() > 0) {
                    AppsFlyerLib.getInstance().logEvent(mActivity, "keUserPaySuccess",new HashMap<String, Object>());
                    Log.d(TAG, "purchases的长度----" + purchases.size());
                    for (Purchase purchace : purchases) {
                        if (purchace.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {//支付成功了
                            // If the same order X is delivered twice in a row, only the first
                            // delivery reaches handlePaid, because google_order_id then holds X.
                            if (!purchace.getOrderId().equals(google_order_id)) {
                                handlePaid(purchace, eg_order_id);
                                google_order_id = purchace.getOrderId();
                            }
                        } else if (purchace.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                            //未处理
                        } else if (purchace.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                            //未处理
                        }
                    }
                }
            } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                mActivity.PayGoBack(2,eg_order_id, null);
            } else if (code == BillingClient.BillingResponseCode.USER_CANCELED){
                mActivity.PayGoBack(1,eg_order_id, null);
                AppsFlyerLib.getInstance().logEvent(mActivity, "keUserCancelPay",new HashMap<String, Object>());
            } else {
                mActivity.PayGoBack(2,eg_order_id, null);
                AppsFlyerLib.getInstance().logEvent(mActivity, "keUserPayFail",new HashMap<String, Object>());
            }
        }
    };

    /**
     * The values match the BillingClient SKU type strings, so goods_type can go straight into
     * SkuDetailsParams.setType.
     */
    public static interface SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /**
     * Lazily creates the shared instance that the runnables and callbacks reach through
     * getInstance or mGGPay.
     */
    public static GGPay getInstance() {
        if (mGGPay == null) {
            mGGPay = new GGPay();
        }
        return mGGPay;
    }

    /**
     * Starts a new purchase. It stores the product, order and player data and clears the repair
     * map, so handlePaid takes the server-verification path. It then connects on the UI thread
     * with purpose "pay_SelfRadoThing", which leads to checkGoodsIdToGoogle and then
     * launchPurchase.
     */
    public void beginPay(Lbihc5ng activity, String goods_id, String goods_type, String eg_order_id, HashMap<String, String> people_map) {
        this.mActivity = activity;
        this.goods_id = goods_id;
        // A null or empty type defaults to in-app; for example, goods_type "" becomes "inapp".
        this.goods_type = TextUtils.isEmpty(goods_type) ? "inapp" : goods_type;
        this.eg_order_id = eg_order_id;
        this.people_map = people_map;
        this.repaire_people_map = null;

        Log.d(TAG, "goods_id-----------" + this.goods_id);
        Log.d(TAG, "goods_type-----------" + this.goods_type);
        Log.d(TAG, "eg_order_id-----------" + this.eg_order_id);
        if (this.people_map != null) {
            for (String key : this.people_map.keySet()) {
                Log.d(TAG, key + "-----------" + this.people_map.get(key));
            }
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().initializeAndConncection(mActivity, "pay_SelfRadoThing");
            }
        });
    }

    /**
     * Re-delivers unconsumed in-app purchases. It keeps people_map from an earlier beginPay, sets
     * the repair map and connects with purpose "inapp", so checkInappPurchases sends each owned
     * purchase through handlePaid.
     */
    public void repairGpOrder(Lbihc5ng activity, HashMap<String, String> repaire_people_map) {
        this.mActivity = activity;
        this.repaire_people_map = repaire_people_map;
        if (this.people_map != null) {
            for (String key : this.people_map.keySet()) {
                Log.d(TAG, key + "-----------" + this.people_map.get(key));
            }
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().initializeAndConncection(mActivity, "inapp");
            }
        });
    }

    /**
     * Each call ends any existing client and builds a new one with pending purchases enabled and
     * purchasesUpdatedListener attached. A freshly built client has not connected yet, so
     * startConnection runs and the dispatch happens in onBillingSetupFinished.
     */
    public void initializeAndConncection(Activity activity, String type) {
        mIsPay = type;
        if (billingClient != null) {
            billingClient.endConnection();
        }
        // The client is built from mActivity, not from the activity argument, so callers must set
        // mActivity first, as beginPay and repairGpOrder do.
        billingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(purchasesUpdatedListener).build();
        if (!billingClient.isReady()) {
            Log.d(TAG, "建立链接");
            billingClient.startConnection(billingClientStateListener);
        } else {
            Log.d(TAG, "已经链接过了");
            switch (mIsPay) {
                case SkuType.INAPP:
                    checkInappPurchases();
                    break;
                case SkuType.SUBS:
                    checkSubsPurchases();
                    break;
                case "pay_SelfRadoThing":
                    checkGoodsIdToGoogle();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 通过InApp的方式，进行查询没有被消耗的商品
     */
    public void checkInappPurchases() {
        // Returns with no callback if the client is not connected.
        if (!billingClient.isReady()) {
            return;
        }
        Log.d(TAG, "链接成功 开始拉取.");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // queryPurchases is synchronous, so the whole list is available before the loop
                // starts.
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                //没有被消耗的商品的数量
                if (purchasesResult == null) {
                    Log.i(TAG, "queryPurchases: null purchase result");
                    return;
                }
                if (purchasesResult.getPurchasesList() == null) {
                    Log.i(TAG, "queryPurchases: null purchase list");
                    return;
                }
                Log.d(TAG, "没被消耗的物品的长度：" + purchasesResult.getPurchasesList().size() + "-------" + purchasesResult.getPurchasesList().toString());
                for (Purchase purchase : purchasesResult.getPurchasesList()) {//补单
                    // goods_type is forced to in-app before each call because handlePaid's thread
                    // reads this field to choose consuming over acknowledging.
                    goods_type = SkuType.INAPP;
                    handlePaid(purchase, eg_order_id);
                }
            }
        });
    }

    /**
     * Same as the in-app check, but it runs on the caller's thread and marks each purchase as a
     * subscription, so handlePaid acknowledges it instead of consuming it.
     */
    public void checkSubsPurchases() {
        if (!billingClient.isReady()) {
            return;
        }
        //此方法是同步的
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (purchasesResult == null) {
            Log.i(TAG, "queryPurchases: null subs purchase result");
            return;
        }
        if (purchasesResult.getPurchasesList() == null) {
            Log.i(TAG, "queryPurchases: null subs purchase list");
            return;
        }
        Log.d(TAG, "没被消耗的订阅的物品的长度：" + purchasesResult.getPurchasesList().size() + "-------" + purchasesResult.getPurchasesList().toString());
        for (Purchase purchase : purchasesResult.getPurchasesList()) {//补单
            goods_type = SkuType.SUBS;
            handlePaid(purchase, eg_order_id);
        }
    }

    /**
     * @param p：订单数据
     * 用来确定，真正的支付成功了，并且指导本次订单做消耗处理。
     */
    private boolean handlePaid(final Purchase p, final String eg_order_id) {
        // A null purchase is ignored and returns false.
        if (p == null) {
            return false;
        }
        mIsProcessing = true;
        // Set before the thread starts because the consume and acknowledge listeners read it to
        // report the finished purchase.
        mLastPurchase = p;
        Log.d(TAG, "开始消耗");
        Log.d(TAG, "Acknowledged的值：--" + p.isAcknowledged());
        // The server request blocks, so verification and the consume or acknowledge call run on a
        // new thread, and this method returns right after starting it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With neither player map set, nothing is sent to the server and the purchase is
                // consumed or acknowledged at once.
                if (people_map == null && repaire_people_map == null) {
                    // Subscriptions are acknowledged; everything else is consumed, which lets the
                    // same item be bought again.
                    if (goods_type.equals(SkuType.SUBS)) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(p.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, macknowledgePurchaseResponseListener);
                    } else {
                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(p.getPurchaseToken())
                                        .build();
                        billingClient.consumeAsync(consumeParams, consumeResponseListener);
                    }
                } else {
                    if (repaire_people_map != null) {//从本地保存中获取egOrderid
                        Log.d(TAG, "repaire_people_map-------is not null");
                        // Reads the game order number that saveGoogleOrder stored under this
                        // Google order id when the purchase was first handled.
                        String egOrderNo = PerfUtils.getInstance().getOrderNo(mActivity, p.getOrderId());
                        if (handleGGPayByServer_repaire(p, repaire_people_map, egOrderNo, mActivity)) {//自己的服務器补单
                            if (goods_type.equals(SkuType.SUBS)) {
                                AcknowledgePurchaseParams acknowledgePurchaseParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(p.getPurchaseToken())
                                                .build();
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, macknowledgePurchaseResponseListener);
                            } else {
                                ConsumeParams consumeParams =
                                        ConsumeParams.newBuilder()
                                                .setPurchaseToken(p.getPurchaseToken())
                                                .build();
                                billingClient.consumeAsync(consumeParams, consumeResponseListener);
                            }
                        }
                    } else {
                        Log.d(TAG, "repaire_people_map------ null");
                        // Saving the Google-to-game order mapping before the server call lets a
                        // later repairGpOrder recover the game order id if this attempt fails. The
                        // consume listener removes the mapping once consumption succeeds.
                        PerfUtils.getInstance().saveGoogleOrder(mActivity, p.getOrderId(), eg_order_id);
                        AppsFlyerLib.getInstance().logEvent(mActivity, "keSendMsgToSdk",new HashMap<String, Object>());
                        boolean serverHandled = handleGGPayByServer(p, null, eg_order_id, mActivity);
                        AppsFlyerLib.getInstance().logEvent(mActivity, "keGetSdkMsg",new HashMap<String, Object>());
                        // Only a server reply with code 0 leads to consume or acknowledge;
                        // otherwise the purchase stays owned and a later in-app query returns it
                        // again.
                        if (serverHandled) {//服务器校验成功后再消耗
                            if (goods_type.equals(SkuType.SUBS)) {
                                AcknowledgePurchaseParams acknowledgePurchaseParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(p.getPurchaseToken())
                                                .build();
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, macknowledgePurchaseResponseListener);
                            } else {
                                ConsumeParams consumeParams =
                                        ConsumeParams.newBuilder()
                                                .setPurchaseToken(p.getPurchaseToken())
                                                .build();
                                billingClient.consumeAsync(consumeParams, consumeResponseListener);
                            }
                        }
                    }
                }

                mIsProcessing = false;
                Log.d(TAG, "开始消耗--------同步后");
            }
        }).start();
        mIsProcessing = false;
        return egServerHandled;
    }

    /**
     * Builds the form for the payment server from the purchase's signed JSON and signature plus
     * app_id, uid, cp_uid and device_id from people_map. It posts the form through
     * HTTPTools.doPost to the pay_ip string resource plus the clear path, and returns whether
     * parserGGJson finds code 0.
     */
    public boolean handleGGPayByServer(Purchase purchase, Map<String, String> map, String eg_order_id, Activity context) {
        Map<String, String> strings = new HashMap<String, String>();
        strings.put("signed_data", purchase.getOriginalJson());
        strings.put("eg_order_id", eg_order_id);
        strings.put("google_signature", purchase.getSignature());
        strings.put("app_id", people_map.get("app_id"));
        strings.put("os", "android ");
        strings.put("phone_model", Build.MODEL + "," + Build.VERSION.RELEASE);
        strings.put("uid", people_map.get("uid"));
        strings.put("cp_uid", people_map.get("cp_uid"));
        // Role fields are sent only when a role map is given and the game order id is "0";
        // handlePaid passes null, so a normal purchase sends none.
        if (map != null && eg_order_id.equals("0")) {//Eg_order_id=0 时附带角色信息
            strings.put("player_role_id", map.get("role_id"));
            strings.put("player_role_level", map.get("role_level"));
            strings.put("player_server_id", map.get("server_id"));
            strings.put("server_id", map.get("server_id"));
            strings.put("player_role_name", map.get("role_name"));
        }
        strings.put("platform_id", "104");
        strings.put("device_id", people_map.get("device_id"));

        String url = context.getString(R.string.pay_ip) + "/gamepaysdk/google/v3/google_pay_clear";
        String paystr = HTTPTools.doPost(url, strings);
        Log.d(TAG, "handleGGPayByServer获取得数据是 .... " + url + "---->" + paystr);

        return parserGGJson(paystr, context);
    }

    /**
     * Same request as handleGGPayByServer, except that every player field comes from the map
     * argument and the role fields use the player_role_* key names.
     */
    public boolean handleGGPayByServer_repaire(Purchase purchase, Map<String, String> map, String eg_order_id, Activity context) {
        Map<String, String> strings = new HashMap<String, String>();
        strings.put("signed_data", purchase.getOriginalJson());
        // Here this is the game order number read back from PerfUtils for this Google order.
        strings.put("eg_order_id", eg_order_id);
        strings.put("google_signature", purchase.getSignature());
        strings.put("app_id", map.get("app_id"));
        strings.put("os", "android ");
        strings.put("phone_model", Build.MODEL + "," + Build.VERSION.RELEASE);
        strings.put("uid", map.get("uid"));
        strings.put("cp_uid", map.get("cp_uid"));
        if (map != null && eg_order_id.equals("0")) {//Eg_order_id=0 时附带角色信息
            strings.put("player_role_id", map.get("player_role_id"));
            strings.put("player_role_level", map.get("player_role_level"));
            strings.put("player_server_id", map.get("server_id"));
            strings.put("server_id", map.get("server_id"));
            strings.put("player_role_name", map.get("player_role_name"));
        }
        strings.put("platform_id", "104");
        strings.put("device_id", map.get("device_id"));

        String url = context.getString(R.string.pay_ip) + "/gamepaysdk/google/v3/google_pay_clear";
        String paystr = HTTPTools.doPost(url, strings);
        Log.d(TAG, "handleGGPayByServer获取得数据是 .... " + url + "---->" + paystr);

        return parserGGJson(paystr, context);
    }

    /*
    验证支付，解析支付结果json
     */
    public static boolean parserGGJson(String json, Activity context) {
        // ret stays -1 unless a code is parsed, so every path that skips the parse yields false.
        int ret = -1;
        // An empty reply counts as failure.
        if (json.equals("") || TextUtils.isEmpty(json)) {
            return false;
        } else {
            try {
                JSONObject obj = new JSONObject(json);
                // The code is read as a string and then parsed. For example, {"code":"0"} or
                // {"code":0} gives 0 and true, {"code":"abc"} gives -1 and false, and a missing
                // code key throws JSONException, which returns false.
                ret = str2Int(obj.getString("code"), -1);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        //google验证成功code=0
        return (ret == 0);
    }

    /**
     * 字符串转换为int
     *
     * @return <li>如果不能转换成数字，返回defVal</li>
     * <li>能准确转换数字，返回对应数字</li>
     */
    public static int str2Int(String intStr, int defVal) {
        // Any parse failure, including null or a value outside int range, falls back to defVal;
        // for example, "12" gives 12 and "12a" gives defVal.
        try {
            return Integer.parseInt(intStr);
        } catch (Exception e) {
        }
        return defVal;
    }

    /**
     * 查询商品的详情
     */
    public void checkGoodsIdToGoogle() {
        // Queries details for the single goods_id, using goods_type as the SKU type. On OK the
        // list is stored and launchPurchase starts the purchase; any other code only logs an
        // AppsFlyer event and makes no PayGoBack call.
        List<String> skuList = new ArrayList<>();
        skuList.add(goods_id);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(goods_type);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult responseCode,
                                             List<SkuDetails> skuDetailsList) {
                Log.d(TAG, "获取商品返回码和数据:" + responseCode.getResponseCode() + "--------" + responseCode.getDebugMessage());
                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "checkOwnedProducts请求数据长度:----" + skuDetailsList.size());
                    Log.d(TAG, "checkOwnedProducts请求数据:-----" + skuDetailsList.toString());
                    // Stored through mGGPay, the same object as this, because launchPurchase reads
                    // the field.
                    mGGPay.skuDetailsList = skuDetailsList;
                    launchPurchase(eg_order_id);
                    AppsFlyerLib.getInstance().logEvent(mActivity, "kePullPaySuccess",new HashMap<String, Object>());
                } else {
                    AppsFlyerLib.getInstance().logEvent(mActivity, "kePullPayFail",new HashMap<String, Object>());
                }
            }
        });
    }

    /**
     * 启动支付，然后回调到onPurchasesUpdated
     *
     * @param eg_order_id
     */
    public void launchPurchase(String eg_order_id) {
        // Each guard returns without calling PayGoBack: setup has not finished, no product details
        // were found (for example, an unknown goods_id yields an empty list), or the client is not
        // ready.
        if (!mIsSetup) {
            Log.d(TAG, "mIsSetup---not prepare--");
            return;
        }
        if (skuDetailsList == null || skuDetailsList.size() < 1) {
            Log.d(TAG, "skuDetailsList-----null----");
            return;
        }
        if (!billingClient.isReady()) {
            Log.d(TAG, "billingClient---not ready--");
            return;
        }

        try {
            // An empty list has already returned above, so only a list with exactly one entry gets
            // past this check; a longer list launches nothing.
            if (skuDetailsList != null && skuDetailsList.size() <= 1) {//list大于1时不发起支付
                SkuDetails skuDetails = skuDetailsList.get(0);
                // Subscriptions need device support; without it the user sees a toast and the
                // activity gets code 2.
                if (skuDetails.getType().equals(SkuType.SUBS)) {
                    BillingResult supportCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
                    if (supportCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Toast.makeText(mActivity, "not support subs",
                                Toast.LENGTH_SHORT).show();
                        mActivity.PayGoBack(2,eg_order_id, null);
                        return;
                    }
                }

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
                // An OK result only means the purchase screen opened; the outcome arrives later in
                // purchasesUpdatedListener.
                BillingResult result = billingClient.launchBillingFlow(mActivity, billingFlowParams);
                String msg = result.getDebugMessage();
                int code = result.getResponseCode();
                Log.d(TAG, "调起支付的网络返回数据code--和msg:" + code + "---------" + msg);
                if (code != BillingClient.BillingResponseCode.OK) {//支付不支持的情况
                    mActivity.PayGoBack(2,eg_order_id, null);
                }
            }
        } catch (Exception e) {
            // Any exception while launching reports code 2.
            mActivity.PayGoBack(2,eg_order_id, null);
        }
    }

    /**
     * Ends the connection unless mIsProcessing is set.
     */
    public void destroy() {
        mIsDestroyed = true;
        if (mIsProcessing) {
            Log.d(TAG, "skip destroy when processing pay_SelfRadoThing result");
        } else {
            billingClient.endConnection();
        }
    }

    /**
     * Always returns false; purchase results arrive through purchasesUpdatedListener, not through
     * onActivityResult.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * A successful consume deletes the saved order mapping for mLastPurchase and reports code 0
     * with that purchase. A failed consume only logs, so the mapping stays and a later repair can
     * try again.
     */
    ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult result, String purchaseToken) {
            String msg = result.getDebugMessage();
            int code = result.getResponseCode();
            Log.d(TAG, "onConsumeResponse返回数据code--和msg:" + code + "---------" + msg);
            if (code == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "---->  Consumption success");
                PerfUtils.getInstance().removeGoogleOrder(mActivity, mLastPurchase.getOrderId());
                mActivity.PayGoBack(0,eg_order_id, mLastPurchase);
            } else {
                Log.d(TAG, "Consumption fail");
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * Subscription counterpart: reports code 0 with mLastPurchase on success, but unlike the
     * consume listener it does not remove the saved order mapping.
     */
    AcknowledgePurchaseResponseListener macknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult result) {
            String msg = result.getDebugMessage();
            int code = result.getResponseCode();
            Log.d(TAG, "onAcknowledgePurchaseResponse返回数据code--和msg:" + code + "---------" + msg);
            if (code == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "---->  AcknowledgePurchaseResponseListener success");
                mActivity.PayGoBack(0,eg_order_id, mLastPurchase);
            } else {
                Log.d(TAG, "AcknowledgePurchaseResponseListener fail");
            }
            Log.d(TAG, "End AcknowledgePurchaseResponseListener flow.");
        }
    };
}
