/*
 * Negative weights take other channels away from each; a grey of 0.5 becomes red 0.55, green
 * 0.525, blue 0.4 at full intensity.
 */
package com.evmetix.photo.slideshow.maker.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/** Hefe: saturated and warm. */
public class IFHefeFilter extends GPUImageColorMatrixFilter {
    public IFHefeFilter(Context context) {
        super(1.0f, new float[]{
                1.3f, -0.1f, -0.1f, 0f,
                -0.05f, 1.15f, -0.05f, 0f,
                -0.1f, -0.1f, 1.0f, 0f,
                0f, 0f, 0f, 1f});
    }
}
