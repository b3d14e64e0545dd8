package com.oa.eastfirst.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * The loading spinner: an arc that turns once per loop and starts the next loop when one ends,
 * while the view is shown. loadingListener hears when a finishing loop has ended.
 */
public class LoadingView extends View implements ValueAnimator.AnimatorUpdateListener {

    public interface LoadingListener {
        void onLoadingEnd();
    }

    LoadingListener loadingListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private float angle;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xff52ade7);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Runs one turn; LoadingAnimatorListener starts the next when it ends.
     */
    public void startLoading() {
        stopLoading();
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(800L);
        animator.addUpdateListener(this);
        animator.addListener(new LoadingAnimatorListener(this));
        animator.start();
    }

    /**
     * Lets the running turn finish, tells loadingListener and then stops.
     */
    public void finishLoading() {
        if (animator != null && loadingListener != null) {
            animator.removeAllListeners();
            animator.addListener(new LoadingEndListener(this));
        } else {
            stopLoading();
        }
    }

    public void stopLoading() {
        if (animator != null) {
            ValueAnimator a = animator;
            animator = null;
            a.removeAllListeners();
            a.removeAllUpdateListeners();
            a.cancel();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        angle = (Float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new LoadingRunnable(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            stopLoading();
        } else if (animator == null && getWindowToken() != null) {
            post(new LoadingRunnable(this));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, angle, 270f, false, paint);
    }
}
