/*
 * Overlays a content view with error, empty, progress and notice views, chosen by an int load
 * state. show(flag) moves a finished or unloaded page to loading and queues a LoadTask on
 * TaskExecutor; the task calls the subclass's onLoad and hands the resulting PageState to the UI
 * thread in a LoadingStateTask. showPage reads state, creates the error or empty view on demand,
 * removes overlays that no longer apply and shows the success view. Error, empty, progress and
 * notice views are created lazily and nulled once removed, so they are inflated again on next use.
 * Subclasses supply the success view, the loading work and the list refresh.
 */
package com.oa.eastfirst.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.Holder;
import com.oa.eastfirst.news.TaskExecutor;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.view.LoadingView;

public abstract class LoadingPage extends FrameLayout {
    /**
     * The state codes are per-instance fields set in the constructor: 0 unload, 1 loading, 2
     * error, 3 empty, 4 successed, 5 refresh. Codes 2 to 5 must keep matching the PageState codes.
     */
    private int STATE_UNLOAD;
    private int STATE_LOADING;
    private int STATE_ERROR;
    private int STATE_EMPTY;
    private int STATE_SUCCESSED;
    private int STATE_REFRESH;
    /**
     * Always holds one of the STATE_ codes; show and initView assign it, and showPage only reads
     * it.
     */
    int state;
    private View emptyView;
    private View errorView;
    private View successedView;
    private LinearLayout empty_ll_loading;
    private LinearLayout ll_loading;
    private LinearLayout error_ll_loading;
    private Context context;
    /**
     * Stored by show before the LoadTask is queued, so the task passes the latest value to onLoad.
     */
    String flag;
    /**
     * MATCH_PARENT in both directions; the error and empty views share this one instance.
     */
    private FrameLayout.LayoutParams layoutParams;
    private LoadingView mLoadingProgress;
    private boolean isHomePage;
    private boolean bShow;
    TextView notify_refresh_view_text;

    public LoadingPage(Context context) {
        super(context);
        this.STATE_UNLOAD = 0;
        this.STATE_LOADING = 1;
        this.STATE_ERROR = 2;
        this.STATE_EMPTY = 3;
        this.STATE_SUCCESSED = 4;
        this.STATE_REFRESH = 5;
        this.isHomePage = false;
        this.context = context;
        // -1 is MATCH_PARENT, so the error and empty views fill the page.
        this.layoutParams = new FrameLayout.LayoutParams(-1, -1);
        // Sets STATE_UNLOAD and queues a redraw, which only clears any error or empty overlay.
        this.initView();
    }

    /**
     * Inflated once, full width and wrap height (-2). On a home page it is pushed down by
     * title_height so it sits below the title bar.
     */
    private void initNotifyView() {
        if(this.notify_refresh_view_text == null) {
            this.notify_refresh_view_text = (TextView)View.inflate(this.context, R.layout.layout_refresh_notify, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            if(this.isHomePage) {
                params.topMargin = this.getResources().getDimensionPixelSize(R.dimen.title_height);
            }

            this.addView(this.notify_refresh_view_text, params);
        }

    }

    public void setIsHomePage(boolean isHomePage) {
        this.isHomePage = isHomePage;
    }

    /**
     * Inflated only while emptyView is null; showPage nulls the field after removing the view, so
     * the next empty state inflates a fresh one.
     */
    private void initEmptyView() {
        if(this.emptyView == null) {
            this.emptyView = View.inflate(this.context, R.layout.layout_empty, null);
            final TextView view = (TextView)this.emptyView.findViewById(R.id.bt_reload);
            this.empty_ll_loading = (LinearLayout)this.emptyView.findViewById(R.id.ll_empty);
            view.setOnClickListener(new RetryClickListener(this));
            this.addView(this.emptyView, this.layoutParams);
        }
    }

    /**
     * Uses the same layout as the empty view; only the click listener attached to bt_reload
     * differs.
     */
    private void initErrorView() {
        if(this.errorView == null) {
            this.errorView = View.inflate(this.context, R.layout.layout_empty, null);
            final TextView view = (TextView)this.errorView.findViewById(R.id.bt_reload);
            this.error_ll_loading = (LinearLayout)this.errorView.findViewById(R.id.ll_empty);
            view.setOnClickListener(new SafePageClickListener(this));
            this.addView(this.errorView, this.layoutParams);
        }
    }

    private void initView() {
        this.state = this.STATE_UNLOAD;
        this.showSafePage();
    }

    public void showLoadingProgress() {
        // Does nothing while the error view or the empty view is visible (0 is VISIBLE), so the
        // spinner never covers either of them.
        if(!this.isShowErrorView() && (this.emptyView == null || this.emptyView.getVisibility() != 0)) {
            if(this.mLoadingProgress == null) {
                this.mLoadingProgress = (LoadingView)View.inflate(this.context, R.layout.activity_view_demo, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                // 17 is Gravity.CENTER; the wrap-content spinner sits in the middle of the page.
                params.gravity = 17;
                this.addView(this.mLoadingProgress, params);
            }

            if(this.mLoadingProgress.getVisibility() != 0) {
                this.mLoadingProgress.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Removes and forgets the spinner, so the next showLoadingProgress inflates a new one.
     */
    public void hideLoadingProgress() {
        if(this.mLoadingProgress != null) {
            this.mLoadingProgress.setVisibility(View.GONE);
            this.removeView(this.mLoadingProgress);
            this.mLoadingProgress = null;
        }

    }

    /**
     * Reapplies night or day backgrounds to each inner container whose field is non-null.
     */
    public void setMode() {
        this.setErrorViewMode();
        this.setLoadingViewMode();
        this.setEmptyViewMode();
    }

    @SuppressLint("ResourceAsColor")
    private void setErrorViewMode() {
        // Night mode uses night_refresh_header_background; otherwise item_unselected.
        if(this.error_ll_loading != null) {
            if(BaseApplication.isNightMode) {
                AppContextHolder.setBackgroundColor(this.error_ll_loading, R.color.night_refresh_header_background);
            } else {
                AppContextHolder.setBackgroundColor(this.error_ll_loading, R.color.item_unselected);
            }
        }

    }

    @SuppressLint("ResourceAsColor")
    public void setLoadingViewMode() {
        if(this.ll_loading != null) {
            if(BaseApplication.isNightMode) {
                AppContextHolder.setBackgroundColor(this.ll_loading, R.color.night_refresh_header_background);
            } else {
                AppContextHolder.setBackgroundColor(this.ll_loading, R.color.item_unselected);
            }
        }

    }

    @SuppressLint("ResourceAsColor")
    private void setEmptyViewMode() {
        if(this.empty_ll_loading != null) {
            if(BaseApplication.isNightMode) {
                AppContextHolder.setBackgroundColor(this.empty_ll_loading, R.color.night_refresh_header_background);
            } else {
                AppContextHolder.setBackgroundColor(this.empty_ll_loading, R.color.item_unselected);
            }
        }

    }

    /**
     * Goes through AppContextHolder.runOnUiThread, so it can be called from any thread, for
     * example once a load has finished.
     */
    public void showSafePage() {
        AppContextHolder.runOnUiThread(new ShowPageTask(this));
    }

    final void showPage() {
        // Set to 1 for every state except empty, which resets it to 0 below.
        Holder.flag = 1;
        // Error: show the error view, drop the empty view and hide the spinner.
        if(this.state == this.STATE_ERROR) {
            this.initErrorView();
            if(this.errorView != null) {
                this.errorView.setVisibility(View.VISIBLE);
            }

            if(this.emptyView != null) {
                this.emptyView.setVisibility(View.GONE);
                if(this.emptyView.getParent() != null) {
                    ((ViewGroup)this.emptyView.getParent()).removeView(this.emptyView);
                    this.emptyView = null;
                }
            }

            this.hideLoadingProgress();
        } else if(this.state == this.STATE_UNLOAD || this.state == this.STATE_LOADING) {
            if(this.errorView != null) {
                this.errorView.setVisibility(View.GONE);
                if(this.errorView.getParent() != null) {
                    ((ViewGroup)this.errorView.getParent()).removeView(this.errorView);
                    this.errorView = null;
                }
            }

            if(this.emptyView != null) {
                this.emptyView.setVisibility(View.GONE);
                if(this.emptyView.getParent() != null) {
                    ((ViewGroup)this.emptyView.getParent()).removeView(this.emptyView);
                    this.emptyView = null;
                }
            }
        } else if(this.state == this.STATE_EMPTY) {
            this.initEmptyView();
            Holder.flag = 0;
            if(this.emptyView != null) {
                this.emptyView.setVisibility(View.VISIBLE);
            }

            if(this.errorView != null) {
                this.errorView.setVisibility(View.GONE);
                if(this.errorView.getParent() != null) {
                    ((ViewGroup)this.errorView.getParent()).removeView(this.errorView);
                    this.errorView = null;
                }
            }

            this.hideLoadingProgress();
        }

        // The success view is built at most once, and only on the first successed or refresh
        // state; error and empty never create it.
        if(this.successedView == null && (this.state == this.STATE_SUCCESSED || this.state == this.STATE_REFRESH)) {
            this.successedView = this.onCreateSuccessedView();
        }

        if(this.successedView != null) {
            // 8 is GONE and 0 is VISIBLE. For example, state 5 shows the view without a list
            // refresh, while state 4 shows it and calls refreshListView.
            this.successedView.setVisibility(this.state != this.STATE_SUCCESSED && this.state != this.STATE_REFRESH?8:0);
            if(this.state == this.STATE_SUCCESSED) {
                this.refreshListView();
            }
        }

    }

    public void setSuccessedView(View view) {
        this.successedView = view;
    }

    /**
     * Hides the notice and shows the success view without changing state.
     */
    public void setRefreshStateView() {
        if(this.notify_refresh_view_text != null) {
            this.notify_refresh_view_text.setVisibility(View.GONE);
        }

        if(this.successedView != null) {
            this.successedView.setVisibility(View.VISIBLE);
        }

    }

    public void showSuccessedView(boolean show) {
        if(this.successedView != null) {
            // INVISIBLE keeps the view's layout space, unlike the GONE used by showPage.
            this.successedView.setVisibility(show?View.VISIBLE:View.INVISIBLE);
        }

    }

    /**
     * initErrorView runs first even when show is false, so hiding with no error view inflates one
     * and then removes it.
     */
    public void showErrorView(boolean show) {
        this.initErrorView();
        this.bShow = show;
        if(show) {
            this.hideLoadingProgress();
        }

        if(this.errorView != null) {
            this.errorView.setVisibility(show? View.VISIBLE: View.GONE);
            if(show) {
                // bringToFront keeps the error view above the success view and any later children.
                this.errorView.bringToFront();
            } else {
                if(this.errorView.getParent() != null) {
                    ((ViewGroup)this.errorView.getParent()).removeView(this.errorView);
                }

                // Nulled so that isShowErrorView returns false and the next show inflates a fresh
                // view.
                this.errorView = null;
            }
        }

    }

    /**
     * Also read by showLoadingProgress to keep the spinner off an error page.
     */
    public boolean isShowErrorView() {
        return this.errorView != null && this.errorView.getVisibility() == View.VISIBLE;
    }

    public void showNotifyInfo(String info) {
        this.initNotifyView();
        this.notify_refresh_view_text.setVisibility(View.VISIBLE);
        this.notify_refresh_view_text.setText(info);
        // The notice is brought to the front because views added after it would otherwise cover
        // it.
        this.notify_refresh_view_text.bringToFront();
    }

    /**
     * Without animation, the notice is removed and nulled at once. With animation, a 750 ms
     * accelerating slide starts 50 ms later on a Handler bound to the calling thread's Looper.
     */
    public void hiddenNotifyInfo(boolean withAnimation) {
        if(!withAnimation) {
            if(this.notify_refresh_view_text != null) {
                this.notify_refresh_view_text.setVisibility(View.GONE);
                if(this.notify_refresh_view_text.getParent() != null) {
                    ((ViewGroup)this.notify_refresh_view_text.getParent()).removeView(this.notify_refresh_view_text);
                }
            }

            this.notify_refresh_view_text = null;
        } else {
            // The notice slides up by its own full height, from 0 to -1.0.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
            animation.setDuration(750L);
            animation.setInterpolator(new AccelerateInterpolator(0.6F));
            animation.setAnimationListener(new NotifyHideAnimationListener(this));
            (new Handler()).postDelayed(new StartAnimationTask(this, animation), 50L);
        }

    }

    public void show(String flag) {
        this.flag = flag;
        int oldState = this.state;
        // A finished state (error, empty, successed or refresh) restarts from unload. For example,
        // 4 becomes 0 and then 1, with one LoadTask queued. A call made while already at 1 queues
        // nothing, so loads never stack.
        if(this.state == this.STATE_EMPTY || this.state == this.STATE_ERROR || this.state == this.STATE_SUCCESSED || this.state == this.STATE_REFRESH) {
            this.state = this.STATE_UNLOAD;
        }

        if(this.state == this.STATE_UNLOAD) {
            this.state = this.STATE_LOADING;
            TaskExecutor.getInstance().execute(new LoadTask());
        }

        // After an error the page is redrawn in the LOADING state, which removes the error view
        // while the new load runs.
        if(oldState == this.STATE_ERROR) {
            this.showSafePage();
        }

    }

    /**
     * Called by showPage only while successedView is still null.
     */
    public abstract View onCreateSuccessedView();

    /**
     * Called from LoadTask with the stored flag; the returned PageState reaches the views only
     * through runOnUiThread.
     */
    public abstract LoadingPage.PageState onLoad(String flag);

    /**
     * Called by showPage each time it runs in STATE_SUCCESSED with a success view present.
     */
    public abstract void refreshListView();

    /**
     * Only the final outcomes of onLoad; getCode gives the matching int state code.
     */
    public enum PageState {
        STATE_ERROR(2),
        STATE_EMPTY(3),
        STATE_SUCCESSED(4),
        STATE_REFRESH(5);
        private int code;

        private PageState(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Queued by show on TaskExecutor; it pairs the onLoad result with this task in a
     * LoadingStateTask.
     */
    class LoadTask implements Runnable {
        final LoadingPage loadingPage = LoadingPage.this;

        @Override
        public void run() {
            // onLoad runs inside the task rather than in show, so the load does not happen in the
            // caller's call.
            final PageState pageState = onLoad(LoadingPage.this.flag);
            AppContextHolder.runOnUiThread(new LoadingStateTask(this, pageState));
        }
    }
}
