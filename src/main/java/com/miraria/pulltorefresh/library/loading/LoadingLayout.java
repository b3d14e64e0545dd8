/*
 * Builds the pull-to-refresh indicator view. The constructor inflates a horizontal or vertical
 * layout, finds the title, sub-text, progress and image views inside it, and picks labels and
 * gravity from the pull mode. It then applies styling from the attribute array and ends with
 * reset(). The owner drives the view through pullToRefresh(), releaseToRefresh(), refreshing() and
 * reset(), and calls onPull() with progress while dragging. Each state method sets the title label
 * and hands off to an abstract hook, so subclasses supply the arrow motion. When the loading
 * drawable is an AnimationDrawable, the drawable's own start and stop replace onPullProgress,
 * onRefreshStart and onRefreshStop.
 */
package com.miraria.pulltorefresh.library.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.control.MyImageView;
import com.miraria.pulltorefresh.library.ILoadingLayout;
import com.miraria.pulltorefresh.library.PullToRefreshBase;

@SuppressLint("ViewConstructor")
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    /**
     * Shared with subclasses; RotateLoadingLayout uses it so its refresh spin turns at a constant
     * speed.
     */
    static final Interpolator interpolator = new LinearInterpolator();

    protected final PullToRefreshBase.Mode mode;
    protected final PullToRefreshBase.Orientation scrollOrientation;

    private final TextView titleView;
    protected final MyImageView arrowImageView;
    protected final ProgressBar progressBar;
    private final TextView subTextView;


    /**
     * Set by setLoadingDrawable; true sends onPull, refreshing and reset to the AnimationDrawable
     * instead of the subclass hooks.
     */
    private boolean isAnimationDrawable;

    private FrameLayout innerLayout;

    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;

    public LoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollOrientation, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.scrollOrientation = scrollOrientation;

        // Any orientation other than HORIZONTAL, including VERTICAL, inflates the vertical header
        // layout into this view.
        switch (scrollOrientation) {
            case HORIZONTAL:
                LayoutInflater.from(context).inflate(R.layout.ptr_pull_to_refresh_header_horizontal, this);
                break;
            case VERTICAL:
            default:
                LayoutInflater.from(context).inflate(R.layout.ptr_pull_to_refresh_header_vertical, this);
                break;
        }

        // These lookups require the inflated layout to contain these ids; the child view fields
        // are final, so this is the only place they are assigned.
        innerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        titleView = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_text);
        progressBar = (ProgressBar) innerLayout.findViewById(R.id.pull_to_refresh_progress);
        subTextView = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_sub_text);
        arrowImageView = (MyImageView) innerLayout.findViewById(R.id.pull_to_refresh_image);

        // The gravity goes on the inner frame's own layout params, pinning it to one edge:
        // PULL_FROM_END uses TOP when vertical or LEFT when horizontal, and every other mode uses
        // BOTTOM or RIGHT.
        FrameLayout.LayoutParams imgLp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();

        // PULL_FROM_END takes the from-bottom label strings and every other mode takes the default
        // set; the label setters can replace either later.
        switch (mode) {
            case PULL_FROM_END:
                imgLp.gravity = scrollOrientation == PullToRefreshBase.Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
                pullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
                refreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
                releaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
                break;
            default:
                imgLp.gravity = scrollOrientation == PullToRefreshBase.Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
                pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
                refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
                releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
                break;
        }

        // Header styling, read from the attribute array by index
        if (attrs.hasValue(1)) {
            Drawable background = attrs.getDrawable(1);
            if (null != background) {
                CompatUtils.applyBackground(this, background);
            }
        }

        // The appearance at index 10 goes to both text views and the one at index 11 then
        // overrides the sub-text only. Colours come after appearances, so an explicit colour wins
        // over one carried by a style.
        if (attrs.hasValue(10)) {
            TypedValue styleID = new TypedValue();
            attrs.getValue(10, styleID);
            setTextAppearance(styleID.data);
        }
        if (attrs.hasValue(11)) {
            TypedValue styleID = new TypedValue();
            attrs.getValue(11, styleID);
            setSubTextAppearance(styleID.data);
        }
        if (attrs.hasValue(2)) {
            ColorStateList colors = attrs.getColorStateList(2);
            if (null != colors) {
                setTextColor(colors);
            }
        }
        if (attrs.hasValue(3)) {
            ColorStateList colors = attrs.getColorStateList(3);
            if (null != colors) {
                setSubTextColor(colors);
            }
        }

        // Index 6 is the general drawable; a mode-specific one read below replaces it when
        // present.
        Drawable imageDrawable = null;
        if (attrs.hasValue(6)) {
            imageDrawable = attrs.getDrawable(6);
        }

        switch (mode) {
            case PULL_FROM_END:
                // Index 8 takes priority; index 18 is the older attribute, read only when 8 is
                // absent, and using it logs a deprecation warning naming both.
                if (attrs.hasValue(8)) {
                    imageDrawable = attrs.getDrawable(8);

                } else if (attrs.hasValue(18)) {
                    DeprecationLog.warn("ptrDrawableBottom", "ptrDrawableEnd");
                    imageDrawable = attrs.getDrawable(18);
                }
                break;
            default:
                // Same rule for the other modes: index 7 first, then index 17 with a deprecation
                // warning.
                if (attrs.hasValue(7)) {
                    imageDrawable = attrs.getDrawable(7);
                } else if (attrs.hasValue(17)) {
                    DeprecationLog.warn("ptrDrawableTop", "ptrDrawableStart");
                    imageDrawable = attrs.getDrawable(17);
                }
                break;
        }
        // With no drawable from attributes, the subclass's default resource is used.
        // setLoadingDrawable therefore sets isAnimationDrawable before reset() reads it.
        setLoadingDrawable(null != imageDrawable ? imageDrawable : context.getResources().getDrawable(getDefaultDrawableResId()));

        // reset() runs last, so the initial label and the visibility of the image and sub-text
        // reflect everything configured above.
        reset();
    }

    /**
     * Both size setters need the view to already have layout params, so it must be added to a
     * parent first; they edit those params in place and request a new layout.
     */
    public final void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        requestLayout();
    }

    public final void setWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        requestLayout();
    }

    /**
     * Measures the inner frame rather than this view, giving the content's extent along the scroll
     * axis; the result is 0 before the first layout pass.
     */
    public final int getContentSize() {
        int size = 0;
        switch (scrollOrientation) {
            case HORIZONTAL:
                size = innerLayout.getWidth();
                break;
            case VERTICAL:
            default:
                size = innerLayout.getHeight();
                break;
        }

        return size;
    }

    /**
     * Uses INVISIBLE rather than GONE so the children keep their space. showContent restores only
     * INVISIBLE views, so a GONE sub-text stays hidden.
     */
    public final void hideContent() {
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.setVisibility(View.INVISIBLE);
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (arrowImageView.getVisibility() == View.VISIBLE) {
            arrowImageView.setVisibility(View.INVISIBLE);
        }
        if (subTextView.getVisibility() == View.VISIBLE) {
            subTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The scale is forwarded unchanged; RotateLoadingLayout turns it into an arrow angle.
     */
    public final void onPull(float scaleOfLayout) {
        if (!isAnimationDrawable) {
            onPullProgress(scaleOfLayout);
        }
    }

    public final void pullToRefresh() {
        if (null != titleView) {
            titleView.setText(pullLabel);
        }
        onPullReset();
    }

    /**
     * The sub-text is hidden with GONE during the refresh, and reset() brings it back only if it
     * has text.
     */
    public final void refreshing() {
        if (null != titleView) {
            titleView.setText(refreshingLabel);
        }

        if (isAnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) arrowImageView.getDrawable();
            ad.start();
        } else {
            onRefreshStart();
        }

        if (subTextView != null) {
            subTextView.setVisibility(View.GONE);
        }
    }

    public final void releaseToRefresh() {
        if (null != titleView) {
            titleView.setText(releaseLabel);
        }
        onReleaseStart();
    }

    /**
     * Also called from the constructor, so a subclass's onRefreshStop runs before that subclass's
     * own constructor body. RotateLoadingLayout's resetMatrix checks for a null matrix, which it
     * still is at that point.
     */
    public final void reset() {
        if (null != titleView) {
            titleView.setText(pullLabel);
        }
        // The arrow is made visible again on every reset, undoing hideContent.
        arrowImageView.setVisibility(View.VISIBLE);

        if (isAnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) arrowImageView.getDrawable();
            ad.stop();
        } else {
            onRefreshStop();
        }

        // The sub-text is shown only when it holds text, matching the rule in setSubHeaderText.
        if (subTextView != null) {
            if (TextUtils.isEmpty(subTextView.getText())) {
                subTextView.setVisibility(View.GONE);
            } else {
                subTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        setSubHeaderText(label);
    }

    /**
     * Replacing the drawable re-evaluates isAnimationDrawable, so switching to or from an
     * AnimationDrawable changes the path later state calls take. Subclasses get onDrawableChanged
     * to recompute anything that depends on the drawable's size.
     */
    @Override
    public final void setLoadingDrawable(Drawable imageDrawable) {
        arrowImageView.setImageDrawable(imageDrawable);
        isAnimationDrawable = (imageDrawable instanceof AnimationDrawable);
        onDrawableChanged(imageDrawable);
    }

    /**
     * The label setters only store the text; the title changes on the next state call that uses
     * that label.
     */
    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setTextTypeface(Typeface tf) {
        titleView.setTypeface(tf);
    }

    /**
     * Restores only the views that hideContent made INVISIBLE; a GONE sub-text stays hidden.
     */
    public final void showContent() {
        if (View.INVISIBLE == titleView.getVisibility()) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (View.INVISIBLE == progressBar.getVisibility()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (View.INVISIBLE == arrowImageView.getVisibility()) {
            arrowImageView.setVisibility(View.VISIBLE);
        }
        if (View.INVISIBLE == subTextView.getVisibility()) {
            subTextView.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void onPullReset();

    protected abstract void onPullProgress(float scaleOfLayout);

    protected abstract void onDrawableChanged(Drawable imageDrawable);

    protected abstract void onRefreshStart();

    protected abstract void onReleaseStart();

    protected abstract void onRefreshStop();

    /**
     * @return 获取默认的箭头
     */
    protected abstract int getDefaultDrawableResId();

    /**
     * A null or empty label hides the sub-text with GONE. Otherwise the text is set, and the view
     * is shown only if it was GONE, so a sub-text made INVISIBLE by hideContent stays hidden.
     */
    private void setSubHeaderText(CharSequence label) {
        if (null != subTextView) {
            if (TextUtils.isEmpty(label)) {
                subTextView.setVisibility(View.GONE);
            } else {
                subTextView.setText(label);
                // Only set it to Visible if we're GONE
                if (View.GONE == subTextView.getVisibility()) {
                    subTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setSubTextAppearance(int value) {
        if (null != subTextView) {
            subTextView.setTextAppearance(getContext(), value);
        }
    }

    private void setSubTextColor(ColorStateList color) {
        if (null != subTextView) {
            subTextView.setTextColor(color);
        }
    }

    /**
     * Applied to both text views; in the constructor setSubTextAppearance runs afterwards and can
     * override the sub-text.
     */
    private void setTextAppearance(int value) {
        if (null != titleView) {
            titleView.setTextAppearance(getContext(), value);
        }
        if (null != subTextView) {
            subTextView.setTextAppearance(getContext(), value);
        }
    }

    private void setTextColor(ColorStateList color) {
        if (null != titleView) {
            titleView.setTextColor(color);
        }
        if (null != subTextView) {
            subTextView.setTextColor(color);
        }
    }
}
