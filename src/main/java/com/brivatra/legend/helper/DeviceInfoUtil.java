/*
 * Reads device and app identity from the platform: a comma-joined model and OS release string, and
 * the installed package's version code, which falls back to 1 when the package lookup throws.
 */
package com.brivatra.legend.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.brivatra.legend.lerp.CodeLerp;
import com.brivatra.legend.lerp.LogicTools;

public class DeviceInfoUtil {
    public static String getDeviceModelAndVersion() {
        LogicTools.UselessCall4(3);
        return Build.MODEL + "," +  Build.VERSION.RELEASE;
    }

    public static long getVersionCode(Context context) {
        int code;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && CodeLerp.CheckCondition2()) {
                // The long version code is narrowed to int, so a value outside int range loses its
                // high bits before being widened back to long.
                code = (int) packageInfo.getLongVersionCode();
            } else {
                CodeLerp.ExecExpression1(12);
                code = packageInfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 1;
        }
        return code;
    }
}
