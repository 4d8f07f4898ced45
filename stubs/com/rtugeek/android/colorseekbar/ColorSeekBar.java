// Stand-in for ColorSeekBar (com.rtugeek.android.colorseekbar), which is not served here: the
// members the app calls. A bar painted with a colour gradient; touching or dragging along it
// picks the colour under the finger and reports it.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

public class ColorSeekBar extends View {
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    private final Paint paint = new Paint();
    private final Paint thumbPaint = new Paint();
    private OnColorChangeListener onColorChangeListener;
    private int color = COLORS[0];
    private float thumbX;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        paint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        canvas.drawRect(thumbX - 3, 0, thumbX + 3, getHeight(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        thumbX = Math.max(0, Math.min(getWidth(), event.getX()));
        // The same colour the gradient shows at thumbX: a blend of the two stops around it.
        float at = thumbX / getWidth() * (COLORS.length - 1);
        int stop = Math.min((int) at, COLORS.length - 2);
        color = ColorUtils.blendARGB(COLORS[stop], COLORS[stop + 1], at - stop);
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener((int) (thumbX * 100 / getWidth()), 0, color);
        }
        invalidate();
        return true;
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }
}
