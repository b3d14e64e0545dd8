/*
 * Builds the bottom-sheet share dialog. Builder inflates popup_window_share, wires the five share
 * icons and the cancel text to a single click listener, and sizes the window to full width at the
 * bottom of the screen. CustomShare sets itself as that listener and tells the clicks apart by
 * view id.
 */
package cn.sharesdk.customshare;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.guangsu.browser.R;

public class ShareDialog extends Dialog {

	public ShareDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		/**
		 * Must be set before create(); with no listener, no view in the layout gets a click
		 * handler, so the icons and the cancel text do nothing.
		 */
		View.OnClickListener listener;

		public Builder(Context context) {
			this.context = context;
		}

		public void setOnClickListener(View.OnClickListener listener) {
			this.listener = listener;
		}

		public ShareDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ShareDialog dialog = new ShareDialog(context, R.style.WeslyDialog);
			View layout = inflater.inflate(R.layout.popup_window_share, null);
			// The same layout is set again later with setContentView, which replaces this content.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			View iv_qq = layout.findViewById(R.id.iv_share_qq);
			View iv_qzone = layout.findViewById(R.id.iv_share_qzone);
			View iv_weixin = layout.findViewById(R.id.iv_share_weixin);
			View iv_weixinpengyou = layout
					.findViewById(R.id.iv_share_weixinpengyou);
			View iv_clipboard = layout
					.findViewById(R.id.iv_share_clipboard);
			View tv_cancel = layout.findViewById(R.id.tv_cancel);
			if (listener != null) {
				iv_qq.setOnClickListener(listener);
				iv_qzone.setOnClickListener(listener);
				iv_weixin.setOnClickListener(listener);
				iv_weixinpengyou.setOnClickListener(listener);
				tv_cancel.setOnClickListener(listener);
				iv_clipboard.setOnClickListener(listener);
			}
			dialog.setContentView(layout);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.AnimBottom);
			// 去除默认内边距
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The full width, together with the zero decor padding, makes the sheet reach both
			// screen edges; its height follows the content.
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			return dialog;
		}
	}
}
