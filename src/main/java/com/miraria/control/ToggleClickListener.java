/*
 * Click handler for ExpandableTextView: it flips the collapsed flag, tells any toggle listener the
 * new state, requests a relayout so the change shows, then forwards the click to the view's own
 * click listener.
 */
package com.miraria.control;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final ExpandableTextView textView;

	ToggleClickListener(ExpandableTextView expandableTextView) {
		this.textView = expandableTextView;
	}

	@Override
	public void onClick(View view) {

        this.textView.collapsed = !this.textView.collapsed;
        if (this.textView.toggleListener != null) {
            this.textView.toggleListener.onToggle(this.textView, this.textView.collapsed);
        }
        this.textView.requestLayout();
		if (this.textView.clickListener != null) {
			this.textView.clickListener.onClick(view);
		}
	}
}
