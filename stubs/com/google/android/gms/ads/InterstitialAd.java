// Stand-in for Google Mobile Ads' InterstitialAd (not served here; an ad service is not rebuilt).
// It never has an ad to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Never true here; the real ad is true once one has loaded.
        return false;
    }

    public void show() {
    }
}
