/*
 * Rows sum to 1.4, 1.1 and 0.6, so at full intensity a grey of 0.5 comes out 0.7, 0.55, 0.3.
 */
package com.evmetix.photo.slideshow.maker.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/** Lord Kelvin: an orange glow. */
public class IFLordKelvinFilter extends GPUImageColorMatrixFilter {
    public IFLordKelvinFilter(Context context) {
        super(1.0f, new float[]{
                1.3f, 0.1f, 0f, 0f,
                0.1f, 1.0f, 0f, 0f,
                0f, 0f, 0.6f, 0f,
                0f, 0f, 0f, 1f});
    }
}
