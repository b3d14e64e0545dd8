/*
 * Turns Platform.ShareParams into the Bundle keys the Tencent SDK expects and sends them to QQ or
 * QZone. CustomShare calls packQQParams or packQZoneParams to build the Intent extras, which adds
 * a "type" of 0 or 1. QQShareActivity then hands that Bundle back through the Bundle setters and
 * calls shareToQQ or shareToQZone. One Tencent instance is kept statically, created by the first
 * constructor call.
 */
package cn.sharesdk.customshare;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.oa.eastfirst.util.AppContextHolder;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class ShareToTencent {
	
    Bundle shareParams;
    /**
     * Shared by all instances; it is created only while null, so the Activity of the first
     * construction is the one passed to createInstance.
     */
    public static Tencent mTencent;
    Activity context;
    static int defaultQQShareType = 1;
    int defaultQZoneShareType = 1;
    String mAppid = "YOUR_QQ_APP_ID"; //qq APPid
    
    public ShareToTencent(Activity context){
    	this.context = context;
    	shareParams = new Bundle();
        init();
    }
    public void init()
    {
    	if(mTencent == null){
    		//初始化mTencent
    		mTencent = Tencent.createInstance(mAppid, context);
    	}
    }
    /**
     * Replaces the Bundle wholesale, which drops anything this instance packed before; the QZone
     * variant does the same.
     */
    public void setQQShareParams(Bundle params){
    	shareParams = params;
    }
    public void setQZoneShareParams(Bundle params){
    	shareParams = params;
    }
    /**
     * The image URL and the image path share the "imageUrl" key: when both are set, the path is
     * written last and wins.
     */
    public void setQQShareParams(Platform.ShareParams shareparams)
    {
        //设置参数
        setShareType(defaultQQShareType);
        setTitle(shareparams.getTitle());
        if (!TextUtils.isEmpty(shareparams.getImageUrl())) {
            setImageUrl(shareparams.getImageUrl());
        }
        if (!TextUtils.isEmpty(shareparams.getImagePath())) {
            setImageUrl(shareparams.getImagePath());
        }
        setText(shareparams.getText());
        setTitleUrl(shareparams.getTitleUrl());
    }

    public Bundle packQQParams(Platform.ShareParams shareparams){
        setQQShareParams(shareparams);
        shareParams.putInt("type",0);
        return shareParams;
    }

    public Bundle packQZoneParams(Platform.ShareParams shareparams){
        setQZoneShareParams(shareparams);
        shareParams.putInt("type",1);
        return shareParams;
    }

    /**
     * For QZone, "imageUrl" holds a one-element list: the image path when present, otherwise the
     * image URL, even if that is null.
     */
    public void setQZoneShareParams(Platform.ShareParams shareparams)
    {
        setShareType(defaultQZoneShareType);
        setTitle(shareparams.getTitle());
        setText(shareparams.getText());
        setTitleUrl(shareparams.getTitleUrl());
        ArrayList<String> imgUrls = new ArrayList<String>();
        if(!TextUtils.isEmpty(shareparams.getImagePath()))
            imgUrls.add(shareparams.getImagePath());
        else
            imgUrls.add(shareparams.getImageUrl());
        setImageUrls(imgUrls);
    }
    /**
     * 设置title
     * 
     * @param title
     */
    public void setTitle(String title) {
        shareParams.putString("title", title);
    }

    /**
     * 设置链接地址
     * 
     * @param titleUrl
     */
    public void setTitleUrl(String titleUrl) {
        shareParams.putString("targetUrl",titleUrl);
    }

    /**
     * 设置文字内容
     * 
     * @param text
     */
    public void setText(String text) {
        shareParams.putString("summary",text);
    }

    /**
     * 设置图片url
     * 
     * @param imageUrl
     */
    public void setImageUrl(String imageUrl) {
        shareParams.putString("imageUrl",imageUrl);
    }

    /**
     * 设置图片的路径
     * 
     * @param imagePath
     */
    public void setImagePath(String imagePath) {
        shareParams.putString("imageUrl",imagePath);
    }
    
    public void setImageUrls(ArrayList<String> imgUrls) {
        shareParams.putStringArrayList("imageUrl",imgUrls);
    }

    /**
     * 设置分享的应用名称
     * 
     * @param appName
     */
    public void setAppName(String appName) {
        shareParams.putString("appName",appName);
    }

    /**
     * 设置分享类型
     * 
     * @param mShareTo
     */
    public void setShareType(int mShareTo) {
        // Removing the key first leaves exactly one "req_type" entry, holding the new int.
        if(shareParams.containsKey("req_type"))
            shareParams.remove("req_type");
        shareParams.putInt("req_type",mShareTo);
    }
    
    /***
     * 设置分享参数 cflag
     * @param extInt
     */   
    public void setEXTINT(int extInt){
    	shareParams.putInt("cflag", extInt);
    }
    
    /**
     * Posts the send through AppContextHolder.runOnUiThread, and skips it while mTencent is null.
     * QQShareActivity also passes this same listener to Tencent.onActivityResultData.
     */
    public void shareToQQ(final IUiListener listener){
    	AppContextHolder.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mTencent != null){
					mTencent.shareToQQ(context, shareParams, listener);
				}
				
			}
		});
    }
    /**
     * Same as shareToQQ, but sends through shareToQzone with the QZone Bundle.
     */
    public void shareToQZone(final IUiListener listener){
    	AppContextHolder.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mTencent != null){
					mTencent.shareToQzone(context, shareParams, listener);
				}
			}
		});
    }

}
