/*
 * A horizontal LinearLayout used as a button, built in one of two ways. The first constructor
 * places a fixed-size image from imageRes1 beside a marquee label, over a background resource,
 * with the label's text size from Setting.RatioFont(11). The second shows only an image stretched
 * with FIT_XY to the width and height of the given AbsoluteLayout params, and it also holds an
 * alternate bitmap. Both forms are clickable and focusable and get a click listener and a touch
 * listener.
 */
package com.miraria.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuffColorFilter;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miraria.mobiletool.LayoutConfig;
import com.miraria.mobiletool.Setting;

@SuppressLint("DefaultLocale")
public class ImageTextButton extends LinearLayout {
	public MyImageView imageView;
    public LayoutConfig layoutConfig;
    public AlwaysMarqueeTextView label;
    /**
     * bitmap is the image shown by the image-only constructor; bitmap1 is its alternate and falls
     * back to bitmap.
     */
    Bitmap bitmap = null;
    Bitmap bitmap1 = null;
    private int width = 0;
    private int height = 0;

    public ImageTextButton(Context context, String name, int textColor, int backgroundRes, int imageRes, int imageOffset, int imageRes1, int imageW, int imageH) {
        super(context);
        this.layoutConfig = new LayoutConfig();
        setBackgroundResource(backgroundRes);
        // If the image runs out of memory, the button keeps only its label, and imageView may be
        // non-null without being attached.
        try {
            this.imageView = new MyImageView(context);
            this.imageView.setPadding(0, 2, 0, 0);
            this.imageView.setLayoutParams(new LinearLayout.LayoutParams(imageW, imageH));
            this.imageView.setImageBitmap(Setting.readBitMap(context, imageRes1));
            addView(this.imageView);
        } catch (OutOfMemoryError e) {
        }
        this.label = Setting.AddAlwaysMarqueeTextView(context, this, name, 0, 0, 0, 0);
        this.label.setPadding(1, 2, 0, 0);
        this.label.setGravity(Gravity.LEFT);
        this.label.setTextColor(textColor);
        this.label.setTextSize(Setting.RatioFont(11));
        setClickable(true);
        setFocusable(true);
        setOnClickListener(new NoOpClickListener(this));
        setOnTouchListener(new TouchShadowListener(this));
        addStatesFromChildren();
        setOrientation(HORIZONTAL);
        setVerticalGravity(Gravity.CENTER_VERTICAL);
        setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
	}

	public void setOnDoubleClickListener(ListenerHolder.NoOpListener listener) {
	}

	/**
	 * Width and height come from params, and params is also applied to this view at the end.
	 */
	public ImageTextButton(Context context, int imageRes, int imageServ, android.widget.AbsoluteLayout.LayoutParams params) {
		super(context);
		this.width = params.width;
		this.height = params.height;
		this.bitmap = Setting.readBitMap(context, imageRes);
		// Equal ids share one decoded bitmap, and a failed alternate decode falls back to bitmap,
		// so bitmap1 is null only when both decodes failed.
		if (imageRes == imageServ) {
			this.bitmap1 = this.bitmap;
		} else {
			this.bitmap1 = Setting.readBitMap(context,imageServ);
			if (this.bitmap1 == null) {
				this.bitmap1 = this.bitmap;
			}
		}
		try {
			this.imageView = new MyImageView(context);
			this.imageView.setPadding(0, 0, 0, 0);
			this.imageView.setLayoutParams(new LinearLayout.LayoutParams(this.width, this.height));
			this.imageView.setImageBitmap(this.bitmap);
			this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} catch (OutOfMemoryError e) {
		}
		setClickable(true);
		setFocusable(true);
		setOnClickListener(new EmptyClickListener(this));
		setOnTouchListener(new ImageSwapTouchListener(this));
		addView(this.imageView);
		// 17 equals Gravity.CENTER (CENTER_VERTICAL 16 | CENTER_HORIZONTAL 1).
		setGravity(17);
		setLayoutParams(params);
	}

	/**
	 * This int overload does not override View.setAlpha(float). It changes only the image, and it
	 * does nothing when imageView was never created.
	 */
	public void setAlpha(int i) {
		if (this.imageView != null) {
			this.imageView.setAlpha(i);
		}
	}

	public void setColorFilter(PorterDuffColorFilter porterDuffColorFilter) {
		if (this.imageView != null) {
			this.imageView.setColorFilter(porterDuffColorFilter);
		}
	}
}
