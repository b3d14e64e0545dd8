/*
 * Holds the server endpoint URLs as public static strings, each made by appending a tools/ page
 * path to the web root read from Setting.WebRoot. Every value is computed once, when the class is
 * initialized, in the order the fields are declared. Reassigning webRoot later therefore leaves
 * every URL that was already built unchanged.
 */
package com.ixrinix;

import com.miraria.mobiletool.Setting;
import com.miraria.mobiletool.WebUrls;

public class ApiUrls extends WebUrls {

	public static String serviceAccount = "SampleUser_01";
	/**
	 * This field must stay above the URL fields. Static initializers run from top to bottom, so a
	 * URL field placed above this line would read webRoot while it is still null and its value
	 * would begin with the text null.
	 */
	public static String webRoot = Setting.WebRoot;
	public static String webRootMirror = Setting.WebRoot;

	public static String sendMessageUrl = ApiUrls.webRoot
			+ "tools/SendMesssage.aspx";
	public static String recentUsersUrl = ApiUrls.webRoot
			+ "tools/GetUserRecently.aspx";
	public static String talkRecordUrl = ApiUrls.webRoot
			+ "tools/GetUserTalkRecord.aspx";
	public static String goodsListUrl = ApiUrls.webRoot
			+ "tools/GetGoodsList.aspx";
	public static String exchangeUrl = ApiUrls.webRoot
			+ "tools/Exchange.aspx";
	public static String signInRankUrl = ApiUrls.webRoot
			+ "tools/SignInRank.aspx";
	public static String friendsUrl = ApiUrls.webRoot
			+ "tools/GetFriends.aspx";
	public static String messagesUrl = ApiUrls.webRoot
			+ "tools/GetMessages.aspx";
	public static String registerUrl = ApiUrls.webRoot
			+ "tools/RegisterUser.aspx"; 
	public static String loginUrl = ApiUrls.webRoot
			+ "tools/NewLogin.aspx";
	public static String findPasswordUrl = ApiUrls.webRoot
			+ "tools/NewFindPassword.aspx";
	public static String updatePasswordUrl = ApiUrls.webRoot
			+ "tools/NewUpdatePassword.aspx";
	public static String updateUserInfoUrl = ApiUrls.webRoot
			+ "tools/UpdateUserInfo.aspx";
	public static String uploadWallpaperUrl = ApiUrls.webRoot
			+ "tools/UploadWallpaper.aspx";
	/**
	 * These four read Setting.WebRoot directly instead of webRoot. The result is the same at
	 * initialization, because webRoot is copied from that value.
	 */
	public static String addTaskUrl = Setting.WebRoot
			+ "tools/AddTask.aspx";
	public static String userDetailUrl = Setting.WebRoot
			+ "tools/GetUserDetail.aspx";
	public static String collectStyleUrl = Setting.WebRoot
			+ "tools/CollectStyle.aspx";
	public static String cancelCollectStyleUrl = Setting.WebRoot
			+ "tools/CancelCollectStyle.aspx";
	public static String verifyUserUrl = ApiUrls.webRoot
			+ "tools/UserVerifyPart3.aspx";
	public static String userCountUrl = ApiUrls.webRoot
			+ "tools/GetUserCount.aspx";
	public static String addFriendsUrl = ApiUrls.webRoot
			+ "tools/AddFriends.aspx";
	public static String deleteFriendsUrl = ApiUrls.webRoot
			+ "tools/DeleteFriends.aspx";
	public static String setInvitationUrl = ApiUrls.webRoot
			+ "tools/SetInvitation.aspx";
	public static String themeMasterUrl = ApiUrls.webRoot
			+ "tools/ThemeMaster.aspx";
	public static String commentListUrl = ApiUrls.webRoot
			+ "tools/getcommentlist.aspx";
}
