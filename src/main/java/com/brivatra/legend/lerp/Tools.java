package com.brivatra.legend.lerp;

// Names of the open-app events sent to Facebook and AppsFlyer.
public class Tools {
    public static String OpenApp() {
        return "open_app";
    }

    public static String AF_OpenApp() {
        return "af_open_app";
    }
}
