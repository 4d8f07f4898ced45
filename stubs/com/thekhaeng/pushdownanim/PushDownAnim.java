// Stand-in for the PushDownAnim library (com.thekhaeng:pushdown-anim-click), which is not served
// here: the chained setters the screens call; views shrink a little while pressed.
package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class PushDownAnim {
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final View[] views;
    private int mode = 0;
    private float scale = 0.97f;
    private long durationPush = 50;
    private long durationRelease = 125;
    private TimeInterpolator interpolatorPush = DEFAULT_INTERPOLATOR;
    private TimeInterpolator interpolatorRelease = DEFAULT_INTERPOLATOR;

    private PushDownAnim(View... views) {
        this.views = views;
    }

    /**
     * One object serves every view passed in here. The library returns a separate list type when
     * it is given several views.
     */
    public static PushDownAnim setPushDownAnimTo(View... views) {
        PushDownAnim anim = new PushDownAnim(views);
        anim.setOnTouchEvent();
        return anim;
    }

    /**
     * mode 0 takes scale as a factor; mode 1 shrinks the view by that many dp.
     */
    public PushDownAnim setScale(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        durationPush = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        durationRelease = duration;
        return this;
    }

    public PushDownAnim setInterpolatorPush(TimeInterpolator interpolator) {
        interpolatorPush = interpolator;
        return this;
    }

    public PushDownAnim setInterpolatorRelease(TimeInterpolator interpolator) {
        interpolatorRelease = interpolator;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    private float pressedScale(View view) {
        if (mode == 0) {
            return scale;
        }
        float shrink = scale * view.getResources().getDisplayMetrics().density;
        int width = view.getWidth();
        return width > shrink ? (width - shrink) / width : 1f;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setOnTouchEvent() {
        for (final View view : views) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        float to = pressedScale(v);
                        v.animate().scaleX(to).scaleY(to).setDuration(durationPush)
                                .setInterpolator(interpolatorPush).start();
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        v.animate().scaleX(1f).scaleY(1f).setDuration(durationRelease)
                                .setInterpolator(interpolatorRelease).start();
                    }
                    return false;
                }
            });
        }
    }
}
