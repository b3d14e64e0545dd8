/*
 * Rotates the loading image in step with the pull and spins it continuously while refreshing. Pull
 * progress becomes a rotation of the image matrix about the drawable's centre. The refresh spin is
 * a separate view animation, which onRefreshStop clears before resetting the matrix.
 */
package com.miraria.pulltorefresh.library.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.miraria.R;
import com.miraria.pulltorefresh.library.PullToRefreshBase;

public class RotateLoadingLayout extends LoadingLayout {

    private final boolean useRotation;
    private final Animation rotateAnimation;
    private final Matrix matrix;

    private float pivotX;
    private float pivotY;

    public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollOrientation, TypedArray attrs) {
        super(context, mode, scrollOrientation, attrs);

        // Index 15 defaults to true when absent, which selects the proportional rotation in
        // onPullProgress.
        useRotation = attrs.getBoolean(15, true);

        // The MATRIX scale type is needed for setImageMatrix to take effect.
        arrowImageView.setScaleType(ImageView.ScaleType.MATRIX);
        matrix = new Matrix();
        arrowImageView.setImageMatrix(matrix);

        // Two full turns about the view's centre every 1200 ms, restarting without end.
        rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(LoadingLayout.interpolator);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void onDrawableChanged(Drawable imageDrawable) {
        if (imageDrawable != null) {
            // The pivots are in drawable pixels, matching the image matrix: a 45-pixel-wide
            // drawable gives 22.5, which rounds to 23.
            pivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
            pivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
        }
    }

    @Override
    protected void onPullProgress(float scaleOfLayout) {
        float angle;
        if (useRotation) {
            // Proportional mode: a scale of 1 gives 90 degrees and 2 gives 180, with no upper
            // limit.
            angle = 90f * scaleOfLayout;
        } else {
            // Otherwise the arrow holds at 0 up to scale 0.5 and then turns to 180 by scale 1. For
            // 0.75, 360*0.75-180 = 90; any scale past 1 clamps at 180.
            angle = Math.max(0f, Math.min(180f, 360f * scaleOfLayout - 180f));
        }

        matrix.setRotate(angle, pivotX, pivotY);
        arrowImageView.setImageMatrix(matrix);
    }

    @Override
    protected void onPullReset() {
        // Do nothing
    }

    @Override
    protected void onReleaseStart() {
        // Do nothing
    }

    @Override
    protected void onRefreshStart() {
        arrowImageView.startAnimation(rotateAnimation);
    }

    @Override
    protected void onRefreshStop() {
        arrowImageView.clearAnimation();
        resetMatrix();
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

    private void resetMatrix() {
        if (null != matrix) {
            matrix.reset();
            arrowImageView.setImageMatrix(matrix);
        }
    }
}
