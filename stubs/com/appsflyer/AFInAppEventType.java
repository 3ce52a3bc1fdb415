// Stand-in for the AppsFlyer SDK (ad attribution): the service is not reachable here.
package com.appsflyer;

public class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
}
