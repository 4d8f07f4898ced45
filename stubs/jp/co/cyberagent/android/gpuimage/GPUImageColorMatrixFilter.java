// Stand-in for GPUImage 1.x's GPUImageColorMatrixFilter (not served here): a 4x4 colour matrix
// whose rows give the output red, green, blue and alpha from the input (r, g, b, a), blended with
// the input by intensity (0 = unchanged, 1 = the matrix alone). Applied through Android's
// ColorMatrixColorFilter.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class GPUImageColorMatrixFilter extends GPUImageFilter {
    private final float intensity;
    private final float[] colorMatrix;

    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }

    @Override
    ColorFilter colorFilter() {
        // Android's ColorMatrix is 4x5: each row has a fifth, constant term, left at 0 here.
        float[] m = new float[20];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                m[row * 5 + col] = intensity * colorMatrix[row * 4 + col] + (row == col ? 1 - intensity : 0);
            }
        }
        return new ColorMatrixColorFilter(m);
    }
}
