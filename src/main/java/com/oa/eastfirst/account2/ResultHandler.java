/*
 * Base for response handlers: turns request outcomes into numbered Messages on a Handler created
 * with it, and UiMessageHandler maps each number to the matching ReviewListener call. Because the
 * Handler is built in the constructor, listener calls run on the thread that created this object,
 * which needs a Looper.
 */
package com.oa.eastfirst.account2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.oa.eastfirst.account.listener.ResultCallback;
import com.oa.eastfirst.account.listener.ReviewListener;

/**
 * 注册各子请求对上层进行反馈的消息流程
 * 
 * 
 */
public abstract class ResultHandler implements ResultCallback {
	protected Context context;

	@SuppressLint("HandlerLeak")
	public ResultHandler(Context context, ReviewListener listener) {
		this.context = context;
		this.callback = listener;
		this.uiHandler = new UiMessageHandler(this);
	}

	/**
	 * May be null; UiMessageHandler then drops every message.
	 */
	protected ReviewListener callback;

	protected Handler uiHandler;

	public void notifyStart() {
		Message msg = uiHandler.obtainMessage();
		msg.what = 0;//开始
		uiHandler.sendMessage(msg);
	}

	public void notifySuccess(Object data) {
		Message msg = uiHandler.obtainMessage();
		msg.what = 1;//成功
		msg.obj = data;
		uiHandler.sendMessage(msg);
	}

	public void notifyError(int code) {
		Message msg = uiHandler.obtainMessage();
		msg.what = 3;//失败，带错误码
		msg.arg1 = code;
		uiHandler.sendMessage(msg);
	}

	public void notifyErrorMessage(int code, String message) {
		Message msg = uiHandler.obtainMessage();
		msg.what = 5;//失败，带错误码和信息
		msg.obj = message;
		msg.arg1 = code;
		uiHandler.sendMessage(msg);
	}
	

	/**
	 * Request classes call this when no network is available; it reaches the listener as
	 * onNoNetwork.
	 */
	@Override
	public void onFinished() {
		if(uiHandler!=null){
			Message msg = uiHandler.obtainMessage();
			msg.what = 6;//无网络
			uiHandler.sendMessage(msg);
		}
	}

}
