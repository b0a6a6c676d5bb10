/*
 * Points an interstitial ad at a fixed ad unit and starts loading it, then shows it later only
 * once loading has finished, so buildInterstitialAds must run on the same ad before
 * showInterstitialAds can show anything.
 */
package exo.kpop.phone.lock.screen.wallpapers.passcode.best.app.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsAdmob {
    private static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";

    public AdsAdmob(Context context) {
    }

    public void buildInterstitialAds(InterstitialAd interstitialAd) {
        interstitialAd.setAdUnitId(INTERSTITIAL_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitialAds(InterstitialAd interstitialAd) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
