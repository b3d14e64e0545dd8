package com.oa.eastfirst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.oa.eastfirst.NewsDetailActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	/**
	 * Set by handleExtras earlier in the same onReceive call and read by the notification-opened
	 * branch; it stays null when the extras have no "url".
	 */
	String url = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception, including a null extras bundle, is swallowed so the receiver never
		// crashes.
		try {
		Bundle bundle = intent.getExtras();
			// Extras are parsed before the action is checked, so every action whose EXTRA_EXTRA
			// has a url is reported. For example, an arrival and a later tap on the same push are
			// reported twice.
			handleExtras(context, bundle.getString(JPushInterface.EXTRA_EXTRA));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] \u63a5\u6536Registration Id : "
					+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] \u63a5\u6536\u5230\u63a8\u9001\u4e0b\u6765\u7684\u81ea\u5b9a\u4e49\u6d88\u606f: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] \u63a5\u6536\u5230\u63a8\u9001\u4e0b\u6765\u7684\u901a\u77e5");
			Log.d("JPush", "[MyReceiver] \u63a5\u6536\u5230\u63a8\u9001\u4e0b\u6765\u7684\u901a\u77e5\u7684ID: "
					+ bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] \u7528\u6237\u70b9\u51fb\u6253\u5f00\u4e86\u901a\u77e5");
		      // The tapped notification is removed before the detail screen opens.
		      JPushInterface.clearNotificationById(AppContextHolder.getContext(),
		        bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
		      Intent i = new Intent(context, NewsDetailActivity.class);
		      // This key is shared with MiPushReceiver, so both push channels hand over the URL
		      // the same way.
		      PrefUtil.putString(AppContextHolder.getContext(),
						AppConstants.notifyUrlKey, url);
		      Bundle b = new Bundle();
		      
		        TopNewsInfo newsInfo = new TopNewsInfo();
		        newsInfo.setUrl(url);
		        newsInfo.setType("notify");
		        b.putString("url", url);
		        b.putString("type", "notify");
		        b.putString("notify", "notify");
		        b.putSerializable("info", newsInfo);
		        
		        i.putExtra("topnewsinfo",b);
		        // NEW_TASK is needed because the activity is started from a receiver context.
		        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
		          Intent.FLAG_ACTIVITY_NEW_TASK);
		      context.startActivity(i);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] \u7528\u6237\u6536\u5230\u5230RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
		    boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
		} catch (Exception e) {
		}
		
	}
	  private void handleExtras(Context context,String jsonUrl)
	  {
	    JSONObject jObj;
	    // Null or empty extras are skipped; malformed JSON is only logged and leaves url as it
	    // was.
	    if (!TextUtils.isEmpty(jsonUrl)){
	      try {
		jObj = new JSONObject(jsonUrl);
		if (jObj.has("url")) {
		    url = jObj.getString("url");
		    ((BaseApplication) context.getApplicationContext())
			    .getCollectDataUtil().reportPush(context, url, "jpush");
		}
	       
	      } catch (JSONException e) {
		e.printStackTrace();
	      }
	    }
	  }
	
}
