/*
 * Abstract base fragment that wraps each subclass's content in a LoadingPage and drives its load
 * and refresh cycle. onCreateView builds the LoadingPage once and forwards its success-view,
 * refresh and load callbacks to the subclass's abstract methods. On later calls it detaches the
 * cached page from its old parent and returns it again. A refresh request runs onLoad on a new
 * background thread and posts the resulting PageState to notifyHandler as message 2, which then
 * refreshes the list, installs the success view and stops the pull-to-refresh spinner. onResume
 * and onPause bracket MobclickAgent page tracking with mPageName, so a subclass should set that
 * name before the fragment resumes.
 */
package com.oa.eastfirst.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.news.BaiduAdManager;
import com.oa.eastfirst.pager.NewsPageController;
import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 *
 * Fragment基类
 *
 */
public abstract class BaseFragment extends Fragment {

    public String type;
    private Handler mHandler = new Handler();

    public static final String BAIDUAD_FLAG = "baidu_flag";
    public static final String DIVIDER_FLAG = "divider_flag";

    //最后一条
    public static int LAST_ONE = 2;
    /**
     * List item view-type codes: together with LAST_ONE, the values 0 through 6 are each used
     * exactly once. They are not final, so any code can reassign them.
     */
    public static int ITEMTYPE_TOPNEWS = 3;
    public static int ITEMTYPE_VEDIONEWS = 6;
    public static int ITEMTYPE_ADVERTISEMENT = 4;
    public static int ITEMTYPE_ICON_3 = 1;
    public static int ITEMTYPE_ICON_1 = 0;
    public static int ITEMTYPE_REFRESH = 5;
    /**
     * Name passed to MobclickAgent in onResume and onPause; it stays null unless a subclass
     * assigns it.
     */
    protected String mPageName;
    /**
     * Created in the first onCreateView and kept when the view is recreated. It is null before
     * that call, which is why most wrappers below check it first.
     */
    protected LoadingPage loadingPage;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Default no-op hook; subclasses override it when they have video to stop.
     */
    public void stopVideo() {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    public boolean isHome() {
        return false;
    }


    public void loadMore() {

    }

    public void refreshAndScrollToTop() {

    }

    public LoadingPage getLoadingPage() {
        return loadingPage;
    }
    /**
     * 初始化主页的参数
     */
    public void initArguments() {

    }

    // 适时刷新
    public abstract void refreshListView();

    /**
     * Called on a worker thread from onRefreshData, so implementations must not touch views. The
     * returned state is delivered to notifyHandler as message 2.
     */
    public abstract LoadingPage.PageState onLoad(String type);

    public abstract void onRefresh();

    // 获得listView
    public abstract ListView getLV();

    // 获得pullToRefresh父布局
    public abstract PullToRefreshView getLVLayout();

    /**
     * Used both by LoadingPage.onCreateSuccessedView and by notifyHandler after a successful
     * refresh, so it may be called more than once.
     */
    public abstract View onSuccessedView();
    /**
     * 插入百度广告
     *
     * @param list
     * @param startIndex
     */
    public void addBaiduAbTolist(List<TopNewsInfo> list, int startIndex) {
        // Does nothing for a null or empty list, or when the fragment has no activity. An ad is
        // inserted at startIndex only if the manager returns one, shifting later items down.
        // startIndex must be within 0..size or List.add throws.
        if (list != null && list.size() > 0 && getActivity() != null) {
            BaiduAdManager baiduAdManager = BaiduAdManager.getInstance(getActivity());
            TopNewsInfo topNewsInfo = baiduAdManager.getAdNews();
            if (topNewsInfo != null) {
                list.add(startIndex, topNewsInfo);
            }
        }
    }

    public void showLoadingProgress(){
        if (loadingPage != null){
            loadingPage.showLoadingProgress();
        }
    }

    public void hideLoadingProgress(){
        if (loadingPage != null){
            loadingPage.hideLoadingProgress();
        }
    }

    /**
     * fragment一级页面使用(需要有listView的成功视图)
     */
    public Handler notifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 2 carries the PageState from a background onLoad, 0 carries
            // notification text in obj, 1 hides that text, and any other code is ignored.
            switch (msg.what) {
                case 2:// pullToRefresh刷新完成
                    refreshListView();
                    LoadingPage.PageState state = (LoadingPage.PageState) msg.obj;
                    // The success view is swapped in only for STATE_SUCCESSED. For EMPTY or ERROR
                    // the page keeps what it shows, but the spinner below is still stopped.
                    if (state == LoadingPage.PageState.STATE_SUCCESSED) {
                        View successView = onSuccessedView();
                        if (loadingPage!=null){
                            loadingPage.setSuccessedView(successView);
                        }
                    }
                    // getLVLayout is dereferenced without a check, so subclasses handling message
                    // 2 must return a non-null layout.
                    getLVLayout().setRefreshing(false);
                    break;
                case 0:// 显示刷新提示（obj 为提示文字）
                    showNotifyInfo((String) msg.obj);
                    break;
                case 1:// 隐藏刷新提示
                    hiddenNotifyInfo();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call builds the page and then loads DB data. Later calls, after the view was
        // destroyed and recreated, reuse the same page object.
        if (loadingPage == null) {
            loadingPage = new LoadingPage(getActivity()) {
                @Override
                public View onCreateSuccessedView() {
                    return BaseFragment.this.onSuccessedView();
                }

                @Override
                public void refreshListView() {
                    BaseFragment.this.refreshListView();
                }

                public void onRefresh() {
                    BaseFragment.this.onRefresh();
                    // Resetting the guard lets the next onRefreshData run even for the same type
                    // as the previous one.
                    mCurRefreshType = "";
                }

                public void onRefreshData(final String type) {
                    // 防止多次对同一item刷新
                    if (!(mCurRefreshType != null && mCurRefreshType.equals(type))){
                        mCurRefreshType = type;
                        loadingPage.showLoadingProgress();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs off the main thread; the state goes back through
                                // notifyHandler so view updates happen on the handler's thread.
                                LoadingPage.PageState pState = onLoad(type);
                                notifyHandler.obtainMessage(2, pState).sendToTarget();
                            }
                        }).start();
                    }

                }

                @Override
                public PageState onLoad(String type) {
                    return BaseFragment.this.onLoad(type);
                }
            };
            initDBData();
        } else {
            // 从已有的父布局中移除
            ViewGroup parent = (ViewGroup) loadingPage.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        return loadingPage;
    }

    protected void initDBData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void baseShow(String msg) {
        if (loadingPage != null) {
            loadingPage.show(msg);
        }
    }

    //--------------------------刷新state一二级页面可以用-------------------------------------

    // 有状态的多个View使用（处于刷新中）
    public String mCurRefreshType = "";

    // 处于刷新状态
    public void setRefreshStateView() {
        // This method and the next two dereference loadingPage without a check, so they are valid
        // only after onCreateView.
        loadingPage.setRefreshStateView();
    }

    // 有状态的多个View使用（成功的状态）
    public void showSuccessedView(boolean isPageStateView) {
        loadingPage.showSuccessedView(isPageStateView);
    }

    // 有状态的多个View使用（失败的状态）
    public void showErrorView(boolean isPageStateView) {
        loadingPage.showErrorView(isPageStateView);
    }

    public boolean isShowErrorView() {
        if (loadingPage != null) {
            return loadingPage.isShowErrorView();
        } else {
            return false;
        }
    }

    // 获取通知信息
    public void showNotifyInfo(String msg) {
        if (loadingPage != null) {
            loadingPage.showNotifyInfo(msg);
        }
    }

    //隐藏通知信息
    public void hiddenNotifyInfo() {
        if (loadingPage != null) {
            loadingPage.hiddenNotifyInfo(false);
        }
    }


    /**
     * 解析data,判断加载数据的状态
     *
     * @param data
     * @return
     */
    public LoadingPage.PageState check(Object data) {
        // A null or non-List argument gives STATE_ERROR, a non-empty List gives STATE_SUCCESSED
        // and an empty List gives STATE_EMPTY. For example, an ArrayList of 3 items is a success
        // and a String is an error.
        if (data != null && data instanceof List) {
            if (((List) data).size() > 0) {
                return LoadingPage.PageState.STATE_SUCCESSED;
            } else if (((List) data).size() == 0) {
                return LoadingPage.PageState.STATE_EMPTY;
            }
        }
        return LoadingPage.PageState.STATE_ERROR;
    }

    /**
     * 只能用在二级页面(load页)
     *
     * @param pager
     */
    public void setPager(NewsPageController pager) {

    }
    //--------------------------------------------------------------------

}
