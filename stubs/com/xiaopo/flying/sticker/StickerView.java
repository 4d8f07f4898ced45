// Stand-in for the sticker library's StickerView (com.xiaopo.flying.sticker), which is not served
// here: the members the app calls. A layout that draws its stickers over its children. A touch
// selects the sticker under it and drags it (kept inside the view when constrained); a tap reports
// onStickerClicked. The selected sticker gets a border and the icons, whose events delete, zoom
// and turn, or flip it. A locked view draws no border or icons and takes no touches.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private final Matrix downMatrix = new Matrix();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private boolean locked;
    private boolean constrained;
    private BitmapStickerIcon currentIcon;
    private float downX, downY;
    private long lastClickTime;
    OnStickerOperationListener listener;
    Sticker current;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    /**
     * The sticker is placed using the view's size at the moment of the call, and it is not scaled.
     * The library waits until the view is laid out and scales the sticker down to fit it. The
     * listener must be set before this is called, since here it is called with no null check,
     * unlike in the library.
     */
    public void addSticker(Sticker sticker) {
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        current = sticker;
        listener.onStickerAdded(sticker);
        invalidate();
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || current == null) {
            return;
        }
        float[] p = current.corners();
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
        }
        for (BitmapStickerIcon icon : icons) {
            icon.draw(canvas, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // Only one pointer is followed here. The library also lets a second finger zoom and turn
        // the selected sticker.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentIcon = null;
                if (current != null) {
                    for (BitmapStickerIcon icon : icons) {
                        if (icon.isTouched(current.corners(), x, y)) {
                            currentIcon = icon;
                        }
                    }
                }
                if (currentIcon == null) {
                    // The last sticker added is drawn on top, so it wins.
                    current = null;
                    for (Sticker sticker : stickers) {
                        if (sticker.contains(x, y)) {
                            current = sticker;
                        }
                    }
                    invalidate();
                    if (current == null) {
                        return false;
                    }
                    listener.onStickerTouchedDown(current);
                }
                downX = x;
                downY = y;
                downMatrix.set(current.matrix);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                } else {
                    current.matrix.set(downMatrix);
                    current.matrix.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        float[] c = center(current.matrix);
                        current.matrix.postTranslate(Math.max(0, Math.min(getWidth(), c[0])) - c[0],
                                Math.max(0, Math.min(getHeight(), c[1])) - c[1]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                } else if (Math.hypot(x - downX, y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    listener.onStickerClicked(current);
                    if (event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                        listener.onStickerDoubleTapped(current);
                    }
                    lastClickTime = event.getEventTime();
                } else {
                    listener.onStickerDragFinished(current);
                }
                break;
        }
        invalidate();
        return true;
    }

    private float[] center(Matrix matrix) {
        float[] c = {current.getWidth() / 2f, current.getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    void zoomAndRotateCurrentSticker(MotionEvent event) {
        float[] c = center(downMatrix);
        float dx0 = downX - c[0], dy0 = downY - c[1], dx = event.getX() - c[0], dy = event.getY() - c[1];
        float scale = (float) (Math.hypot(dx, dy) / Math.hypot(dx0, dy0));
        current.matrix.set(downMatrix);
        current.matrix.postScale(scale, scale, c[0], c[1]);
        current.matrix.postRotate((float) Math.toDegrees(Math.atan2(dy, dx) - Math.atan2(dy0, dx0)), c[0], c[1]);
    }

    void removeCurrentSticker() {
        stickers.remove(current);
        listener.onStickerDeleted(current);
        current = null;
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }
}
