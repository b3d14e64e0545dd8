/*
 * Runs a share from the app. The caller builds a CustomShare, fills its Platform.ShareParams
 * through the setters, and then calls show() to open the ShareDialog, whose clicks come back to
 * onClick. onClick checks that the target app is installed, reports the click and starts the
 * chosen share. WeChat and Weibo go through ShareSDK with this instance's
 * CustomPlatformActionListener, while QQ and QZone pack the parameters into an Intent for
 * QQShareActivity. The static isShareing flag is set when a share starts and cleared by the
 * listener callbacks, and curCustomShare lets QQShareActivity reach the latest instance's
 * shareComplete.
 */
package cn.sharesdk.customshare;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.guangsu.browser.R;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppInstallChecker;
import com.oa.eastfirst.util.ClickReporter;
import com.oa.eastfirst.ui.widget.CustomToast;

import java.io.File;

public class CustomShare implements View.OnClickListener {

	Context context;
	Platform.ShareParams shareParams;
	PlatformActionListener platformActionListener;
	/**
	 * QQShareActivity reads this through curCustomShare; it may be null, which
	 * CustomPlatformActionListener tolerates.
	 */
	public ShareCompleteImpl shareComplete ;
	ShareDialog shareDialog;
	private String btnname;
	/**
	 * Set to true after each share is started here and set to false by
	 * CustomPlatformActionListener on complete, error or cancel; all instances share it.
	 */
	public static boolean isShareing = false;
	/**
	 * Holds the most recently constructed instance, which need not be the one whose dialog is
	 * showing.
	 */
	public static CustomShare curCustomShare;

	public static CustomShare getCustomShare(){
		return curCustomShare;
	}

	public CustomShare(Context context,String btnname,ShareCompleteImpl shareComplete){
		this.context = context;
		shareParams = new Platform.ShareParams();
		this.shareComplete = shareComplete;
		this.btnname = btnname;
		// One listener per instance, reused by every WeChat and Weibo share that this instance
		// starts.
		platformActionListener = new CustomPlatformActionListener(context,shareComplete);
		curCustomShare = this;
	}

	/**
	 * Each call builds a new dialog and keeps only the latest one in shareDialog; show() must have
	 * run before onClick, because onClick dismisses shareDialog.
	 */
	public void show(){
		ShareDialog.Builder builder = new ShareDialog.Builder(context);
		builder.setOnClickListener(this);
		shareDialog = builder.create();
		shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// 关闭时无额外处理
			}
		});

		shareDialog.show();
	}

	/**
	 * 设置title
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		shareParams.setTitle(title);
	}

	/**
	 * 设置链接地址
	 * 
	 * @param titleUrl
	 */
	public void setTitleUrl(String titleUrl) {
		shareParams.setTitleUrl(titleUrl);
	}

	/**
	 * 设置文字内容
	 * 
	 * @param text
	 */
	public void setText(String text) {
		shareParams.setText(text);
	}

	/**
	 * 设置图片url
	 * 
	 * @param imageUrl
	 */
	public void setImageUrl(String imageUrl) {
		shareParams.setImageUrl(imageUrl);
	}

	/**
	 * 设置图片的路径
	 * 
	 * @param imagePath
	 */
	public void setImagePath(String imagePath) {
		shareParams.setImagePath(imagePath);
	}

	/**
	 * 设置Url
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		shareParams.setUrl(url);
	}

	/**
	 * Only the WeChat and Weibo paths hand shareParams to ShareSDK; the QQ path packs its own
	 * req_type instead.
	 */
	public void setDefaultShareType(){
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// The share_background toast is shown as soon as each share is started, before any result
		// arrives. The tv_cancel view matches no case, so its click only dismisses the dialog
		// below.
		switch (v.getId()) {
		case R.id.iv_share_weixinpengyou:
			// WeChat friends and Moments both need the com.tencent.mm package; when it is missing,
			// only an error toast is shown and nothing is reported.
			if (AppInstallChecker.isAppInstalled(context, "com.tencent.mm")) {
				ClickReporter.report(btnname,"weChatZone");
				showShareWechatMoments();
				CustomToast.showToast(context, context.getString(R.string.share_background), 0, false);
			} else {
				CustomToast.showToast(context, context.getString(R.string.wechatment_share_error), 0, false);
			}
			break;
		case R.id.iv_share_weixin:
			if (AppInstallChecker.isAppInstalled(context, "com.tencent.mm")) {
				ClickReporter.report(btnname,"weChat");
				showShareWechat();
				CustomToast.showToast(context, context.getString(R.string.share_background), 0, false);
			} else {
				CustomToast.showToast(context, context.getString(R.string.wechat_share_error), 0, false);
			}
			break;
		case R.id.iv_share_qq:
			// QQ and QZone both need com.tencent.mobileqq and both hand off to QQShareActivity.
			if (AppInstallChecker.isAppInstalled(context, "com.tencent.mobileqq")) {
				ClickReporter.report(btnname,"QQ");
				showShareQQ();
				CustomToast.showToast(context, context.getString(R.string.share_background), 0, false);
			} else {
				CustomToast.showToast(context, context.getString(R.string.qq_share_error), 0, false);
			}
			break;
		case R.id.iv_share_qzone:
			if (AppInstallChecker.isAppInstalled(context, "com.tencent.mobileqq")) {
				ClickReporter.report(btnname,"QQZone");
				showShareQZone();
				CustomToast.showToast(context, context.getString(R.string.share_background), 0, false);
			} else {
				CustomToast.showToast(context, context.getString(R.string.qqzone_share_error), 0, false);
			}
			break;
		// This view starts a Weibo share, reported as "weibo", without any install check.
		case R.id.iv_share_clipboard:
			ClickReporter.report(btnname,"weibo");
			showShareSinaMoments();
			CustomToast.showToast(context, context.getString(R.string.share_background), 0, false);
			break;
		}
		// Every click, whether handled or not, closes the dialog.
		shareDialog.dismiss();
	}

	/**
	 * 复制分享
	 */
	private void copyToClipboard() {
		// With no shareComplete, the text is the share_content string plus the title URL;
		// otherwise the share text is wrapped between share_top and share_end before the URL.
		String text = "";
		if(shareComplete == null){
			text = context.getString(R.string.share_content)+shareParams.getTitleUrl();
		}else{
			text = context.getString(R.string.share_top)+shareParams.getText()+ context.getString(R.string.share_end)+shareParams.getTitleUrl();
		}
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("simple text", text);
		clipboard.setPrimaryClip(clip);
	}

	/**
	 * 分享给qq好友
	 */
	private void showShareQQ() {

		Intent intent = new Intent();
		// The cast requires context to be an Activity. The packed Bundle carries type 0, which
		// QQShareActivity reads to choose the QQ path.
		intent.putExtras(new ShareToTencent((Activity) context).packQQParams(shareParams));
		intent.setClass(context, QQShareActivity.class);
		context.startActivity(intent);
		isShareing = true;
	}

	/**
	 * 分享到QQ空间
	 */
	private void showShareQZone() {
		Intent intent = new Intent();
		// Same hand-off as QQ, but the Bundle carries type 1 and a list of image URLs.
		intent.putExtras(new ShareToTencent((Activity) context).packQZoneParams(shareParams));
		intent.setClass(context, QQShareActivity.class);
		context.startActivity(intent);
		isShareing = true;
	}

	/**
	 * 微信好友
	 *
	 */
	private void showShareWechat() {
		Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
		wechat.setPlatformActionListener(platformActionListener);
		wechat.share(shareParams);
		isShareing = true;
	}

	/**
	 * 微信朋友圈
	 */
	private void showShareWechatMoments() {
		Platform wechat = ShareSDK.getPlatform(context, WechatMoments.NAME);
		wechat.setPlatformActionListener(platformActionListener);
		// Moments uses the text as its title; this overwrites the title in shareParams, so later
		// shares from this instance see the change too.
		shareParams.setTitle(shareParams.getText());
		wechat.share(shareParams);
		isShareing = true;
	}

	/**
	 * 新浪微博朋友圈
	 */
	private void showShareSinaMoments() {
		// As with Moments, the text replaces the title in shareParams before the share.
		shareParams.setTitle(shareParams.getText());
		AQuery aq = new AQuery(context);
		// The saved file keeps the image URL's extension: a URL ending in pic.png gives .png, and
		// with no image URL the extension falls back to .jpg.
		String ext = ".jpg";
		if(shareParams.getImageUrl() != null){
			int extPos = shareParams.getImageUrl().lastIndexOf(".");
			ext = shareParams.getImageUrl().substring(extPos,shareParams.getImageUrl().length());
		}
		// The image is saved under a fixed name, so each Weibo share overwrites the previous file.
		// The share itself only starts in the download callback; a failed download shares without it.
		aq.download(shareParams.getImageUrl(), new File(AppConstants.otherFilesDir+"/icon_share"+ext), new AjaxCallback<File>(){
			@Override
			public void callback(String url, File file, AjaxStatus status) {
				super.callback(url, file, status);
				// A downloaded file sets imagePath; otherwise any image path already in
				// shareParams is kept.
				if (file != null) {
					shareParams.setImagePath(file.getAbsolutePath());
				}
				SinaWeibo sina = new SinaWeibo(context);
				sina.SSOSetting(true);
				sina.setPlatformActionListener(platformActionListener);
				sina.share(shareParams);
				isShareing = true;
			}
		});
	}
}
