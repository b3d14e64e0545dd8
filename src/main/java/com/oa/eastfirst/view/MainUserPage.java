/*
 * A LinearLayout that inflates the user page, wires each row and the avatar to a click listener,
 * and shows either the logged-in account (avatar bitmap, nickname, password rows) or a
 * not-logged-in state with a default avatar and hint. Both constructors inflate first, then look
 * up the views in initViews, because every later step works on the fields found there.
 * updateLoginState reads AccountManager each time it runs, so the page only reflects a login
 * change when it is called again. The static share method builds a CustomShare dialog whose image
 * is an icon copied once into a storage directory by copyRawToFile.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.customshare.CustomShare;
import cn.sharesdk.framework.ShareSDK;

import com.guangsu.browser.R;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.ShareConfig;
import com.oa.eastfirst.domain.LoginInfo;
import com.cyralin.framework.util.DeviceHelper;
import com.cyralin.framework.utils.StorageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class MainUserPage extends LinearLayout{


	/**
	 * Kept from the constructor and used for resources, strings and AccountManager lookups.
	 */
	Context context;
	private TextView loginTip;
	private TextView userTip;
	private ImageView userImage;
	private RelativeLayout favoriteLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout modifyPwdLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout feedbackLayout;
	private LinearLayout modifyPwdContainer;
	private TextView versionText;
	private Drawable defaultDrawable;
	private RelativeLayout inviteFriendsLayout;

	public MainUserPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_main_user_page, this,true);
		this.context = context;
    	// Order matters: inflation must come first so findViewById in initViews finds children,
    	// and updateLoginState needs the fields that initViews assigns.
    	getData();
		initViews();
		updateLoginState();

	}
	
	/**
	 *
	 * this constructot is for use New。
	 * 
	 */
	public MainUserPage(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_main_user_page, this,true);
		this.context = context;
    	// Same setup as the XML constructor but without updateLoginState, so the login widgets
    	// keep the layout's defaults until a caller invokes it.
    	getData();
		initViews();
	}
	
	/**
	 * Called from both constructors before initViews; its body is empty, so the call has no
	 * effect.
	 */
	public void getData(){
		
	}

	public void initViews(){
		userImage = (ImageView) findViewById(R.id.iv_usr_image);
		loginTip  = (TextView )findViewById(R.id.tv_login_tip);
		userTip   = (TextView) findViewById(R.id.tv_usr_tip);
		favoriteLayout  = (RelativeLayout) findViewById(R.id.rl_favorite);
		settingLayout = (RelativeLayout) findViewById(R.id.rl_setting);
		modifyPwdLayout = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
		aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
		feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
		modifyPwdContainer = (LinearLayout) findViewById(R.id.ll_modify_pwd);
		inviteFriendsLayout = (RelativeLayout) findViewById(R.id.rl_invite_friends);
		versionText = (TextView) findViewById(R.id.tv_about_version);
		// The version label is the app's version name from DeviceHelper with a "V" prefix.
		String version = "V" + DeviceHelper.getVersionName(context);
		versionText.setText(version);
		// Cached so the logged-out branch of updateLoginState can restore the default avatar after
		// a bitmap was shown.
		defaultDrawable = getResources().getDrawable(R.drawable.image_usr_default);
		inviteFriendsLayout.setOnClickListener(new UserPageClickListener(this));
		userImage.setOnClickListener(new UserCenterClickListener(this));
		favoriteLayout.setOnClickListener(new FavoritesClickListener(this));
		settingLayout.setOnClickListener(new SettingClickListener(this));
		modifyPwdLayout.setOnClickListener(new UpdateClickListener(this));
		aboutLayout.setOnClickListener(new StatsClickListener(this));
		feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}
	

	/**
	 * Public so callers can refresh the page after login or logout. Logged in: avatar bitmap and
	 * nickname from AccountManager, hint hidden, password rows shown. Logged out: cached default
	 * drawable, the not_login string, hint visible, password rows hidden.
	 */
	public void updateLoginState(){
		if (isLoggedIn()) {
			AccountManager am=AccountManager.getInstance(context);
			LoginInfo loginInfo = am.getLoginInfo(context);
			Bitmap bitmap = am.getAvatar(context);
			userImage.setImageBitmap(bitmap);
			loginTip.setText(loginInfo.getNickname());
			userTip.setVisibility(View.GONE);
			updateVisibility(true);
		}else {
			userImage.setImageDrawable(defaultDrawable);
			loginTip.setText(context.getResources().getString(R.string.not_login));
			userTip.setVisibility(View.VISIBLE);
			updateVisibility(false);
		 }
	}
	
	private boolean isLoggedIn(){
		// The account state is read afresh on every call rather than cached in this view.
		AccountManager accountManager =AccountManager.getInstance(context.getApplicationContext());
		boolean isLoggedIn = accountManager.isLoggedIn();
		return isLoggedIn;
	}
	
	/**
	 * The container and its row are toggled together, so the password section is either fully
	 * shown or fully gone.
	 */
	private void updateVisibility(boolean isLoggedIn) {
		modifyPwdContainer.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
		modifyPwdLayout.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Does nothing for a null context. The SDK is initialised with the application context, and
	 * the day or night theme is set on the given context before the share UI is built from it.
	 */
	public static void share(Context context) {
		if (null != context) {
			ShareSDK.initSDK(context.getApplicationContext());
			if (BaseApplication.isNightMode) {
				context.setTheme(R.style.NightTheme);
			} else {
				context.setTheme(R.style.DayTheme);
			}
			CustomShare oks = new CustomShare(context, ShareConfig.LOGIN_KEY, null);
             oks.setTitle("" + context.getResources().getString(R.string.share_to_friend_title));
             // titleUrl是标题的网络链接
             oks.setTitleUrl("http://share.example/");
             oks.setDefaultShareType();
             // text是分享文本
             oks.setText(context.getResources().getString(R.string.share_to_friend_content) + "http://share.example/");

				// The icon is copied out of resources only when it is not already on disk, so
				// later shares reuse the same file.
				File file = StorageHelper.getDirectory(context, "eastnews");
				if (file != null) {
					String iconPath = file.getAbsoluteFile() + "/icon_east.png";
					File f = new File(iconPath);
					if (!f.exists()) {
						copyRawToFile(context, file.getAbsoluteFile().getAbsolutePath() + "/", "icon_east.png", R.drawable.icon_east);
					}
					// Existence is checked again after the copy because copyRawToFile swallows its
					// errors; if the copy failed, no image path is set and the share goes out
					// without an image.
					f = new File(iconPath);
					if (f.exists()) {
						oks.setImagePath(iconPath);
					}
				}

             oks.setUrl("http://share.example/");
             // 启动分享GUI
        	 oks.show();
		}
	}
	
	
	/**
	 * 复制一个raw中的文件到指定的路径。
	 * 
	 * @param resourceId
	 *            要复制的文件资源ID
	 * @param dir
	 *            要存放的目录（绝对路径，以`/`结尾）
	 * @param filename
	 *            要输出的名称
	 */
	public static void copyRawToFile(Context context,
			String dir, String filename, Integer resourceId) {
		// The output path is plain concatenation, so dir must end with "/" as the Javadoc says;
		// mkdirs creates missing directories first. Data is copied in 8 KB chunks until read
		// returns -1 at end of stream. Any exception is only printed, so callers learn of failure
		// by checking whether the file exists.
		try {
			String path = dir + filename;
			new File(dir).mkdirs();
			InputStream is = context.getResources().openRawResource(resourceId);
			FileOutputStream os = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
			}
			os.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
