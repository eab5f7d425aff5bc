// Stand-in for the Google Mobile Ads SDK, which is not served here: a load is reported to the
// listener on the main thread after loadAd returns, as the SDK loads in the background, and
// show() logs the ad unit in place of a full-screen ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * This always reports success and never fails, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    /**
     * This logs even before any load, while the SDK shows nothing unless an ad is loaded.
     */
    public void show() {
        Log.i("Ads", "interstitial shown: " + adUnitId);
    }
}
