/*
 * Gathers device and environment facts and serializes them into one JSON string. getDeviceInfo is
 * the only aggregation point: it calls each getter in turn, passing the caller's Activity to those
 * that need its content resolver, window manager, system services or resources, and stores each
 * result under a fixed key. The getters read secure settings, Build constants, display size, the
 * connectivity service and the /sys and /proc filesystems. The lazily created shared instance is
 * the only state the class keeps.
 */
package com.brivatra.legend.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMessageProvider {
    public static DeviceMessageProvider instance = null;
    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static DeviceMessageProvider getInstance() {
        if(instance == null) {
            instance = new DeviceMessageProvider();
        }
        return instance;
    }

    /**
     * Values keep their getter types, so boot is a long, cpu_count and cpu_freq are ints, and the
     * rest are strings. Any exception ends the build: a JSONException returns an empty string at
     * once, and any other exception is logged and falls through to the same empty string. Callers
     * therefore get either the full JSON or an empty string.
     */
    public String getDeviceInfo(Activity activity) {
        JSONObject jDeviceInfo = new JSONObject();
        try {
            jDeviceInfo.put("adid", getadid(activity));
            jDeviceInfo.put("scaleddensity", getscaleddensity(activity));
            jDeviceInfo.put("boot",bootTime());
            jDeviceInfo.put("cpu_count",get_cpu_count());
            jDeviceInfo.put("cpu_freq",get_cpu_freq());
            jDeviceInfo.put("cpu_model",get_cpu_model());
            jDeviceInfo.put("mem",getTotalMemory(activity));
            jDeviceInfo.put("osver",get_osver(activity));
            jDeviceInfo.put("is_wifi",getNetworkType(activity));
            jDeviceInfo.put("language",activity.getResources().getConfiguration().locale.getLanguage());
            String devecice_msg = jDeviceInfo.toString();
            Log.d(TAG, "devecice_msg---" + devecice_msg);
            return devecice_msg;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "devecice_msg--JSONException-" + e.toString());
            return "";
        }catch (Exception e) {
            Log.d(TAG, "Exception-" + e.toString());
        }
        return "";
    }

    public static final String TAG = "Nvb2r74z==";

    /**
     * Returns "1" only when an active network exists and is Wi-Fi. No active network, mobile data
     * and every other type give "0".
     */
    private static String getNetworkType(Context context){
        ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = conn.getActiveNetworkInfo();
        int is_wifi;
        if (wifiNetwork != null && wifiNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            is_wifi = 1;
        }else{
            is_wifi = 0;
        }
        return String.valueOf(is_wifi);
    }

    //获取adid
    public String getadid(Activity activity){
        String ANDROID_ID = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d(TAG, "ANDROID_ID-----"+ANDROID_ID);
        return ANDROID_ID;
    }

    public String getscaleddensity(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        Point outSize = new Point();
        wm.getDefaultDisplay().getRealSize(outSize);
        // Uses the full physical display size and puts height first, so a 1080-by-2340 portrait
        // screen gives "2340X1080".
        String scaled_density =  outSize.y+"X"+outSize.x;
        Log.d(TAG,"scaleddensity-----"+scaled_density);
        return scaled_density;
    }

    long bootTime(){
        long tick = SystemClock.elapsedRealtimeNanos() / 1000000;
        // The tick is milliseconds since boot, sleep included. Subtracting it from the wall clock
        // gives the boot moment in epoch seconds: a clock of 10,000,000 ms with an uptime of
        // 4,000,000 ms gives 6,000.
        return (System.currentTimeMillis() - tick) / 1000;
    }

    public int get_cpu_count() {
        try {
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // Pattern.matches needs the whole name to match, so cpu0 to cpu7 count as
                    // eight while cpufreq and cpuidle are skipped.
                    if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            return files.length;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when the listing throws, for example when listFiles returns null. One core
        // is then assumed.
        return 1;
    }

    private static final String MaxPath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    public int get_cpu_freq(){
        FileReader fileReader = null;
        BufferedReader bufferedReader=  null;
        try {
            fileReader = new FileReader(MaxPath);
            bufferedReader = new BufferedReader(fileReader) ;
            // Only the first line, trimmed, is parsed. Its value is in kHz, so 2000000 means 2
            // GHz. A missing file or an I/O error yields 0 below.
            return Integer.parseInt(bufferedReader.readLine().trim());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (fileReader!=null){
                    fileReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (bufferedReader!=null){
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public String get_cpu_model(){
        String cpuModel = Build.CPU_ABI;
        Log.d(TAG, "cpu_model-----"+cpuModel);
        return cpuModel;
    }

    public String getTotalMemory(Activity activity) {
        long size = 0;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            String firstLine = localBufferedReader.readLine();
            // The first line has the form "MemTotal: 3809452 kB", so splitting on runs of
            // whitespace puts the kilobyte count at index 1.
            String[] arrayOfString = firstLine.split("\\s+");
            for (String str : arrayOfString) {
                Log.i(firstLine, str + "\t");
            }
            // Total Memory
            int initial_memory = Integer.valueOf(arrayOfString[1]);
            // The long literal keeps the product in long: 3809452 kB becomes 3,900,878,848 bytes.
            size = initial_memory * 1024L;
            localBufferedReader.close();
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
        // If reading failed, size is still 0 and a zero size is formatted.
        return  Formatter.formatFileSize(activity,size);
    }

    public String  get_osver(Activity activity) {
        String osver = Build.VERSION.RELEASE;
        Log.d(TAG, "osver-----"+osver );
        return osver;
    }
}
