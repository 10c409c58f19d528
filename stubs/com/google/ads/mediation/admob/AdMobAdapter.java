// Stand-in for the Mobile Ads SDK's AdMob adapter (an ad service, not served): the class that keys
// an AdRequest's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
