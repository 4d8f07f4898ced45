/*
 * Keeps one matrix from bitmap to view coordinates; drawing, the corner icons and hit tests all
 * read it, and touches change it. Each move rebuilds the transform from a snapshot taken at touch
 * down rather than piling up small steps. setBitmap must come before the first layout, since
 * sizing, drawing and touches all read the bitmap.
 */
package com.evmetix.photo.slideshow.maker.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evmetix.photo.slideshow.maker.R;

/**
 * A view holding one bitmap sticker, placed in its middle at first. A touch on the sticker calls
 * onEdit and onTop and drags it. In edit state it draws a border, the delete icon at the top left
 * (calls onDeleteClick) and the resize icon at the bottom right (dragging it scales and turns the
 * sticker about its centre). Touches elsewhere fall through to the views below.
 */
public class StickerView_RB extends View {
    private final Matrix matrix = new Matrix();
    private final Matrix downMatrix = new Matrix();
    private final Paint borderPaint = new Paint();
    private final Drawable deleteIcon, resizeIcon;
    private Bitmap bitmap;
    /**
     * resizing is decided once per gesture at touch down and picks scale-and-turn or move for all
     * of that gesture's moves.
     */
    private boolean inEdit, resizing;
    private float downX, downY;
    private OperationListener operationListener;

    public StickerView_RB(Context context) {
        super(context);
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.icon_delete);
        resizeIcon = ContextCompat.getDrawable(context, R.drawable.icon_resize);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first sizing centres the sticker; later size changes keep its place. A 200 x
        // 100 bitmap in a 1080 x 1920 view goes to 440, 910.
        if (oldw == 0) {
            matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
        }
    }

    /** Left top, right top, right bottom, left bottom of the sticker on the view, as x, y pairs. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) {
            return;
        }
        float[] p = corners();
        // i runs 0, 2, 4, 6, and the modulo closes the last edge from left bottom back to left
        // top.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
        }
        drawIcon(canvas, deleteIcon, p[0], p[1]);
        drawIcon(canvas, resizeIcon, p[4], p[5]);
    }

    private void drawIcon(Canvas canvas, Drawable icon, float x, float y) {
        // The icon sits centred on the corner in a square as wide as the icon; its intrinsic
        // height is not used.
        int r = icon.getIntrinsicWidth() / 2;
        icon.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
        icon.draw(canvas);
    }

    private boolean onIcon(Drawable icon, float iconX, float iconY, float x, float y) {
        // A touch counts inside a circle whose radius is half the icon's width, and never outside
        // edit state.
        return inEdit && Math.hypot(x - iconX, y - iconY) <= icon.getIntrinsicWidth() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // The delete icon is tested first, so where it overlaps the resize icon a touch
                // deletes.
                if (onIcon(deleteIcon, p[0], p[1], x, y)) {
                    operationListener.onDeleteClick();
                    return true;
                }
                resizing = onIcon(resizeIcon, p[4], p[5], x, y);
                if (!resizing) {
                    // Mapping the touch through the inverse matrix tests it against the plain
                    // bitmap rectangle whatever the rotation and scale; a miss returns false so
                    // the gesture goes to views below.
                    Matrix inverse = new Matrix();
                    matrix.invert(inverse);
                    float[] point = {x, y};
                    inverse.mapPoints(point);
                    if (point[0] < 0 || point[1] < 0 || point[0] > bitmap.getWidth() || point[1] > bitmap.getHeight()) {
                        return false;
                    }
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                }
                downX = x;
                downY = y;
                downMatrix.set(matrix);
                return true;
            case MotionEvent.ACTION_MOVE:
                matrix.set(downMatrix);
                if (resizing) {
                    // The centre comes from downMatrix, so it stays fixed for the whole resize.
                    float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    downMatrix.mapPoints(c);
                    float dx0 = downX - c[0], dy0 = downY - c[1], dx = x - c[0], dy = y - c[1];
                    // Scale is the finger's distance from the centre now over its distance at
                    // touch down: 100 px then 150 px gives 1.5; the angle between the two rays
                    // turns it.
                    float scale = (float) (Math.hypot(dx, dy) / Math.hypot(dx0, dy0));
                    matrix.postScale(scale, scale, c[0], c[1]);
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(dy, dx) - Math.atan2(dy0, dx0)), c[0], c[1]);
                } else {
                    matrix.postTranslate(x - downX, y - downY);
                }
                invalidate();
                break;
        }
        // Up, cancel and other actions are consumed too; resizing keeps its value until the next
        // touch down.
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView_RB stickerView_rb);

        void onTop(StickerView_RB stickerView_rb);
    }
}
