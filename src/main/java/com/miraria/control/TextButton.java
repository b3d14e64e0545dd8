/*
 * Builds a clickable button with white text on an AbsoluteLayout, sized to fit its text. When b is
 * true it draws a background, either a theme drawable or three image slices. When b is false the
 * text is underlined like a link. Press feedback comes from TextButtonTouchListener, which changes
 * textView.
 */
package com.miraria.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.mobiletool.Setting;

public class TextButton extends AbsoluteLayout {
	TextView textView;
	private Context context;

	public TextButton(Context context, int imageResourceId, String text,
			boolean b, LayoutParams param) {
		super(context);
		this.context = context;
		setupButton(imageResourceId, text, param, b);

	}

	public TextView getTextView() {
		return textView;
	}

	private void setupButton(int imageResourceId, String text, LayoutParams param,
			boolean b) {
		int w = Setting.GetTextViewWidth(context, text, Setting.RatioFont(13));
		int h = Setting.Ratio(52);
		// Width is the text width at font RatioFont(13) plus Ratio(37). The caller's param object
		// is modified and then used as this view's layout params.
		param.width = w + Setting.Ratio(37);
		this.setLayoutParams(param);

		this.setPadding(0, 0, 0, 0);
		if (b) {
			Drawable d = Setting.readDrawableFromTheme(context, R.drawable.btnbg);
			if (d != null) {
				// The theme background sits on a transparent image view that is Setting.int15
				// shorter than param.height, whereas the slices below use h.
				ImageView ivbg = Setting.AddImageView(context, this,
						R.drawable.clearbg, 0, 0, param.width, param.height - Setting.int15);
				ivbg.setBackgroundDrawable(d);
			} else {

				// Fallback: left and right caps are Ratio(10) wide, and the middle slice fills the
				// width between them.
				Setting.AddImageView(context, this, R.drawable.button_bgleft, 0,
						0, Setting.Ratio(10), h);
				Setting.AddImageView(context, this, R.drawable.button_bgmiddle,
						Setting.Ratio(10), 0, param.width - Setting.Ratio(10) * 2, h);
				Setting.AddImageView(context, this, R.drawable.button_bgright,
						param.width - Setting.Ratio(10), 0, Setting.Ratio(10), h);
			}
		}

		// The text spans the full button width and is h - Setting.int6 high, centered inside that
		// box.
		textView = Setting.AddTextView(context, this, text, 0, 0, param.width,
				h-Setting.int6);

		textView.setTextColor(Color.WHITE);
		textView.setTextSize(Setting.RatioFont(13));
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();
		if (!b) {
			// The underline markup wraps the raw text, so any HTML in text is also interpreted.
			textView.setText(Html.fromHtml("<u>" + text + "</u>"));
		}
		this.setClickable(true);
		this.setFocusable(true);
		this.setOnTouchListener(new TextButtonTouchListener(this));

	}

}
