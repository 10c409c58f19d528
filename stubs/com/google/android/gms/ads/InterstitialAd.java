// Stand-in for the Mobile Ads SDK's interstitial (an ad service, not served). There is no ad
// network, so a load fills at once while the device is online and fails while it is offline; there
// is no ad screen, so show() ends as a closed ad does.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InterstitialAd {

    AdRequest request;
    private boolean loaded;
    private AdListener listener;
    private final Context context;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * The id is ignored in this stub; the SDK keeps it, and its loadAd throws if no id was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        loaded = network != null && network.isConnected();
        if (!loaded && listener != null) {
            listener.onAdFailedToLoad(2); // the SDK's network error code
        }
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
