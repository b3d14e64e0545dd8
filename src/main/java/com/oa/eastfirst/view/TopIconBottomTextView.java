/*
 * A RelativeLayout that inflates an icon-above-text layout into itself and styles it from TopIcon
 * XML attributes: text, icon drawable, text color, text size, and icon width and height.
 * Attributes are read once in the constructor. Each one is applied only when it is non-empty or
 * non-zero, so otherwise the inflated layout's own values stand. Getters expose the inner
 * ImageView and TextView for later changes.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guangsu.browser.R;

public class TopIconBottomTextView extends RelativeLayout {
	private Context context;

	// ImageView
	private ImageView top_icon;
	// TextView
	private TextView bottom_text;
	// 固有属性
	private String text;
	private Drawable iconDrawable;
	private int textSize;
	private int textColor;
	private int iconWidth;
	private int iconHeight;

	/** 加载该视图的自定义属性 */
	public TopIconBottomTextView(Context context) {
		this(context, null);
	}

	/** 加载该视图的自定义属性 */
	public TopIconBottomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		// 加载layout
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated views as children, so the findViewById calls
		// below find them.
		View view = inflater.inflate(R.layout.top_icon_layout, this);

		// 加载控件
		top_icon = (ImageView) view.findViewById(R.id.top_icon);
		bottom_text = (TextView) view.findViewById(R.id.bottom_text);

		// 加载固有属性
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.TopIcon, 0, 0);
		// Only attributes present in the set are visited; the case numbers are positions in the
		// TopIcon styleable, matched to the meaning noted beside each case.
		int conut = ta.getIndexCount();
		for (int i = 0; i < conut; i++) {
			int j = ta.getIndex(i);
			switch (j) {
				case 0: // text
					text = ta.getString(j);
					break;
				case 1: // icon drawable
					iconDrawable = ta.getDrawable(1);
					break;

				case 2: // text color
					textColor = ta.getColor(j, Color.BLACK);
					break;

				case 3: // text size
					// 16sp in pixels, e.g. 32 when the scaled density is 2.
					int defaultval = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_SP, 16, getResources()
									.getDisplayMetrics());
					textSize = ta.getDimensionPixelSize(j, defaultval);
					break;

				case 4: // icon width
					int defaultValIconWidth = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
									.getDisplayMetrics());
					iconWidth = ta.getDimensionPixelSize(j, defaultValIconWidth);
					break;

				case 5: // icon height
					int defaultValIconHeight = (int) TypedValue
							.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
									getResources().getDisplayMetrics());
					iconHeight = ta.getDimensionPixelSize(j, defaultValIconHeight);
					break;

			}
		}
		ta.recycle();

		if (iconDrawable != null) {
			top_icon.setImageDrawable(iconDrawable);
		}

		// 设置text
		if (text != null && !text.equals("")) {
			bottom_text.setText(text);
		}

		// 设置字体颜色
		if (textColor != 0) {
			bottom_text.setTextColor(textColor);
		}

		// 设置字体大小
		if (textSize != 0) {
			bottom_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		// 设置图片大小
		if (iconWidth != 0 && iconHeight != 0) {
			ViewGroup.LayoutParams lp = top_icon.getLayoutParams();
			lp.width = iconWidth;
			lp.height = iconHeight;
			top_icon.setLayoutParams(lp);
		}
	}

	public ImageView getTop_icon() {
		return top_icon;
	}

	/**
	 * Only swaps the stored reference; the new ImageView is not added to this layout, and the
	 * inflated one stays on screen.
	 */
	public void setTop_icon(ImageView top_icon) {
		this.top_icon = top_icon;
	}

	public TextView getBottom_text() {
		return bottom_text;
	}

	public void setBottom_text(TextView bottom_text) {
		this.bottom_text = bottom_text;
	}

}
