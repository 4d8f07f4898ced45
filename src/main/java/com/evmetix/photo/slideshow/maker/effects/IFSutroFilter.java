/*
 * Rows sum to 0.9, 0.8 and 1.0, so at full intensity a grey of 0.5 darkens to 0.45, 0.4 and 0.5.
 */
package com.evmetix.photo.slideshow.maker.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/** Sutro: dark, purple-brown. */
public class IFSutroFilter extends GPUImageColorMatrixFilter {
    public IFSutroFilter(Context context) {
        super(1.0f, new float[]{
                0.6f, 0.2f, 0.1f, 0f,
                0.2f, 0.5f, 0.1f, 0f,
                0.2f, 0.2f, 0.6f, 0f,
                0f, 0f, 0f, 1f});
    }
}
