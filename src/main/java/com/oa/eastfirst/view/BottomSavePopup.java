/*
 * Builds and shows a full-width bottom popup with four actions, each reported to a
 * BottomBarListener before the popup closes. The PopupWindow is created on the first show() and
 * reused afterwards. Showing it dims the host window to half alpha, and every dismissal goes
 * through PopupDismissListener to restoreAlpha, which sets it back to full. The context must be an
 * Activity, because show() and restoreAlpha() cast it.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.guangsu.browser.R;

public class BottomSavePopup {
	/**
	 * Null until the first show(); the action and key listeners read it.
	 */
	PopupWindow popupWindow;
	View anchorView;
	Context context;
	BottomBarListener listener;

	public BottomSavePopup(View rootView, Context ctx,
			BottomBarListener listener) {
		this.anchorView = rootView;
		this.context = ctx;
		this.listener = listener;
	}

	public void show() {
		// Later calls only re-dim the window and show the existing popup again.
		if (popupWindow != null) {
			WindowManager.LayoutParams params = ((Activity) context)
					.getWindow().getAttributes();
			params.alpha = 0.5f;
			((Activity) context).getWindow().setAttributes(params);
			popupWindow.showAtLocation(this.anchorView, Gravity.RIGHT
					| Gravity.BOTTOM, 0, 0);
		} else {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(
					R.layout.browser_bottom_save_bar, null);
			View editLinearLayout = contentView
					.findViewById(R.id.edit_btn);
			View bookLinearLayout = contentView
					.findViewById(R.id.bookmark);
			View homePageLinearLayout = contentView
					.findViewById(R.id.homePage);
			View homeIconLinearLayout = contentView
					.findViewById(R.id.homeIcon);
			editLinearLayout.setOnClickListener(new EditClickListener(this));
			bookLinearLayout.setOnClickListener(new BookmarkClickListener(this));
			homePageLinearLayout.setOnClickListener(new HomePageClickListener(this));
			homeIconLinearLayout.setOnClickListener(new HomeIconClickListener(this));
			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Focusable, so the popup takes key input, which the back-key listener depends on.
			popupWindow.setFocusable(true);  
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.AnimBottom);
			// Restores the window alpha however the popup closes.
			popupWindow.setOnDismissListener(new PopupDismissListener(this));
			WindowManager.LayoutParams params = ((Activity) context)
					.getWindow().getAttributes();
			params.alpha = 0.5f;
			((Activity) context).getWindow().setAttributes(params);
			popupWindow.showAtLocation(this.anchorView, Gravity.RIGHT
					| Gravity.BOTTOM, 0, 0);
			contentView.setOnKeyListener(new PopupKeyListener(this));
		}
	}

	/**
	 * Undoes the half-alpha dimming that show() applies.
	 */
	public void restoreAlpha() {
		WindowManager.LayoutParams params = ((Activity) context).getWindow()
				.getAttributes();
		params.alpha = 1f;
		((Activity) context).getWindow().setAttributes(params);
	}

	public interface BottomBarListener {
		public void onBookmarkClick();

		public void onHomePageClick();

		public void onHomeIconClick();

		public void onEditClick();
	}

}
