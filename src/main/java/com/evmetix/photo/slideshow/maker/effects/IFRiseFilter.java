/*
 * The red row totals 1.25, green 1.15 and blue only 0.85, so at full intensity grey 0.5 becomes
 * 0.625, 0.575, 0.425.
 */
package com.evmetix.photo.slideshow.maker.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/** Rise: a soft golden light. */
public class IFRiseFilter extends GPUImageColorMatrixFilter {
    public IFRiseFilter(Context context) {
        super(1.0f, new float[]{
                1.15f, 0.1f, 0f, 0f,
                0.05f, 1.1f, 0f, 0f,
                0f, 0f, 0.85f, 0f,
                0f, 0f, 0f, 1f});
    }
}
