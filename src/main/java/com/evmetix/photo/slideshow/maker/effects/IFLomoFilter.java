/*
 * Each row sums to 1, so greys pass unchanged while colours spread apart: (0.6, 0.4, 0.4) becomes
 * (0.7, 0.36, 0.36) at full intensity.
 */
package com.evmetix.photo.slideshow.maker.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/** Lomo: strongly saturated. */
public class IFLomoFilter extends GPUImageColorMatrixFilter {
    public IFLomoFilter(Context context) {
        super(1.0f, new float[]{
                1.5f, -0.3f, -0.2f, 0f,
                -0.2f, 1.4f, -0.2f, 0f,
                -0.2f, -0.3f, 1.5f, 0f,
                0f, 0f, 0f, 1f});
    }
}
