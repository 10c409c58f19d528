// Stand-in for the Mobile Ads SDK's interstitial (an ad service, not served). There is no ad
// network, so a load fills at once; there is no ad screen, so show() ends as a closed ad does.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    AdRequest request;
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
