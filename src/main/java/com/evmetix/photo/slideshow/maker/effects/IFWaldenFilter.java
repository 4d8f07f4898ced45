/*
 * Green's row totals 1.25 and blue's 0.8, so at full intensity a grey of 0.5 comes out 0.525,
 * 0.625, 0.4.
 */
package com.evmetix.photo.slideshow.maker.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/** Walden: washed in greenish yellow. */
public class IFWaldenFilter extends GPUImageColorMatrixFilter {
    public IFWaldenFilter(Context context) {
        super(1.0f, new float[]{
                0.95f, 0.1f, 0f, 0f,
                0.1f, 1.1f, 0.05f, 0f,
                0f, 0.1f, 0.7f, 0f,
                0f, 0f, 0f, 1f});
    }
}
