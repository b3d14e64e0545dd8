/*
 * Draws the pull-down header: a filled strip with a curved bulge hanging from its top edge, whose
 * lowest point follows widthOffset. The owning layout sets the height and widthOffset while the
 * finger moves, and calls settle when the refresh ends. settle animates the bulge back to the
 * middle and then reports through OnAnimationDoneListener. Sizes come in as dp through
 * setPullParams and are stored as pixels.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * The elastic strip under the home header while it is pulled down: the back colour fills the
 * strip and a fore-colour bulge hangs from its top under the finger (setWidthOffset, a fraction
 * of the width). The strip grows to pullHeight and then deltaHeight more.
 */
public class AnimationView extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint forePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int pullHeight;
    private int deltaHeight;
    private int radius;
    /**
     * The fraction of the width that the bulge leans toward, clamped to 0..1; 0.5 is the middle.
     */
    private float widthOffset = 0.5f;

    /** Told when the strip has settled after a pull (see settle). */
    public interface OnAnimationDoneListener {
        void onAnimationDone();
    }

    private OnAnimationDoneListener doneListener;

    public AnimationView(Context context) {
        super(context);
    }

    public void setOnAnimationDoneListener(OnAnimationDoneListener listener) {
        doneListener = listener;
    }

    /**
     * The bulge swings back under the middle (200 ms); then the done listener is told.
     */
    public void settle() {
        // Starts from wherever the bulge is now. A call made while it is already centred still
        // takes 200 ms before the listener fires.
        ValueAnimator back = ValueAnimator.ofFloat(widthOffset, 0.5f);
        back.setDuration(200);
        back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setWidthOffset((Float) animation.getAnimatedValue());
            }
        });
        back.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (doneListener != null) {
                    doneListener.onAnimationDone();
                }
            }
        });
        back.start();
    }

    public void setAniBackColor(int color) {
        backPaint.setColor(color);
        invalidate();
    }

    public void setAniForeColor(int color) {
        forePaint.setColor(color);
        invalidate();
    }

    /**
     * Both in dp.
     */
    public void setPullParams(int pullHeight, int deltaHeight) {
        float density = getResources().getDisplayMetrics().density;
        // Truncated to whole pixels: at density 2.75, 100 dp gives 275 and 50 dp gives 137.
        this.pullHeight = (int) (pullHeight * density);
        this.deltaHeight = (int) (deltaHeight * density);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getPullHeight() {
        return pullHeight;
    }

    public int getDeltaHeight() {
        return deltaHeight;
    }

    public void setWidthOffset(float offset) {
        widthOffset = Math.max(0f, Math.min(1f, offset));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, backPaint);
        float top = Math.min(h, pullHeight);
        // Example with h 300, pullHeight 200 and radius 20: top is 200 and bulge is 100 + 100 + 20
        // = 220. Both sides of the curve end at y 100, and the control point at 220 puts its
        // lowest point at 160. Any height past pullHeight goes entirely into the bulge.
        float bulge = Math.max(0, h - pullHeight) + top / 2 + radius;
        float x = w * widthOffset;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, top / 2);
        // The curve runs back from the right edge to the left with its control point at x, so the
        // bulge leans toward the finger.
        path.quadTo(x, bulge, 0, top / 2);
        path.close();
        canvas.drawPath(path, forePaint);
    }
}
