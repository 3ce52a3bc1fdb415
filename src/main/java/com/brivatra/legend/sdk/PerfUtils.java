/*
 * Stores small string flags in the private SharedPreferences file "luosu_perf" and reaches them
 * through a lazily created shared instance. isFirst treats a missing "is_first" key as a first
 * launch until saveFirst writes "no". Google order numbers are kept under keys supplied by the
 * caller: saveGoogleOrder writes one, getOrderNo reads it with "0" as the default, and
 * removeGoogleOrder deletes it.
 */
package com.brivatra.legend.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

public class PerfUtils {
    public static PerfUtils instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static PerfUtils getInstance() {
        if (instance == null) {
            instance = new PerfUtils();
        }
        return instance;

    }

    public boolean isFirst(Activity activity) {
        // 获取sharedPreferences(访问数据),获取访问类（获取到sp文件的信息）
        SharedPreferences sp = activity.getSharedPreferences("luosu_perf", Activity.MODE_PRIVATE);
        String is_first = sp.getString("is_first", "yes");
        Log.i("tag**", "is_first----" + is_first);
        // Any stored value other than "yes", including "no" from saveFirst, means not first.
        if (is_first.equals("yes")) {
            return true;
        }
        return false;
    }

    public String getOrderNo(Activity activity, String game_eid_code_egOrderId) {
        // A null activity returns "0", the same value as a missing key.
        if (activity == null)
            return "0";
        // 获取sharedPreferences(访问数据),获取访问类（获取到sp文件的信息）
        SharedPreferences sp = activity.getSharedPreferences("luosu_perf",
                Activity.MODE_PRIVATE);
        String orderNo = sp.getString(game_eid_code_egOrderId, "0");
        Log.i("tag**", "order----" + orderNo);

        return orderNo;
    }

    /**
     * commit writes to storage synchronously before returning.
     */
    public void saveFirst(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("luosu_perf",
                Activity.MODE_PRIVATE);
        // 使用编辑器的方法来写数据
        sp.edit().putString("is_first", "no")
                .commit();
    }

    public void saveGoogleOrder(Activity activity, String game_eid_code_egOrderId,
                                String orderno) {
        if (activity == null)
            return;
        SharedPreferences sp = activity.getSharedPreferences("luosu_perf",
                Activity.MODE_PRIVATE);
        // 使用编辑器的方法来写数据
        sp.edit().putString(game_eid_code_egOrderId, orderno)
                .commit();
    }

    public void removeGoogleOrder(Activity activity, String game_eid_code_egOrderId) {
        if (activity == null)
            return;
        SharedPreferences sp = activity.getSharedPreferences("luosu_perf",
                Activity.MODE_PRIVATE);
        // 使用编辑器的方法来写数据
        sp.edit().remove(game_eid_code_egOrderId)
                .commit();
    }


}
