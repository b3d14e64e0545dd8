package com.oa.eastfirst.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.guangsu.browser.R;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.util.DeviceUtils;

public class SystemMessage extends MessageInfo {
	public SystemMessage(){}
	public SystemMessage(String id, int receiverType, String title,
			String content, boolean read, String createTime, String readTime,String url) {
		super(id, receiverType, "SystemMessage", title, content, read, createTime, readTime,url);
		// The checker is always IntegralClickAction; the override below ignores whatever is passed
		// in.
		setVisibilityChecker(new IntegralClickAction());
	}



	/**
	 * Every SystemMessage keeps the integral-page click handling, even if a caller sets a
	 * different checker.
	 */
	@Override
	public void setVisibilityChecker(VisibilityChecker visibilityChecker) {
		// 始终使用积分跳转处理
		super.setVisibilityChecker(new IntegralClickAction());
	}


	/**
	 * 跳转积分页面的点击处理
	 */
	class IntegralClickAction implements VisibilityChecker{

		@Override
		public boolean isVisible(Context context) {
			boolean isNotScored = true;
			// When offline, a toast is shown and false is returned; the page is not opened and the
			// message stays unread.
			if(!DeviceUtils.isNetworkConnected(context)){
				CustomToast.showToast(context, context.getString(R.string.no_internet),Toast.LENGTH_SHORT);
				return false;
			}
			Intent intent = new Intent(context, IntegralActivity.class);
			LoginInfo loginInfo = AccountManager.getInstance(context).getLoginInfo(context);
			// "?" is always appended, so getUrl() must not already carry a query string;
			// logged-out users get accountname=1.
			if (loginInfo != null) {
				String phoneNum = loginInfo.getAccount();
				intent.putExtra("url",getUrl()+"?accountname="+phoneNum);
			} else {
				intent.putExtra("url",getUrl()+"?accountname="+1);
			}
			context.startActivity(intent);
			MessageManager.getInstance(context).markAsRead(SystemMessage.this);//点击后标记为已读状态

			((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return isNotScored;
		}
	}
}
