/*
 * The blue row takes 0.1 of red away and the green row 0.1 of blue; at full intensity grey 0.5
 * becomes 0.55, 0.6, 0.3.
 */
package com.evmetix.photo.slideshow.maker.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/** Xp roll: cross-processed, green-yellow and deep. */
public class IFXprollFilter extends GPUImageColorMatrixFilter {
    public IFXprollFilter(Context context) {
        super(1.0f, new float[]{
                1.1f, 0f, 0f, 0f,
                0.2f, 1.1f, -0.1f, 0f,
                -0.1f, 0f, 0.7f, 0f,
                0f, 0f, 0f, 1f});
    }
}
