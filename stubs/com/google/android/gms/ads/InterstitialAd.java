package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for an AdMob interstitial: it loads at once and counts the times it was shown; no ad
 * screen opens.
 */
public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;
    private int shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Loads at once with no network, unlike the SDK, which reports the result later through an
     * AdListener.
     */
    public void loadAd(AdRequest request) {
        loaded = adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shown once; a new load is needed before it shows again. */
    public void show() {
        if (loaded) {
            shown++;
            loaded = false;
        }
    }

    public int getShownCount() {
        return shown;
    }
}
