/*
 * A full-intensity colour matrix whose rows give red, green and blue out; a mid-grey of 0.5 comes
 * out 0.55, 0.6, 0.65, lighter toward blue.
 */
package com.evmetix.photo.slideshow.maker.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/** Amaro: brighter, with cool highlights. */
public class IFAmaroFilter extends GPUImageColorMatrixFilter {
    public IFAmaroFilter(Context context) {
        super(1.0f, new float[]{
                1.1f, 0f, 0f, 0f,
                0f, 1.15f, 0.05f, 0f,
                0f, 0.05f, 1.25f, 0f,
                0f, 0f, 0f, 1f});
    }
}
