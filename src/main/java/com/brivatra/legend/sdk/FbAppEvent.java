/*
 * Static helpers that log purchases and named custom events through a new AppEventsLogger created
 * for the given context on each call.
 */
package com.brivatra.legend.sdk;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FbAppEvent
{
    private static final String TAG = "FbAppEvent";

    public static AppEventsLogger getLogger(Context context)
    {
        return AppEventsLogger.newLogger(context);
    }

    /**
     * Currency.getInstance throws for a code it does not recognize as an ISO 4217 currency, so no
     * purchase is logged in that case.
     */
    public static void logPurchase(Context context, double amount, String currencyCode)
    {
        AppEventsLogger logger = getLogger(context);
        BigDecimal price = BigDecimal.valueOf(amount);
        Currency currency = Currency.getInstance(currencyCode);
        logger.logPurchase(price, currency);
    }

    public static void logEventTrack(Context context, String event)
    {
        AppEventsLogger logger = getLogger(context);
        logger.logEvent(event);
    }
}
