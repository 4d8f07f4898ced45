/*
 * Each row of the matrix mixes the input into one output channel at full intensity, so grey 0.5
 * turns into 0.6, 0.55 and 0.45.
 */
package com.evmetix.photo.slideshow.maker.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/** Brannan: muted, yellowish and low in blue. */
public class IFBrannanFilter extends GPUImageColorMatrixFilter {
    public IFBrannanFilter(Context context) {
        super(1.0f, new float[]{
                0.9f, 0.3f, 0f, 0f,
                0.2f, 0.9f, 0f, 0f,
                0.1f, 0.2f, 0.6f, 0f,
                0f, 0f, 0f, 1f});
    }
}
