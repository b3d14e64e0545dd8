/*
 * Abstract fetcher that builds request parameters for a news or video feed, reads the response
 * body through CacheStore and hands it to the subclass's parseJson. getData is the entry point. It
 * records the direction ("next" or anything else, treated as a refresh), builds the parameters,
 * advances a paging counter and, once content is read, sends message 0 to the page controller's
 * handler. Loads in the "next" direction count page up from 1, while refreshes count upPage down
 * from 0. resumePage undoes one step in the direction last requested. getData and getDataFromNet
 * synchronize on the instance, so each counter changes for one request at a time.
 */
package com.oa.eastfirst.base;

import android.os.Handler;
import android.text.TextUtils;

import com.ixrinix.PrefsUtil;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.cache.CacheStore;
import com.oa.eastfirst.pager.NewsPageController;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.AppInstallChecker;
import com.oa.eastfirst.util.ManagerProvider;
import com.cyralin.framework.util.DeviceHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <T>对应Json中部分类型
 *查询网络上的新闻
 */
public abstract class BaseProtocol<T> {
    // 具体新闻页面协议的类型
    protected String type;
    /**
     * Page number sent with the next "next" request; it starts at 1 and is advanced after each
     * such request.
     */
    protected int page = 1;
    /**
     * Decremented before each refresh request, so the first refresh sends -1 and the second sends
     * -2.
     */
    protected int upPage = 0;// 上拉刷新的page是个负数
    /**
     * idx sent with "next" requests; downIdx is the idx sent with refreshes.
     */
    protected int upIdx = 0;
    protected int downIdx = 0;
    protected String newkey = "";
    /**
     * Sent as startkey; the video request omits it when it is empty.
     */
    protected String endkey = "";
    public String ver;
    public Handler handler;
    private AccountManager manager;
    private long start;

    public String nextorrefresh;
    private NewsPageController pager;

    /**
     * The handler and pager both come from the controller, and fetching dereferences both, so a
     * non-null pager is needed for any request.
     */
    public BaseProtocol(NewsPageController pager) {
        if (pager != null) {
            this.handler = pager.getHandler();
            this.pager = pager;
        }
    }

    /**
     * Blocks the calling thread on the fetch. parseJson receives "" when CacheStore has no entry
     * and null when reading the content throws.
     */
    public synchronized T getData(String nextorrefresh, String dataFromLoacl) {
        this.nextorrefresh = nextorrefresh;
        // 从网络上拿数据
        String dataFromNet = getDataFromNet(nextorrefresh, dataFromLoacl);
        // 把数据转换成了相应的中间类型
        T t = parseJson(dataFromNet);
        return t;
    }

    public abstract String getParams();

    public abstract String getType();

    // 子类实现成个性化请求 和解析
    public abstract T parseJson(String dataFromNet);

    private String getParam() {
        if (manager == null) {
            manager = AccountManager.getInstance(AppContextHolder.getContext());
        }

        String accid = manager.isOnLine() ? manager.getAccid() : null;
        // Tab-separated identity fields. When the account is offline, accid is null and string
        // concatenation writes the text "null" in its place.
        String appqid = "YOUR_APP_QID" + "\t" + "YOUR_APP_TYPE_ID" + "\t" + AppConstants.appQidKey + "\t" + "Android " + AppInstallChecker.getOsVersion() + "\t" + accid;
        String base64 = null;
        try {
            byte[] encode = appqid.getBytes("utf-8");
            // UTF-8 bytes are Base64-encoded with NO_WRAP, so the value has no line breaks.
            base64 = android.util.Base64.encodeToString(encode, android.util.Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return base64;
    }

    // 修改pgnum
    public void resumePage() {
        // Undoes one step. After "next", page drops by 1 with a floor of 1; otherwise upPage rises
        // by 1 with a ceiling of 0. For example, if refreshes took upPage to -2, resumePage
        // restores -1.
        if ("next".equals(nextorrefresh)) {
            page = page - 1;
            if (page < 1) {
                page = 1;
            }
        } else {
            upPage = upPage + 1;
            if (upPage > 0) {
                upPage = 0;
            }
        }
    }

    private synchronized String getDataFromNet(String nextorRefresh, String ime) {
        String url;
        List<NameValuePair> params;
        // The type "799999" selects the video endpoint and its parameters; every other type uses
        // the news pool.
        if (type.equals("799999")) {
            url = "http://vedio.browser.example/app_video/getvideos";
            params = getNewsVedioParams();
        } else {
            url = "http://refreshnews.browser.example/toutiao_appnew02/newspool";
            params = getNewsParams(nextorRefresh, ime);
        }
        CacheStore.CacheEntry entry = CacheStore.fetch(url, params);
        String result = "";
        // A missing cache entry returns "" without messaging the handler.
        if (entry == null) {
            return result;
        }
        result = null;
        try {
            result = entry.getContent();
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        // Message 0 is sent only after the content was read without an exception.
        handler.sendEmptyMessage(0);
        return result;

    }

    /**
     * 获取新闻数据参数
     */
    private List<NameValuePair> getNewsParams(String nextorRefresh, String ime) {
        String localcity = PrefsUtil.getString(AppContextHolder.getContext(), AppConstants.localCityKey);
        ver = DeviceHelper.getVersion(pager.getActivity());
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("startkey", endkey));
        params.add(new BasicNameValuePair("key", ManagerProvider.getInstance().getKey()));
        params.add(new BasicNameValuePair("ime", ime));
        params.add(new BasicNameValuePair("position", localcity));
        params.add(new BasicNameValuePair("apptypeid", "YOUR_APP_TYPE_ID"));
        params.add(new BasicNameValuePair("appver", BaseApplication.APPVER));
        params.add(new BasicNameValuePair("newkey", newkey));

        params.add(new BasicNameValuePair("param", getParam()));

        // A "next" request sends the current page and then advances it, so the first sends 1 and
        // the second 2. A refresh decrements upPage first and sends the new value.
        if ("next".equals(nextorRefresh)) {
            params.add(new BasicNameValuePair("pgnum", page + ""));
            params.add(new BasicNameValuePair("idx", upIdx + ""));
            ++page;
        } else {
            upPage = upPage - 1;
            params.add(new BasicNameValuePair("pgnum", upPage + ""));
            params.add(new BasicNameValuePair("idx", downIdx + ""));
        }
        return params;
    }

    /**
     * 获取新闻视频参数
     */
    private List<NameValuePair> getNewsVedioParams() {
        ver = DeviceHelper.getVersion(pager.getActivity());
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("categoryId", type));
        // Unlike the news request, startkey is left out when endkey is empty.
        if (!TextUtils.isEmpty(endkey)) {
            params.add(new BasicNameValuePair("startkey", endkey));
        }
        params.add(new BasicNameValuePair("param", getParam()));
        // The direction is read from the field set in getData rather than passed in as a
        // parameter.
        if ("next".equals(nextorrefresh)) {
            params.add(new BasicNameValuePair("pgnum", page + ""));
            params.add(new BasicNameValuePair("idx", upIdx + ""));
            ++page;
        } else {
            upPage = upPage - 1;
            params.add(new BasicNameValuePair("pgnum", upPage + ""));
            params.add(new BasicNameValuePair("idx", downIdx + ""));
        }
        return params;
    }
}
