/*
 * Click handler for ImageTextButton whose onClick does nothing, so clicks are accepted without
 * action.
 */
package com.miraria.control;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final ImageTextButton button;

	NoOpClickListener(ImageTextButton imageTextButton) {
		this.button = imageTextButton;
	}

	@Override
	public void onClick(View view) {
	}
}
