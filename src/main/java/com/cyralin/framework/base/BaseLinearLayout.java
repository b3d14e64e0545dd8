/*
 * LinearLayout base for XML inflation that keeps the Context for subclasses and stores the runtime
 * class name as TAG.
 */
package com.cyralin.framework.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout基类，保存上下文对象和类名
 */
public class BaseLinearLayout extends LinearLayout {
    /** 上下文对象 */
    protected Context context;

    private String TAG;
    
    /**
     * 初始化
     */
    private void init(Context context) {
    	this.context = context;
        // getClass() returns the concrete subclass, so a subclass sees its own name here rather
        // than BaseLinearLayout.
        TAG = getClass().getName();
    }

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param attrs
	 */
	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
    
}
