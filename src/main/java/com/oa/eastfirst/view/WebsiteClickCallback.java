/*
 * Runs after a site tile is tapped. It first passes MainActivity's website list info to the home
 * fragment, then opens the site either in an installed app through the Alibaba SDK's
 * AppLinkService or in this browser's web view via a broadcast.
 */
package com.oa.eastfirst.view;

import android.content.Intent;

import com.alibaba.sdk.android.AppLinkService;
import com.alibaba.sdk.android.BaseAlibabaSDK;
import com.oa.eastfirst.AppInitializer;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.callback.VoidCallback;
import com.oa.eastfirst.util.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class WebsiteClickCallback implements VoidCallback {

	final WebsiteItemClickListener owner;

	WebsiteClickCallback(WebsiteItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		((MainActivity) owner.adapter.context).getHomeFragment().onWebsiteXml(((MainActivity) owner.adapter.context).getWebsiteListInfo());
		// The app route requires a non-null URL that contains the checked substring, and the
		// matching package must be installed.
		if(owner.info!=null&&owner.info.getUrl()!=null&&owner.info.getUrl().contains("taobao")&&FileUtil.isAppInstalled(owner.adapter.context, "com.taobao.taobao")){
			AppLinkService service = BaseAlibabaSDK.getService(AppLinkService.class);
	        Map<String, String> trackParams= new HashMap<String, String>();
	        trackParams.put("isv_code", "home");
	        trackParams.put("pid", AppInitializer.getChannel(owner.adapter.context));
	        trackParams.put("back_url", "tbopen://browser.example/index.html");
	        service.jumpTBURI(owner.adapter.context, owner.info.getUrl(), trackParams);
		}else{
			Intent intent = new Intent("com.dftt.addwebview");
			intent.putExtra("url", owner.info.getUrl());
			owner.adapter.context.sendBroadcast(intent);
			// The event name is "site" plus the 1-based position in two digits, so position 2 logs
			// "site03".
			MobclickAgent.onEvent(owner.adapter.context, "site"+String.format("%02d", (owner.position+1)));
		}
		
	}
	
}
