// Stand-in for the sticker library's StickerIconEvent (com.xiaopo.flying.sticker), which is not
// served here: what a drag on an icon and its release do to the view's selected sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    default void onActionMove(StickerView view, MotionEvent event) {
    }

    void onActionUp(StickerView view, MotionEvent event);
}
