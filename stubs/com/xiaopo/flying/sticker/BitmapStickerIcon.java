// Stand-in for the sticker library's BitmapStickerIcon (com.xiaopo.flying.sticker), which is not
// served here: a drawable shown centred on one corner of the selected sticker, with the event
// that a touch on it starts.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    // Index of the corner in Sticker.corners().
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTOM = 2;

    private final Drawable drawable;
    private final int gravity;
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    void draw(Canvas canvas, float[] corners) {
        int x = (int) corners[gravity * 2], y = (int) corners[gravity * 2 + 1];
        int r = drawable.getIntrinsicWidth() / 2;
        drawable.setBounds(x - r, y - r, x + r, y + r);
        drawable.draw(canvas);
    }

    boolean isTouched(float[] corners, float x, float y) {
        return Math.hypot(x - corners[gravity * 2], y - corners[gravity * 2 + 1]) <= drawable.getIntrinsicWidth() / 2f;
    }
}
