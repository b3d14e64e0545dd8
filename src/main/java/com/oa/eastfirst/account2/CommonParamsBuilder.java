/*
 * Packs device, app and account details into one tab-separated value and adds it to a request's
 * parameter list under the name "param"; TopNewsRequest calls it before posting.
 */
package com.oa.eastfirst.account2;

import android.content.Context;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppInstallChecker;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 公参构造流程
 * 
 */
public class CommonParamsBuilder {
	protected void addCommonParams(Context context, List<NameValuePair> params) {
		String did = AppInstallChecker.getDeviceId(context);
		String qid = AppConstants.appQidKey;
		String ver = AppInstallChecker.getVersion(context);
		String os = "Android" + AppInstallChecker.getOsVersion();
		String aid = AppInstallChecker.getAndroidId(context);
		LoginInfo	loginInfo = AccountManager.getInstance(context).getLoginInfo(context);
		// Without a saved login the account field is an empty string, which leaves two adjacent
		// tabs in the value.
		String accid_ver = loginInfo == null ? "" : loginInfo.getAccid();
		String appVer = AppInstallChecker.getAppVersion(context);

		// The ten fields keep a fixed order set by these appends; inserting or removing one shifts
		// the position of every field after it.
		StringBuilder sb = new StringBuilder();
		sb.append("gsbrowser").append("\t");
		sb.append("gsbAndroid").append("\t");
		sb.append(did).append("\t");
		sb.append(qid).append("\t");
		sb.append("gsbrowser").append("\t");
		sb.append(ver).append("\t");
		sb.append(os).append("\t");
		sb.append(accid_ver).append("\t");
		sb.append(appVer).append("\t");
		sb.append(aid);
		
		params.add(new BasicNameValuePair("param", sb.toString()));
	}
}
