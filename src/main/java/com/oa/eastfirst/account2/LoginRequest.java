/*
 * Posts an account ID to the accounts endpoint and parses the list of login identities bound to
 * it. LoginResponseHandler inherits key refresh from SessionRetryHandler, then either saves the
 * account locally and reports notifyStart, or, when position is -1, reports the parsed identities
 * through notifySuccess.
 */
package com.oa.eastfirst.account2;

import android.content.Context;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account.LoginInfoSaver;
import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.UserUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest {

	public void requestLogin(Context context, String accid,final int position,final ReviewListener listener){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accid", accid));
		final String url = UserUrls.accountsByUidUrl;
		System.out.println("loginurl="+url);
		KeyedPostRequest request = new KeyedPostRequest(context, url, params);
		// The handler keeps the request so a stale-key reply can resend it with a new key.
		request.execute(new LoginResponseHandler(context, request, listener,position));
	}
	
	class LoginResponseHandler extends SessionRetryHandler{
		
		/**
		 * -1 means only report the parsed map; any other value is stored in the saved AccountInfo.
		 */
		int position;
		
		
		public LoginResponseHandler(Context context, KeyedPostRequest request,
				ReviewListener listener,int position) {
			super(context, request, listener);
			this.position = position;
		}

		@Override
		public void parse(JSONObject object) throws JSONException {
			int stat = object.getInt("stat");
				if(stat==0){//登入成功
				String msg = object.getString("msg");
				// Keyed by usertype, so two entries with the same usertype leave only the later
				// one.
				Map<Integer,LoginInfo> logininfos =new HashMap<Integer, LoginInfo>();
				JSONArray usertypes = object.getJSONArray("data");
				// The accid stored in each LoginInfo comes from AccountManager, not from the accid
				// parameter sent in the request.
				String accid=AccountManager.getInstance(context).getAccid();
				for (int i = 0; i < usertypes.length(); i++) {
					// A missing field in any entry throws JSONException, which SessionRetryHandler
					// turns into error -2, and no partial map is reported.
					JSONObject loginis=usertypes.getJSONObject(i);
					int usertype = loginis.getInt("usertype");//账号类型
					String loginname = loginis.getString("loginname");//登入名
					String binddate = loginis.getString("binddate");//跟外网账号绑定时间
					String nickname = loginis.getString("nickname");//昵称
					String figureurl = loginis.getString("figureurl");//头像图片路径	
					LoginInfo loginInfo=new LoginInfo(msg,loginname, nickname, "", false, 0, "", figureurl, "",accid, usertype,binddate, "");
					logininfos.put(usertype,loginInfo);
				}
				if(position!=-1){
					AccountInfo info = new AccountInfo(logininfos,true,position);
					info.setAccid(accid);
					info.setNeedAutoLogin(true);
					info.setOnLine(true);
					AccountManager.getInstance(context).saveAccount(context, info, 0);
					LoginInfo login = AccountManager.getInstance(context).getLoginInfo(context);
					LoginInfoSaver saver = new LoginInfoSaver();
					saver.save(AppContextHolder.getContext(), login);
					// The save path reports through notifyStart, message 0, with no data, not through
					// notifySuccess.
					notifyStart();
				}else{
					notifySuccess(logininfos);
				}
			}else if(stat==1){
				// stat 1 reports success with an empty map, so listeners see no identities rather
				// than an error.
				notifySuccess(new HashMap<Integer, LoginInfo>());
			}else{
				// Any other stat goes to notifyError unchanged.
				notifyError(stat);
			}
			
		}
		
	}
	
	
}
