/*
 * Draws a touch ripple on a GridView: a filled circle with a radial gradient centered on the
 * finger. dispatchTouchEvent hands each event to handleTouch before the grid's own handling. Down
 * grows the circle with an ObjectAnimator on the "radius" property, which calls setRadius each
 * frame; move drags the circle, and up expands it further. setRadius rebuilds the shader around
 * the current touch point and invalidates, and onDraw paints the circle. The animating flag, set
 * by the two animator listeners, tells move events whether an animation owns the radius.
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridView;

@SuppressLint("ClickableViewAccessibility")
public class WaterGridView extends GridView {

    private float radius;
    private float alpha;
    private int color;
    private Rect bounds;
    private Path path = new Path();
    private Paint paint;
    private float density;
    private float diagonal = 50;
    private RadialGradient shader;
    private com.nineoldandroids.animation.ObjectAnimator animator;
    private int baseRadiusDp = 40;
    private float touchX;
    private float touchY;
    boolean animating = false;
    private boolean hoverEnabled = true;

    public WaterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public WaterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterGridView(Context context) {
        super(context);
        init();
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 40 dp gives 60.5, which is cast to 60.
     */
    private int dpToPx(int valueInDp) {
        return (int) (valueInDp * density + 0.5f);
    }

    public void init() {
        // Every constructor calls init, so density is set before any dpToPx call.
        this.density = getContext().getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(100);
        // An alpha of 0 makes the gradient's center fully transparent (0x50 times 0 is 0), fading
        // to 0x50000000 at the rim.
        setColorAndAlpha(0x50000000, 0);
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
        // A 300 by 400 view gives 500.
        this.diagonal = (float)Math.sqrt(w*w + h*h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent me) {
        return super.onInterceptTouchEvent(me);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // The ripple sees every event first; handleTouch's return value does not affect dispatch,
        // which the grid still performs.
        handleTouch(me);
        return super.dispatchTouchEvent(me);
    }

    /**
     * touch event handler
     */
    public boolean handleTouch(MotionEvent event) {
        // false is returned only when none of the branches below match; the superclass touch
        // handling runs once through dispatchTouchEvent.
        boolean retValue = false;
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled() && this.hoverEnabled) {
            bounds = new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
            this.touchX = event.getX();
            this.touchY = event.getY();
            // Grows from 0 to 40 dp in 400 ms. ObjectAnimator finds setRadius by the property
            // name, so renaming that method stops the ripple.
            animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "radius", new float[]{0, dpToPx(baseRadiusDp)}).setDuration(400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new WaterGridPressListener(this));
            animator.start();
            return true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && isEnabled() && this.hoverEnabled) {
            this.touchX = event.getX();
            this.touchY = event.getY();
            if(!animating) {
                // Only outside an animation: the circle jumps to 50 dp and follows the finger,
                // because setRadius recenters the gradient on the new touch point.
                this.setRadius(dpToPx(50));
            }
            return true;
        } else if ((event.getActionMasked() == MotionEvent.ACTION_UP) && isEnabled()) {
            this.touchX = event.getX();
            this.touchY = event.getY();
            // This is the distance from the view's top-left corner to the release point: a release
            // at (30, 40) gives 50 pixels.
            float releaseRadius = (float)Math.sqrt(touchX*touchX + touchY*touchY);
            if(animating || (animator != null && animator.isRunning())) {
                // animating only becomes true through a listener on an animator built on down, so
                // animator is set here. Cancelling it keeps two animations from writing the
                // radius.
                animator.cancel();
            }
            // Starts at 40 dp whatever size the circle had, and runs for 120 ms.
            animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "radius", new float[]{dpToPx(baseRadiusDp), releaseRadius});
            animator.setDuration(120);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new WaterGridReleaseListener(this));
            animator.start();
            return true;
        }
        // Reached by cancel and other actions, and by down or move when the grid is disabled or
        // hover is off.
        return retValue;
    }

    public int blendColor(int color, float alpha) {
        // Scales only the alpha: 0x50 (80) at 0.7 gives 56, and the RGB channels are kept.
        int a = Math.round(Color.alpha(color) * alpha);
        int r = Color.red(color); int g = Color.green(color); int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // RadialGradient rejects a radius of 0 or less, so a zero radius only stores the value and
        // redraws, keeping the previous shader.
        if(this.radius > 0) {
            shader = new RadialGradient(this.touchX, this.touchY, this.radius, blendColor(color, alpha), color, Shader.TileMode.MIRROR);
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
        // Before any touch, the circle sits at (0, 0) with a radius of 0.
        canvas.drawCircle(this.touchX, this.touchY, this.radius, paint);
    }

}
