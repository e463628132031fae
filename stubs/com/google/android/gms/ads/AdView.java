package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for an AdMob banner: a plain grey strip that says "Ad" once an ad is loaded for it.
 */
public class AdView extends TextView {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Sets text at once; the SDK banner fetches its ad over the network.
     */
    public void loadAd(AdRequest request) {
        setText(adUnitId != null ? "Ad" : "");
    }
}
