/*
 * Holds a tint switch and a colour set by the caller and writes them into a window only when apply
 * is called, so the setters alone change nothing on screen.
 */
package com.miraria.widget.systembar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours an activity's status bar through its window (Android 5.0 and later; earlier versions
 * are left as they are). The content keeps drawing under the status bar, as it does with a
 * translucent status bar, so layouts that leave room for the bar stay where they are.
 */
public class SystemBarHelper {

	private final Activity activity;
	private boolean tintEnabled;
	/**
	 * Stays transparent until setStatusBarTintResource is called, and apply ignores it while tint
	 * is off.
	 */
	private int tintColor = Color.TRANSPARENT;

	public SystemBarHelper(Activity activity) {
		this.activity = activity;
	}

	/** When off, apply leaves the status bar transparent. */
	public void setStatusBarTintEnabled(boolean enabled) {
		tintEnabled = enabled;
	}

	/** The status bar colour, as a colour resource. */
	public void setStatusBarTintResource(int colorRes) {
		// The colour is looked up through the activity given to the constructor at the moment of
		// this call; the window that apply paints belongs to its target argument.
		tintColor = activity.getResources().getColor(colorRes);
	}

	/**
	 * Paints the status bar of target's window. darkIcons asks for dark status bar icons, for a
	 * light colour (Android 6.0 and later); false keeps the light icons.
	 */
	public void apply(boolean darkIcons, Activity target) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = target.getWindow();
		// The translucent status flag must be off for setStatusBarColor to take effect, and
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS makes the window draw the bar's background itself.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		View decor = window.getDecorView();
		// The window's existing visibility flags are kept and the two layout flags are added, so
		// the content still lays out under the status bar.
		int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (darkIcons) {
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				// The flag is cleared explicitly, so dark icons set by an earlier call do not stay
				// on.
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
		}
		decor.setSystemUiVisibility(flags);
		window.setStatusBarColor(tintEnabled ? tintColor : Color.TRANSPARENT);
	}
}
