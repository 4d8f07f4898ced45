/*
 * Applied at full intensity, the rows turn a grey of 0.5 into red 0.55, green 0.5 and blue 0.45;
 * alpha passes through unchanged.
 */
package com.evmetix.photo.slideshow.maker.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/** Earlybird: a faded sepia. */
public class IFEarlybirdFilter extends GPUImageColorMatrixFilter {
    public IFEarlybirdFilter(Context context) {
        super(1.0f, new float[]{
                0.6f, 0.4f, 0.1f, 0f,
                0.3f, 0.6f, 0.1f, 0f,
                0.2f, 0.3f, 0.4f, 0f,
                0f, 0f, 0f, 1f});
    }
}
