// Stand-in for Facebook's Audience Network SDK (com.facebook.ads.AudienceNetworkAds), not served
// here: no ad process is ever started, so the app always runs in its own process.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
