/*
 * The red row totals 1.5, green 0.8 and blue 0.5, so at full intensity grey 0.5 becomes 0.75, 0.4,
 * 0.25; alpha keeps its value.
 */
package com.evmetix.photo.slideshow.maker.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/** Toaster: a strong red-orange burn. */
public class IFToasterFilter extends GPUImageColorMatrixFilter {
    public IFToasterFilter(Context context) {
        super(1.0f, new float[]{
                1.2f, 0.2f, 0.1f, 0f,
                0f, 0.8f, 0f, 0f,
                0f, 0f, 0.5f, 0f,
                0f, 0f, 0f, 1f});
    }
}
