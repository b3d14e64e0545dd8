package com.oa.eastfirst.ui.widget;

/**
 * Arbitrates which view id owns a touch; WaterRelativeLayout treats 0 as unclaimed.
 */
public interface WaterTouchOwner{
	int owner();
	boolean claim(int id);
	void release();
}
