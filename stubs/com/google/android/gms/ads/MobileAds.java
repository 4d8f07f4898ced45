// Stand-in for the Google Mobile Ads SDK's MobileAds (pre-20 API), which is not served here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    /** There is no ad server here, so there is nothing to start. */
    public static void initialize(Context context, String applicationId) {
    }
}
