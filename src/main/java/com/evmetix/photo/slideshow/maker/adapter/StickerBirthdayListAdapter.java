package com.evmetix.photo.slideshow.maker.adapter;

import android.content.Context;
import android.graphics.Bitmap;

/** The birthday sticker list: the same adapter as the emoji list. */
public class StickerBirthdayListAdapter extends StickerEmogiListAdapter {

    public StickerBirthdayListAdapter(Context context, Bitmap[] bitmaps) {
        super(context, bitmaps);
    }
}
