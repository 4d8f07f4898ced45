// Stand-in for the Google Mobile Ads SDK's banner AdView, which is not served here: a real view
// group; with no ad server a load never fills, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad server: the banner never fills and stays empty. */
    public void loadAd(AdRequest request) {
    }
}
