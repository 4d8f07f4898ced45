// Stand-in for the Google Mobile Ads SDK's AdSize, which is not served here.
package com.google.android.gms.ads;

public final class AdSize {
    /** Full screen width; -1 and -2 are the width and height the SDK works out on the device. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
