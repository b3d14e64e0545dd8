/*
 * Shares a news item through a ShareSDK custom share panel and records statistics when a share
 * completes. For logged-out users, share() may show a login prompt instead of sharing. Otherwise
 * it builds a share URL from the item's URL without its query, plus the account id and app type.
 * On completion the callback sends a tab-separated report and, for online users, share events. It
 * then updates the daily and lifetime share counters in preferences and shows a toast with today's
 * count. The callback reads news, shareUrl, fullShareUrl, accid and account as set by the latest
 * share() call.
 */
package com.oa.eastfirst.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.customshare.CustomShare;
import cn.sharesdk.customshare.ShareCompleteImpl;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.guangsu.browser.R;
import com.oa.eastfirst.AppInitializer;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account.ApiParams;
import com.oa.eastfirst.account.StatisticsReporter;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.dialog.ShareLoginDialog;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.settings.FirstRunPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ShareHelper {

    Activity activity;
    String shareUrl;
    TopNewsInfo news;
    String fullShareUrl;
    ShareCompleteImpl shareCallback;
    /**
     * accid and account keep their values from the last share made with a logged-in user. They are
     * not cleared when there is no user, so a later logged-out share reuses them, or writes "null"
     * if they were never set.
     */
    String accid;
    String account;
    /**
     * In-memory copy of the "share_record" preference. hasShared rebuilds it whenever it differs
     * from the stored text.
     */
    private StringBuffer recordBuffer;
    private final int shareType = 1;

    public ShareHelper(Activity activity) {
        this.activity = activity;

        // The callback reads fields set by share(), so it must only fire after share() has run at
        // least once.
        shareCallback = new ShareCompleteImpl() {

            @Override
            public void onError() {
            }

            @Override
            public void onComplete(Platform platform, int count, HashMap<String, Object> hashMap) {

                // 上报分享统计数据
                String infoType = news.getType();
                String androidId = DeviceUtils.getAndroidId(AppContextHolder.getContext());

                // Types containing a dot are reported as null, which the concatenation below
                // writes as the text "null".
                if (!TextUtils.isEmpty(infoType) && infoType.contains(".")) {
                    infoType = null;
                }
                String channelId = AppInitializer.getChannel(activity) + PrefUtil.getString(activity, "install_date", null);

                // Fields are tab-separated in a fixed order, with the platform name translated by
                // mapPlatformName. Any null field appears as the text "null".
                String data = BaseApplication.ime + "\t" + channelId + "\tgsbrowser\tgsbAndroid\t"+ AppInstallChecker.getVersionName(activity)+"\tAndroid\t" + BaseApplication.osversion +
                        "\t" + accid + "\t" + account
                        + "\t" + mapPlatformName(platform.getName()) +
                        "\t" + infoType + "\t" + shareUrl + "\t" + androidId;

                AccountManager accountManager = AccountManager.getInstance(activity);
                // Only online users trigger these reports. The first-share report fires once per
                // account, guarded by a per-accid flag that is cleared before the report is sent.
                if (accountManager.isOnLine()) {
                    LoginInfo userInfo = accountManager.getLoginInfo(activity);
                    if (PrefUtil.getBoolean(AppContextHolder.getContext(), "is_first_share" + userInfo.getAccid(), true)) {
                        PrefUtil.putBoolean2(AppContextHolder.getContext(), "is_first_share" + userInfo.getAccid(), false);
                        StatisticsReporter.reportUrl(ApiParams.buildLoginPayload(H5Urls.firstShareUrl));
                    }
                    StatisticsReporter.reportUrl(ApiParams.buildLoginPayload(H5Urls.shareUrl));
                }
                StatisticsReporter.reportShareCode(data);

                // isFirstShareToday also stores today's date, so it must run exactly once per
                // completion. On a new day the count resets to 0 and this share is not counted. On
                // the same day, a URL not shared before raises the count, up to 3. Example: count
                // 2 on the same day with a new URL gives 3; a further new URL leaves it at 3.
                // hasShared runs, and records the URL, only when the day is the same.
                int shareNum = PrefUtil.getInt(AppContextHolder.getContext(), "share_count", 0);
                boolean sameDay = isFirstShareToday(System.currentTimeMillis());
                if (!sameDay) {
                    shareNum = 0;
                    PrefUtil.putInt2(AppContextHolder.getContext(), "share_count", shareNum);
                }
                if(sameDay &&
                        !hasShared(fullShareUrl) && shareNum < 3){
                    shareNum++;
                    PrefUtil.putInt2(AppContextHolder.getContext(), "share_count", shareNum);
                }

                // 增加分享成功的计数
                incrementShareCount();
                ToastUtil.show(activity, activity.getString(R.string.today_get) + shareNum + activity.getString(R.string.today_get_content));
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * Starts LoginActivity with request code 1 and a slide transition. The result goes to the
     * activity's onActivityResult, not to this helper.
     */
    final void startLogin() {
        if (activity != null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 1);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * The prompt appears at most once while the flag is clear, because the flag is reset before
     * the dialog opens. Cancel calls share() with the stored news field, which share() assigns
     * before this check.
     */
    private boolean showLoginDialog() {
        boolean showDialog = false;
        FirstRunPrefs firstRunPrefs = new FirstRunPrefs(activity);
        if (firstRunPrefs.isShareEnabled()) {
            firstRunPrefs.setShareEnabled(false);

            ShareLoginDialog dialog = new ShareLoginDialog(activity);
            dialog.setListener(new ShareLoginDialog.ShareLoginListener() {
                @Override
                public void onLogin() {
                    startLogin();
                }

                @Override
                public void onCancel() {
                    // Calling share again runs checkLoginRequired a second time. The cleared flag
                    // stops this dialog, but showShareDialog may still prompt.
                    share(news);
                }
            });
            dialog.show();
            showDialog = true;
        }
        return showDialog;
    }

    /**
     * Returns true when a dialog was shown and the share has to wait. Logged-in users never see
     * either prompt. The login prompt is tried first, so at most one dialog opens per call.
     */
    private boolean checkLoginRequired() {
        boolean required = false;
        AccountManager accountManager = AccountManager.getInstance(activity);
        if (!accountManager.isLoggedIn()) {
            if (showLoginDialog()) {
                required = true;

            } else if (showShareDialog()) {
                required = true;
            }
        }
        return required;
    }

    private boolean showShareDialog() {
        boolean showDialog = false;
        int shareCount = PrefUtil.getInt(AppContextHolder.getContext(), "share_success_count", 0);
        // Prompts only after at least 5 successful shares, and only once, because the threshold
        // flag is cleared before the dialog opens.
        if (shareCount >= 5) {
            FirstRunPrefs firstRunPrefs = new FirstRunPrefs(activity);
            if (firstRunPrefs.isShareThresholdEnabled()) {
                firstRunPrefs.setShareThresholdEnabled(false);

                ShareLoginDialog dialog = new ShareLoginDialog(activity);
                dialog.setListener(new ShareLoginDialog.ShareLoginListener() {
                    @Override
                    public void onLogin() {
                        startLogin();
                    }

                    @Override
                    public void onCancel() {
                        share(news);
                    }
                });
                dialog.show();
                showDialog = true;
            }
        }
        return showDialog;
    }

    public void share(TopNewsInfo info) {

        // Stored before the login check so that the dialogs' cancel handlers can resume with the
        // same item.
        news = info;

        if (checkLoginRequired()) {
            return;
        }

        AccountManager accountManager = AccountManager.getInstance(activity);
        LoginInfo userInfo = accountManager.getLoginInfo(activity);

        // Cuts the query from the item's URL. Example: "a.html?x=1" with accid "7" gives shareUrl
        // "a.html" and fullShareUrl "a.html?ttaccid=7&apptypeid=gsbrowser".
        if (!TextUtils.isEmpty(news.getUrl()) && news.getUrl().contains("?")) {
            shareUrl = news.getUrl().substring(0, news.getUrl().indexOf("?"));
        } else {
            shareUrl = news.getUrl();
        }

        if (userInfo != null) {
            accid = userInfo.getAccid();
            account = userInfo.getAccount();
        }

        // With no logged-in user and no earlier value, accid is null and the URL carries
        // "ttaccid=null".
        fullShareUrl = shareUrl + "?ttaccid=" + accid + "&apptypeid=gsbrowser";

        ShareSDK.initSDK(activity);


        // 调用CustomShare类，完成快捷分享
        CustomShare cs = new CustomShare(activity, "5", shareCallback);

        cs.setTitle(activity.getResources().getString(R.string.product_name));
        cs.setTitleUrl(fullShareUrl);
        cs.setText(news.getTopic() + " " + fullShareUrl);
        // The item must have at least one mini image, because the first one's src is read without
        // a check.
        cs.setImageUrl(news.getMiniimg().get(0).getSrc());
        cs.setDefaultShareType();
        cs.setUrl(fullShareUrl);

        cs.show();
    }

    final void incrementShareCount() {
        // 记录已经分享成功的次数
        int shareCount = PrefUtil.getInt(AppContextHolder.getContext(), "share_success_count", 0);
        shareCount++;
        PrefUtil.putInt2(AppContextHolder.getContext(), "share_success_count", shareCount);
    }

    /**
     * Matches the stored comma-joined record by substring, so a URL contained inside a recorded
     * one counts as shared. When no match is found, the URL and a comma are appended and saved, so
     * the same URL returns true on the next call.
     */
    final boolean hasShared(String shareUrl) {
        String shareRecord = PrefUtil.getString(AppContextHolder.getContext(), "share_record", null);
        if (!TextUtils.isEmpty(shareRecord) && shareRecord.contains(shareUrl)) {
            return true;
        }
        else {
            // Rebuilt from the stored record whenever the two differ, for example after another
            // instance wrote the preference, so appends do not drop entries saved elsewhere.
            if (recordBuffer == null || !recordBuffer.toString().equals(shareRecord)) {
                recordBuffer = new StringBuffer(TextUtils.isEmpty(shareRecord) ? "" : shareRecord);
            }
            recordBuffer.append(shareUrl + ",");
            PrefUtil.putString(AppContextHolder.getContext(), "share_record", recordBuffer.toString());
            return false;
        }
    }

    /**
     * 记录本次分享日期；没有上次记录或上次记录是同一天时返回 true
     * @param time
     * @return
     */
    private boolean isFirstShareToday(long time){
        // Dates are compared as yyMMdd strings in the default time zone. Today's date is saved
        // before the comparison, so a second call on the same day always returns true.
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        String currDate = format.format(new Date(time));

        String date = PrefUtil.getString(activity, "is_the_same_day_share", "");
        // 记录日期
        PrefUtil.putString(activity, "is_the_same_day_share", currDate);

        if(TextUtils.isEmpty(date)){
            return true;
        }
        else if(date.equals(currDate)){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Comparison is case-sensitive. Any other name, null included, gives "UnKnow".
     */
    protected String mapPlatformName(String name) {
        if ("QQ".equals(name)) {
            return "QQ";
        } else if ("QZone".equals(name)) {
            return "QQZone";
        } else if ("WechatMoments".equals(name)) {
            return "weChatZone";
        } else if ("Wechat".equals(name)) {
            return "weChat";
        } else {
            return "UnKnow";
        }
    }
}
