package com.evmetix.photo.slideshow.maker.effects;

import android.graphics.Bitmap;

/** Shared effect state: the index of the last filter applied and the picture it gave. */
public class Utils {
    public static int filterIndex;
    public static Bitmap tempbitmap;
    public static Bitmap rotbitmap;
}
