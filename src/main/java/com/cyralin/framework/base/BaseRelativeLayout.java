/*
 * RelativeLayout base for XML inflation that keeps the Context for subclasses and stores the
 * runtime class name as TAG. Both constructors call super first and then init.
 */
package com.cyralin.framework.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout基类，保存上下文对象和类名
 */
public class BaseRelativeLayout extends RelativeLayout {
    /** 上下文对象 */
    protected Context context;

    private String TAG;
    
    /**
     * 初始化
     */
    private void init(Context context) {
    	this.context = context;
        TAG = getClass().getName();
    }

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param attrs
	 */
	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	
	/**
	 * Takes the extra style argument and passes it to RelativeLayout, then does the same setup as
	 * the two-argument form.
	 */
	public BaseRelativeLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		init(context);
	}
	
    
}
