/*
 * Each constructor applies the theme font once, after the superclass has read the XML style, so a
 * font loaded later reaches only views created afterwards.
 */
package com.miraria.control;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.miraria.mobiletool.Setting;

/**
 * A TextView drawn in the font chosen in the decoration center (Setting.ThemeFontTypeface, see
 * Setting.loadFont), keeping its bold or italic style. Without a chosen font it is a plain
 * TextView.
 */
public class FontedTextView extends TextView {

	public FontedTextView(Context context) {
		super(context);
		applyThemeFont();
	}

	public FontedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyThemeFont();
	}

	public FontedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyThemeFont();
	}

	private void applyThemeFont() {
		Typeface font = Setting.ThemeFontTypeface;
		if (font != null) {
			Typeface current = getTypeface();
			// Keeps the current typeface's style, such as italic set in XML; with no typeface set
			// yet the style is NORMAL.
			setTypeface(font, current != null ? current.getStyle() : Typeface.NORMAL);
		}
	}
}
