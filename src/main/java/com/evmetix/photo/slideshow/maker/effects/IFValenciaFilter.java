/*
 * At full intensity each row yields one channel from the input mix, so grey 0.5 becomes 0.6, 0.525
 * and 0.45, with alpha untouched.
 */
package com.evmetix.photo.slideshow.maker.effects;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/** Valencia: warm and slightly faded. */
public class IFValenciaFilter extends GPUImageColorMatrixFilter {
    public IFValenciaFilter(Context context) {
        super(1.0f, new float[]{
                1.05f, 0.1f, 0.05f, 0f,
                0.05f, 0.95f, 0.05f, 0f,
                0.05f, 0.05f, 0.8f, 0f,
                0f, 0f, 0f, 1f});
    }
}
