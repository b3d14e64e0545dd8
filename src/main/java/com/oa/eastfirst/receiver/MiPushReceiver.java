package com.oa.eastfirst.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oa.eastfirst.NewsDetailActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.entity.NewsPushInfo;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {
	private static final int NOTIFICATION_FLAG = 111;
	private String mRegId;
	private String mMessage;

	/**
	 * Only stores the payload; pass-through messages trigger nothing else here.
	 */
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		mMessage = message.getContent();
	}

	/**
	 * 用户点击消息的回调方法·
	 * 
	 * @param context
	 * @param message
	 *            小米推送信息内容
	 */
	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		mMessage = message.getContent();
		NewsPushInfo pushInfo = new NewsPushInfo(mMessage);
		Intent intent = new Intent(context, NewsDetailActivity.class);
		Bundle bundle = new Bundle();

		// If the parsed payload has no url, the raw payload is used only when it itself starts
		// with "http"; otherwise url stays empty or null.
		String url = pushInfo.getUrl();
		if (TextUtils.isEmpty(url)) {
			if (mMessage != null && mMessage.startsWith("http")) {
				url = mMessage;
			}
		}
		// Stored under the same key the JPush receiver uses, so the detail screen finds the URL
		// the same way for both channels; a null url is stored as well.
		PrefUtil.putString(AppContextHolder.getContext(),
				AppConstants.notifyUrlKey, url);
		bundle.putString("url", url);
		bundle.putString("type", "notify");
		bundle.putString("notify", "notify");
		TopNewsInfo newsInfo = new TopNewsInfo();
		newsInfo.setUrl(url);
		newsInfo.setType("notify");
		bundle.putSerializable("info", newsInfo);
		intent.putExtra("topnewsinfo", bundle);
		// NEW_TASK is required because a receiver context is not an Activity; CLEAR_TOP reuses an
		// existing detail screen in the task and finishes those above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 接收服务器推送的通知消息的回调方法
	 */
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		// Arrival is reported only when the payload carries a URL; nothing is opened here.
		if (message != null) {
			mMessage = message.getContent();
			NewsPushInfo pushInfo = new NewsPushInfo(mMessage);
			String url = pushInfo.getUrl();
			if (!TextUtils.isEmpty(url)) {
				((BaseApplication) context.getApplicationContext())
						.getCollectDataUtil()
						.reportPush(context, url, "xiaomipush");

			}
		}
	}

	/**
	 * Keeps the id only from a "register" result with code 0; other commands are ignored.
	 */
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		if ("register".equals(command)) {
			if (message.getResultCode() == 0) {
				mRegId = cmdArg1;
			}
		}
	}
	/**
	 * 接收注册提交结果的回调方法
	 */
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		// mRegId is overwritten before the empty check, so an empty id replaces the stored one but
		// is never reported.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0) {
				mRegId = cmdArg1;
				if (TextUtils.isEmpty(mRegId)) {
					return;
				} else {
					MiPushClient.setAlias(context,
							BaseApplication.ime, null);
					((BaseApplication) context.getApplicationContext())
							.getCollectDataUtil().reportRegPush(context, mRegId);

					// notify_toggle defaults to true, so a missing preference behaves as enabled.
					boolean isNotify = PrefUtil.getBoolean(
							AppContextHolder.getContext(),
							"notify_toggle", true);
					if (isNotify) {
						MiPushClient.subscribe(AppContextHolder.getContext(),
								"test", null);
					}
				}
			}
		}
	}
}
