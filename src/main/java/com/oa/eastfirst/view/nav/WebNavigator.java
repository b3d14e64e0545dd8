/*
 * Reaches into the first news fragment's web page to read the URL to save and to destroy, resume
 * or pause its web view. Each method takes index 0 of newsPager's fragment list as a NewsFragment.
 * It then follows getWebView, webViewPage and pageController, stopping silently at a null link.
 * newsPager is copied from the activity once in the constructor, so a later replacement of
 * activity.newsPager is not seen here.
 */
package com.oa.eastfirst.view.nav;

import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.base.BaseFragment;
import com.oa.eastfirst.domain.SaveUrlBO;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.pager.NewsPageController;
import com.oa.eastfirst.view.PageController;
import com.oa.eastfirst.view.ScrollWebView;
import com.oa.eastfirst.view.WebViewPanel;

import java.util.ArrayList;

public class WebNavigator {

	MainActivity activity;
	NewsPageController newsPager;

	public WebNavigator(MainActivity activity) {
		if (activity != null)
			newsPager = activity.newsPager;
		this.activity = activity;
	}

	/**
	 * Returns null when there are no fragments, when the first fragment is not in web-page mode,
	 * or when any link in the chain is missing.
	 */
	public SaveUrlBO getSaveUrl() {
		ArrayList<BaseFragment> fragments = newsPager.getFragments();
		if (fragments.size() > 0) {
			NewsFragment fragment = (NewsFragment) fragments.get(0);
			if (fragment.isInWebPage()) {
				ScrollWebView sw = fragment.getWebView();
				if (sw != null) {
					WebViewPanel togglePage = sw.webViewPage;
					if (togglePage != null) {
						PageController pageController = togglePage.pageController;
						if (pageController != null) {
							return pageController.getSaveUrl();
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Checks for a null newsPager and fragment list, and destroys the web view only while the
	 * fragment is in web-page mode.
	 */
	public void releaseWebPage() {
		if (newsPager != null) {
			ArrayList<BaseFragment> fragments = newsPager.getFragments();
			if (fragments != null) {
				if (fragments.size() > 0) {
					NewsFragment fragment = (NewsFragment) fragments.get(0);

					if (fragment != null && fragment.isInWebPage()) {
						if (fragment.getWebView() != null)
							fragment.getWebView().destroy();
					}
				}
			}
		}
	}

	public void resumeWeb() {
		ArrayList<BaseFragment> fragments = newsPager.getFragments();
		if (fragments.size() > 0) {
			NewsFragment fragment = (NewsFragment) fragments.get(0);
			if (fragment.isInWebPage()) {
				ScrollWebView sw = fragment.getWebView();
				if (sw != null) {
					WebViewPanel togglePage = sw.webViewPage;
					if (togglePage != null) {
						PageController pageController = togglePage.pageController;
						if (pageController != null) {
							pageController.resume();
							// The controller is always resumed first; the X5 extension calls run
							// only when the web view exposes an extension.
							if (pageController.webView.getX5WebViewExtension() != null) {
								pageController.webView.getX5WebViewExtension().onResumeActiveDomObject();
								pageController.webView.getX5WebViewExtension().active();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Pauses the web view whenever the first fragment has one, without checking isInWebPage.
	 */
	public void pauseWeb() {
		ArrayList<BaseFragment> fragments = newsPager.getFragments();
		if (fragments.size() > 0) {
			NewsFragment fragment = (NewsFragment) fragments.get(0);
			if (fragment != null) {
				ScrollWebView sw = fragment.getWebView();
				if (sw != null) {
					sw.onPause();
				}
			}
		}
	}

}
