package com.evmetix.photo.slideshow.maker.adapter;

import android.content.Context;
import android.graphics.Bitmap;

/** The text sticker list: the same adapter as the emoji list. */
public class StickerTextListAdapter extends StickerEmogiListAdapter {

    public StickerTextListAdapter(Context context, Bitmap[] bitmaps) {
        super(context, bitmaps);
    }
}
