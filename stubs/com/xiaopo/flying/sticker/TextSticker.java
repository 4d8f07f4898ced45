// Stand-in for the sticker library's TextSticker (com.xiaopo.flying.sticker), which is not
// served here: a text laid out at its own width, with colour, alignment, font and shadow.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;

    public TextSticker(Context context) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics()));
        resizeText();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        resizeText();
    }

    public void setTextShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    /** Lays the text out again; its size follows the text, the font and the text size. */
    public void resizeText() {
        int width = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, paint)));
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(alignment).build();
    }

    @Override
    int getWidth() {
        return layout.getWidth();
    }

    @Override
    int getHeight() {
        return layout.getHeight();
    }

    @Override
    void drawContent(Canvas canvas) {
        layout.draw(canvas);
    }
}
