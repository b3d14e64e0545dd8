/*
 * Handles a tap on a font cell. It always stores the font's url as DecorCurrentFontUrl. At
 * position 0, the default entry, it empties DecorCurrentFont and sends the delete event. At any
 * other position it hands the font's name and url to WindowHelper.applyFont.
 */
package com.ixrinix;

import android.view.View;

import com.ixrinix.DecorCenter.FontItem;
import com.ixrinix.DecorCenter.ThemeAdapter;
import com.ixrinix.util.WindowHelper;
import com.miraria.mobiletool.Setting;

class FontItemClickListener implements View.OnClickListener {

	final ThemeAdapter adapter;
	final FontItem font;
	final int position;

	FontItemClickListener(ThemeAdapter adapter, FontItem font, int position) {
		this.adapter = adapter;
		this.font = font;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Setting.SetConfig(adapter.context, "DecorCurrentFontUrl", font.url);
		if (position == 0) {
			Setting.SetConfig(adapter.context, "DecorCurrentFont", "");
			WindowHelper.sendEvent(adapter.context, "DecorCurrentFont_Delete");
		} else {
			WindowHelper.applyFont(adapter.context, font.name, font.url);
		}
	}
}
