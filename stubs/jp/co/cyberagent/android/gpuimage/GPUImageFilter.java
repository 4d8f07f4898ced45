// Stand-in for GPUImage 1.x's GPUImageFilter (not served here): the plain filter, which leaves
// the picture as it is. Subclasses give a ColorFilter that the picture is drawn through.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

public class GPUImageFilter {

    ColorFilter colorFilter() {
        return null;
    }

    /** A new ARGB_8888 copy of the bitmap drawn through this filter's ColorFilter. */
    Bitmap apply(Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(colorFilter());
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
