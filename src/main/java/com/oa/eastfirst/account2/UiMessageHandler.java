/*
 * Runs ResultHandler's queued messages on the handler's thread and turns each what code into a
 * ReviewListener call: 0 start, 1 success with obj, 2 empty data, 3 error with arg1, 4 message, 5
 * error with code and message, 6 no network.
 */
package com.oa.eastfirst.account2;

import android.os.Handler;
import android.os.Message;

/**
 * 消息机制的消费者，调用上层listener回调方法的唯一方式
 */
class UiMessageHandler extends Handler{
	final ResultHandler owner;
	UiMessageHandler( ResultHandler owner){
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// With a null listener every message is dropped; a code outside 0 to 6 falls through the
		// switch with no call.
		if (owner.callback == null)
			return;
		switch (msg.what) {
		case 0:
			owner.callback.notifyStart();
			break;
		case 1:
			Object obj = msg.obj;
			owner.callback.notifySuccess(obj);
			break;
		case 2:
			owner.callback.onEmptyData();
			break;
		case 3:
			owner.callback.notifyError(msg.arg1);
			break;
		case 4:
			String message = (String) msg.obj;
			owner.callback.onErrorMessage(message);
			break;
		case 5:
			String message1 = (String) msg.obj;
			owner.callback.notifyErrorMessage(msg.arg1, message1);
			break;
		case 6:
			owner.callback.onNoNetwork();
			break;
		}
	}
	
}
