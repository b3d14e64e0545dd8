/*
 * Horizontal scroll view that shows or hides left and right arrow images to hint that more content
 * lies off-screen. Each scroll change first runs updateArrowVisibility. That method hides both
 * arrows in night mode and otherwise measures the view against screenWidth. onScrollChanged then
 * applies its own check based on the new scroll offset. Both paths do nothing unless the activity
 * and both arrow references are non-null.
 */
package com.oa.eastfirst.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;

/**
 * 自定义部件，继承HorizontalScrollView
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private ImageView leftArrow;
	private ImageView rightArrow;
	/** 屏幕宽度 */
	private int screenWidth = 0;
	private int maxVisibleColumns = 2;

	private Activity activity;
	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	private int selectedColor=-3460817;
	private int scrollX = 0;
	private int scrollY = 0;

	private View contentView;
	private View leftView;
	private View rightView;
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateArrowVisibility();
		//滑动监听
        if(activity!=null&&!activity.isFinishing()&&contentView!=null&&leftArrow!=null&&rightArrow!=null&&leftView!=null&&rightView!=null){
        	if(contentView.getWidth()<=screenWidth){
				leftArrow.setVisibility(View.GONE);
				rightArrow.setVisibility(View.GONE);
			}
        	// Offset 0 is the start, so only the right arrow shows. The end is found by exact
        	// equality: with screenWidth 720, content width 1000, left view width 40 and right
        	// view left 0, it holds at l = 320, and then only the left arrow shows.
        	if(l==0){
        		leftArrow.setVisibility(View.GONE);
    			rightArrow.setVisibility(View.VISIBLE);
        	}else if(contentView.getWidth()-l+leftView.getWidth()+rightView.getLeft()==screenWidth){
        		leftArrow.setVisibility(View.VISIBLE);
    			rightArrow.setVisibility(View.GONE);
        	}else {
        		leftArrow.setVisibility(View.VISIBLE);
    			rightArrow.setVisibility(View.VISIBLE);
			}
        }
	}
	
	public void updateArrowVisibility() {
		if(activity==null||leftArrow==null||rightArrow==null) {
			return;
		}
		if("night".equals(PrefUtil.getString(AppContextHolder.getContext(), "mode", null))) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		}else {
			if(!activity.isFinishing()&&contentView!=null){
				// measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth is the view's
				// desired width, not its on-screen width.
				measure(0, 0);
				if(screenWidth>=getMeasuredWidth()){
					leftArrow.setVisibility(View.GONE);
					rightArrow.setVisibility(View.GONE);
				}
				
				// getLeft and getRight are positions within the parent, not the scroll offset.
				if(getLeft()==0){
					leftArrow.setVisibility(View.GONE);
					rightArrow.setVisibility(View.VISIBLE);
				}else if(getRight()==getMeasuredWidth()-screenWidth){
					leftArrow.setVisibility(View.VISIBLE);
					rightArrow.setVisibility(View.GONE);
				}else{
					leftArrow.setVisibility(View.VISIBLE);
					rightArrow.setVisibility(View.VISIBLE);
				}
			}
		}
	}
			
}
