/*
 * Applies the tapped font. The font's url is always saved as DecorCurrentFontUrl. Position 0, the
 * default entry that FontFirstPageCallback puts first, then clears DecorCurrentFont and sends the
 * delete event. Any other position applies the font by name and url through WindowHelper.
 */
package com.ixrinix;

import android.view.View;

import com.ixrinix.DecorCenter.FontItem;
import com.ixrinix.DecorCenter.ThemeAdapter;
import com.ixrinix.util.WindowHelper;
import com.miraria.mobiletool.Setting;

class FontApplyClickListener implements View.OnClickListener {

	final ThemeAdapter adapter;
	final FontItem font;
	final int position;

	FontApplyClickListener(ThemeAdapter adapter, FontItem font, int position) {
		this.adapter = adapter;
		this.font = font;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Setting.SetConfig(adapter.context, "DecorCurrentFontUrl", font.url);
		if (position == 0) {
			Setting.SetConfig(adapter.context, "DecorCurrentFont", "");
			WindowHelper.sendEvent(adapter.context, "DecorCurrentFont_Delete");
		} else {
			WindowHelper.applyFont(adapter.context, font.name, font.url);
		}
	}
}
