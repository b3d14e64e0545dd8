/*
 * Lays out a single-line label with an edit field to its right on an AbsoluteLayout, centering the
 * field vertically in the given height. The two constructors differ in how the label width is
 * chosen. The first takes it as an argument, where 0 means "measure the text". The second always
 * measures it. relayout reapplies the geometry for new layout params using the stored labelWidth.
 */
package com.miraria.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.miraria.mobiletool.Setting;

import java.util.concurrent.RejectedExecutionException;

public class TextFieldLayout extends AbsoluteLayout {
	private TextView label;
	private EditText editText;
	/**
	 * The label width fixed at construction; relayout reuses it instead of measuring again.
	 */
	private int labelWidth;
	/**
	 * Measured label text width, set only when the first constructor receives labelWidth 0.
	 */
	private int textWidth;

	public void relayout(LayoutParams param) {
		try {
			AbsoluteLayout.LayoutParams param_label, param_edit;
			this.setLayoutParams(param);
			param_label = new AbsoluteLayout.LayoutParams(labelWidth,
					param.height, 0, 0);
			label.setLayoutParams(param_label);
			Setting.LayoutRect lrect = Setting.GetRect(label);
			Setting.LayoutRect rect = Setting.GetRect(editText);
			// Vertical offset that centers the field in the new height. For example, height 60
			// with a 36-pixel field gives an offset of 12.
			int y_edit = (param.height - rect.height) / 2;
			// The field starts at the label's width and ends Setting.int20 before the right edge.
			// Its height is the label height minus the top and bottom offsets.
			param_edit = Setting.CreateLayoutParams(lrect.width, y_edit, param.width
					- lrect.right - Setting.int20, lrect.height - 2 * y_edit);
			editText.setLayoutParams(param_edit);
		} catch (RejectedExecutionException ex) {
			return;
		}
	}

	public TextFieldLayout(Context context, String labelText, String text,
			String hint, int labelWidth, LayoutParams param) {
		super(context);
		this.setLayoutParams(param);
		AbsoluteLayout.LayoutParams param_label, param_edit;

		this.labelWidth = labelWidth;
		label = Setting.AddTextView(context, this, labelText, 0, 0, labelWidth,
				param.height);

		label.setTextSize(Setting.RatioFont(14));
		label.setSingleLine();
		label.setTextColor(Color.BLACK);
		label.setGravity(Gravity.CENTER_VERTICAL);
		// A labelWidth of 0 means the label is sized to its text, measured at font RatioFont(16).
		if (labelWidth == 0) {
			textWidth = Setting.GetTextViewWidth(context, labelText,
					Setting.RatioFont(16));
			param_label = new AbsoluteLayout.LayoutParams(textWidth,
					param.height, 0, 0);
			label.setLayoutParams(param_label);
		}
		Setting.LayoutRect lrect = Setting.GetRect(label);
		// Initial field: it starts at the label's width, is Setting.int36 high and vertically
		// centered, and is param.width - label right edge - Setting.int5 wide.
		editText = Setting.AddEditText(context, this, text, lrect.width,
				(param.height - Setting.int36) / 2, param.width - lrect.right
						- Setting.int5, Setting.int36);
		editText.setHint(hint);
		editText.setSingleLine();
		editText.setTextSize(Setting.RatioFont(14));
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setPadding(Setting.int6, 0, 0, 0);
		Setting.LayoutRect rect = Setting.GetRect(editText);
		int y_edit = (param.height - rect.height) / 2;
		// With a positive labelWidth, the field stays beside the label and is recentered using its
		// measured height. Otherwise it is stretched over the whole layout, including the label's
		// area.
		if (labelWidth > 0) {
			param_edit = Setting.CreateLayoutParams(lrect.width, y_edit, param.width
					- lrect.right - Setting.int5, lrect.height - 2 * y_edit);
		} else {
			param_edit = Setting.CreateLayoutParams(0, 0, param.width,
					param.height);
		}
		editText.setLayoutParams(param_edit);
	}

	/**
	 * The label width always comes from measuring labelText at font RatioFont(14), so the
	 * positive-width branch below runs unless the text measures zero.
	 */
	public TextFieldLayout(Context context, String labelText, String text,
			String hint, LayoutParams param) {
		super(context);
		this.setLayoutParams(param);
		AbsoluteLayout.LayoutParams param_edit;

		labelWidth = Setting.GetTextViewWidth(context, labelText,
				Setting.RatioFont(14));
		label = Setting.AddTextView(context, this, labelText, 0, 0, labelWidth,
				param.height);

		label.setTextSize(Setting.RatioFont(14));
		label.setSingleLine();
		label.setTextColor(Color.BLACK);
		label.setGravity(Gravity.CENTER_VERTICAL);

		Setting.LayoutRect lrect = Setting.GetRect(label);
		// The field starts as tall as the layout, offset by half of (height - Setting.int30).
		// These params are replaced a few lines later.
		editText = Setting.AddEditText(context, this, text, lrect.width,
				(param.height - Setting.int30) / 2, param.width - lrect.right
						- Setting.int10, param.height);
		editText.setHint(hint);
		editText.setSingleLine();
		editText.setTextSize(Setting.RatioFont(14));
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setPadding(Setting.int6, 0, 0, 0);
		Setting.LayoutRect rect = Setting.GetRect(editText);
		int y_edit = (param.height - rect.height) / 2;
		if (labelWidth > 0) {
			param_edit = Setting.CreateLayoutParams(lrect.width, y_edit, param.width
					- lrect.right - Setting.int5, lrect.height - 2 * y_edit);
		} else {
			param_edit = Setting.CreateLayoutParams(0, 0, param.width,
					param.height);
		}
		editText.setLayoutParams(param_edit);
	}

}
