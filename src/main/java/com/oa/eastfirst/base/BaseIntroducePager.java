/*
 * Abstract pager that wraps subclass content in a LoadingPage. Construction builds the BasePager
 * layout and then calls getView. getView stores a LoadingPage whose success view and load step
 * delegate to the subclass's onSuccessedView and onLoad. baseShow and the notify methods forward
 * to that page and do nothing while it is null. check maps a server reply to a page state.
 */
package com.oa.eastfirst.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.ui.widget.LoadingPage;

import java.util.List;

public abstract class  BaseIntroducePager extends BasePager{
	protected LoadingPage loadingPage;
	public BaseIntroducePager(Activity activity){
		super(activity);
		// This runs before subclass field initializers, and each later getView call replaces
		// loadingPage with a fresh instance.
		getView();
	}
	
	public View getView(){
		loadingPage = new LoadingPage(AppContextHolder.getContext()) {
			@Override
			public View onCreateSuccessedView() {
				return BaseIntroducePager.this.onSuccessedView();
			}
			@Override
			public LoadingPage.PageState onLoad(String pageState) {
				return BaseIntroducePager.this.onLoad(pageState);
			}//刷新界面
			@Override
			public void refreshListView() {
			}
		};
		
		return loadingPage;
	}
	
	public abstract LoadingPage.PageState onLoad(String pageState);
	/**
	 * 用于展示数据的视图
	 * @return
	 */
	public abstract View onSuccessedView(); 
	
	
	public abstract void onRefresh();
	
	
	public void onDestroyView(){
		((ViewGroup)loadingPage.getParent()).removeAllViews();
	}
	
	public void baseShow(String pageState){
			if(loadingPage!=null){
				System.out.println("fragments");
				loadingPage.show(pageState);
			}
	}
	
	public void showNotifyInfo(String text){
		if(loadingPage != null){
			loadingPage.showNotifyInfo(text);
		}
	}
	
	public void hiddenNotifyInfo(){
		if(loadingPage != null){
			loadingPage.hiddenNotifyInfo(false);
		}
	}
	
	
	
	/**
	 * 判断服务器返回的状态
	 * @param object
	 */
	public LoadingPage.PageState check(Object object) {

		// Example: an empty ArrayList yields STATE_EMPTY, while null, a String or any other
		// non-List yields STATE_ERROR.
		if (object != null&&object instanceof List<?>){
			if(((List) object).size()>0){
				return  LoadingPage.PageState.STATE_SUCCESSED;
			}else if(((List) object).size()==0){
				return LoadingPage.PageState.STATE_EMPTY;
			}
		}
		return LoadingPage.PageState.STATE_ERROR;
	}


}
