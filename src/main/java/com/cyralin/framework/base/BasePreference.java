package com.cyralin.framework.base;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Preference基类，保存上下文对象和类名
 */
public class BasePreference extends Preference {
    /** 上下文对象 */
    protected Context context;

    private String TAG;
    
    /**
     * 初始化
     */
    private void init(Context context) {
    	// Both constructors run this, so context and TAG are set however the preference is built.
    	this.context = context;
        TAG = getClass().getName();
    }

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param attrs
	 */
	public BasePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public BasePreference(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		init(context);
	}
	
	
	
    
}
