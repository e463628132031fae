package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK's entry point: no ad network is reached, so there is nothing to set up.
 */
public class MobileAds {
    /**
     * Does nothing here, unlike the SDK's initialize, which sets up the ads SDK for the app.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
