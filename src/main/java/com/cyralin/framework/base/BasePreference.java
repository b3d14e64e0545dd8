/*
 * Preference base that keeps its Context and runtime class name, and reads and writes int and
 * boolean values in the private SharedPreferences file named by prefName. Every constructor calls
 * init after super, so context is set before any accessor runs.
 */
package com.cyralin.framework.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Preference基类，保存上下文对象和类名
 */
public class BasePreference extends Preference {
    /** 上下文对象 */
    protected Context context;

    private String TAG;

    /** 保存数据的SharedPreferences文件名，由子类设置 */
    protected String prefName;
    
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
	public BasePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public BasePreference(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		init(context);
	}

	public BasePreference(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The file is looked up again on each call, so a subclass must set prefName before the first
	 * get or put, and changing prefName later switches to another file.
	 */
	private SharedPreferences getPrefs() {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defValue) {
		return getPrefs().getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		// commit() writes synchronously and returns only once the store is updated, so a read
		// right after sees the new value.
		getPrefs().edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return getPrefs().getBoolean(key, defValue);
	}

	public void putValue(String key, boolean value) {
		getPrefs().edit().putBoolean(key, value).commit();
	}
	
	
	
    
}
