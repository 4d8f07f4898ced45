/*
 * Each row sums to 1, keeping greys, while the 0.7 diagonal mixes in other channels: pure red (1,
 * 0, 0) becomes 0.7, 0.15, 0.1.
 */
package com.evmetix.photo.slideshow.maker.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/** Sierra: faded, low in saturation. */
public class IFSierraFilter extends GPUImageColorMatrixFilter {
    public IFSierraFilter(Context context) {
        super(1.0f, new float[]{
                0.7f, 0.2f, 0.1f, 0f,
                0.15f, 0.7f, 0.15f, 0f,
                0.1f, 0.2f, 0.7f, 0f,
                0f, 0f, 0f, 1f});
    }
}
