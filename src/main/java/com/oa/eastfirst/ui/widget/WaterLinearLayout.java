/*
 * Adds a press ripple and click routing to a row of children, which are treated as laid out left
 * to right. dispatchTouchEvent passes each event to handleTouch. On down it picks the child under
 * the finger and grows a circle centered on that child. On up or cancel it shrinks the circle,
 * waiting for the press animation through the animator field and the animating flag it shares with
 * WaterLinearPressListener. The touch listener set in init clicks the picked child on up.
 * setRadius fades the paint as the radius moves between 35 dp and maxRadius.
 */
package com.oa.eastfirst.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

@SuppressLint("ClickableViewAccessibility")
public class WaterLinearLayout extends LinearLayout {

    private float radius;
    private int color;
    private float alpha;
    private float density;
    private RadialGradient shader;
    private float centerX;
    private float centerY;
    private Paint paint;
    private float maxRadius;
    private Rect bounds;
    private Path path = new Path();
    private int selectedIndex;
    com.nineoldandroids.animation.ObjectAnimator animator;
    boolean animating = false;
    private boolean hoverEnabled = true;
    private boolean pending = false;
    private float diagonal;

    public WaterLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public WaterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterLinearLayout(Context context) {
        super(context);
        init();
    }

    /**
     * At density 3, 35 dp gives 105.5, which is cast to 105.
     */
    private int dpToPx(int valueInDp) {
        return (int) (valueInDp * density + 0.5f);
    }

    public void init() {
        this.density = getContext().getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(100);
        // An alpha of 0.7 gives the gradient center an alpha of 56 against the rim's 80.
        setColorAndAlpha(0x50000000, 0.7f);
        // The listener returns true for every event, reporting each one as handled by this layout.
        setOnTouchListener(new WaterLinearTouchListener(this));
    }

    final void performSelectedClick(MotionEvent event) {
        // The stored index is checked again against the current child count and visibility. An
        // index of 3 with only two children clicks nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && getChildCount() > selectedIndex && getChildAt(selectedIndex).getVisibility() == View.VISIBLE) {
            getChildAt(selectedIndex).performClick();
        }
    }

    /**
     * Returns the child whose horizontal span strictly contains x. Widths 100, 100 and 100 with x
     * = 150 give 1, since 100 < 150 < 200. An x on a border, such as 100, an x past every child,
     * and any action other than down all give 0.
     */
    private int childIndexAt(MotionEvent event) {
        float startX = 0, endX = 0;
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return 0;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Compared before startX advances, so this tests the left edge of child i.
            boolean greaterThanStart = event.getX() > startX;
            startX += child.getWidth();
            endX += child.getWidth();
            boolean lessThanEnd = event.getX() < endX;
            if (greaterThanStart && lessThanEnd) {
                return i;
            }
        }
        return 0;
    }

    public void setColorAndAlpha(int color, float alpha) {
        this.color = color;
        this.alpha = alpha;
    }

    public void setHover(boolean enable) {
        this.hoverEnabled = enable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.diagonal = (float)Math.sqrt(w*w + h*h);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        handleTouch(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * touch event handler
     */
    public void handleTouch(MotionEvent event) {
        // Runs the layout's own onTouchEvent directly on every event, in addition to normal
        // dispatch.
        super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The pick happens even when the layout is disabled or hover is off, so a later up
            // still clicks that child.
            selectedIndex = childIndexAt(event);
        }
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled() && this.hoverEnabled) {
            bounds = new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
            // Needs at least one child, since getChildAt gives null for an empty layout.
            // childIndexAt only returns an index below the count, or 0.
            View child = getChildAt(selectedIndex);
            centerX = com.nineoldandroids.view.ViewHelper.getX(child)  + (child.getWidth()/2);
            centerY = this.getHeight()/2;
            // Uses integer division: a 150-pixel child gives 300 / 3 = 100 pixels.
            maxRadius = (2*child.getWidth()/3);
            // Grows from 35 dp to maxRadius in 120 ms.
            animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "radius", new float[]{dpToPx(35), maxRadius}).setDuration(120);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new WaterLinearPressListener(this, event));
            animator.start();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && isEnabled() && this.hoverEnabled) {

        } else if ((event.getActionMasked() == MotionEvent.ACTION_CANCEL || event.getActionMasked() == MotionEvent.ACTION_UP) && isEnabled()) {

            // The shrink animator is built and stored on every up or cancel. If the press
            // animation is still running, WaterLinearPressListener finds this new animator when
            // the press ends and starts it.
            animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "radius", new float[]{maxRadius, dpToPx(35)});
            animator.setDuration(120);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new WaterLinearReleaseListener(this));
            // When the flag is still set, the start is left to the listener of the animation that
            // set it.
            if(!animating) {
                animator.start();
            }
        }
    }

    public int blendColor(int color, float alpha) {
        // Scales only the alpha channel: 80 at 0.7 gives 56.
        int a = Math.round(Color.alpha(color) * alpha);
        int r = Color.red(color); int g = Color.green(color); int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // A gradient needs a positive radius, so 0 only stores the value and redraws with the old
        // paint.
        if(this.radius > 0) {
            shader = new RadialGradient(centerX, centerY, this.radius, blendColor(color, alpha), color, Shader.TileMode.MIRROR);
            // At density 2, 35 dp is 70 pixels. With maxRadius 100, a radius of 70 gives alpha 0,
            // 85 gives 0.5 (alpha 50), and 100 gives 100.
            float percent = (radius - dpToPx(35)) / (maxRadius - dpToPx(35));
            paint.setAlpha((int)(percent*100));
            paint.setShader(shader);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isInEditMode()) {
            return;
        }
        // The center is the one fixed on the last down.
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
