/*
 * At full intensity the rows sum to 0.9, 1.1 and 1.5, so grey 0.5 leaves as 0.45, 0.55, 0.75,
 * alpha untouched.
 */
package com.evmetix.photo.slideshow.maker.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/** Hudson: cool and blue. */
public class IFHudsonFilter extends GPUImageColorMatrixFilter {
    public IFHudsonFilter(Context context) {
        super(1.0f, new float[]{
                0.9f, 0f, 0f, 0f,
                0f, 1.0f, 0.1f, 0f,
                0.1f, 0.1f, 1.3f, 0f,
                0f, 0f, 0f, 1f});
    }
}
