/*
 * View base for XML inflation that keeps the Context for subclasses and stores the runtime class
 * name as TAG. Both constructors call super first and then init.
 */
package com.cyralin.framework.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View基类，保存上下文对象和类名
 */
public class BaseView extends View {
    /** 上下文对象 */
    protected Context context;

    private String TAG;
    
    /**
     * 初始化
     */
    private void init(Context context) {
    	this.context = context;
        // getClass() gives the concrete subclass, so TAG carries that subclass's name.
        TAG = getClass().getName();
    }

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param attrs
	 */
	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	
	public BaseView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		init(context);
	}
	
    
}
