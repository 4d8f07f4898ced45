// Stand-in for the Google Mobile Ads SDK's AdMob mediation adapter class, not served here: the
// screens use it only as the key of AdRequest.Builder.addNetworkExtrasBundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
