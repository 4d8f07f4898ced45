/*
 * Each row mixes a little of every channel into one output; grey 0.5 turns to 0.65, 0.55, 0.525 at
 * full intensity, alpha untouched.
 */
package com.evmetix.photo.slideshow.maker.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/** Nashville: a peach-pink fade. */
public class IFNashvilleFilter extends GPUImageColorMatrixFilter {
    public IFNashvilleFilter(Context context) {
        super(1.0f, new float[]{
                1.0f, 0.2f, 0.1f, 0f,
                0.1f, 0.85f, 0.15f, 0f,
                0.2f, 0.1f, 0.75f, 0f,
                0f, 0f, 0f, 1f});
    }
}
