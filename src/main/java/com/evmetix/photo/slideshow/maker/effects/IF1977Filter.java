/*
 * Remaps each pixel by a fixed colour matrix at full intensity, each row of four making one output
 * channel: mid-grey 0.5 becomes 0.7, 0.5, 0.525.
 */
package com.evmetix.photo.slideshow.maker.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/** 1977: a warm, pinkish fade. */
public class IF1977Filter extends GPUImageColorMatrixFilter {
    public IF1977Filter(Context context) {
        super(1.0f, new float[]{
                1.2f, 0.1f, 0.1f, 0f,
                0.05f, 0.9f, 0.05f, 0f,
                0.1f, 0.1f, 0.85f, 0f,
                0f, 0f, 0f, 1f});
    }
}
