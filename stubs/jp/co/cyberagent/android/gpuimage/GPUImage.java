// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), which is not served here and
// renders with OpenGL: the members the app calls. A filter is drawn on a Canvas instead (see
// GPUImageFilter), so the result is computed from the picture's own pixels.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class GPUImage {
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap image;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return filter.apply(image);
    }

    /** Filters the bitmap with each filter in turn and hands each result to the listener. */
    public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
                                                   ResponseListener<Bitmap> listener) {
        for (GPUImageFilter filter : filters) {
            listener.response(filter.apply(bitmap));
        }
    }

    public interface ResponseListener<T> {
        void response(T item);
    }
}
