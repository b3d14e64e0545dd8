/*
 * Handles comment list responses for CommentReviewPresenter, including those of replies sent
 * through postComment. Each callback dismisses the shared loading dialog first; every failure path
 * calls onGetReviewError and leaves endKey alone, so a retry asks for the same page.
 */
package com.oa.eastfirst.activity.review;

import android.app.Dialog;
import android.content.Context;

import com.oa.eastfirst.account2.DialogResultHandler;
import com.oa.eastfirst.domain.ReviewInfo;

class ReviewListCallback extends DialogResultHandler{

    final CommentReviewPresenter presenter;

    ReviewListCallback(CommentReviewPresenter commentreviewpresenter, Context context, Dialog dialog) {
        super(context, dialog);
        presenter = commentreviewpresenter;
    }

    @Override
    public boolean notifySuccess(Object obj)
    {
        if(presenter.loadingDialog != null)
            presenter.loadingDialog.dismiss();
        obj = (ReviewInfo)obj;
        // The choice uses the cursor the request was sent with, so the update must come after it:
        // a first load with "0" fills the list, and once the response's endkey is stored, later
        // loads append.
        if("0".equals(presenter.endKey))
            presenter.reviewView.fillReviewListView(((ReviewInfo) (obj)));
        else
            presenter.reviewView.onLoadMoreReview(((ReviewInfo) (obj)));
        presenter.updateEndKey(((ReviewInfo) (obj)));
        return true;
    }

    @Override
    public boolean notifyFailure()
    {
        if(presenter.loadingDialog != null)
            presenter.loadingDialog.dismiss();
        presenter.reviewView.onGetReviewError();
        return false;
    }

    @Override
    public boolean notifyError(int i)
    {
        if(presenter.loadingDialog != null)
            presenter.loadingDialog.dismiss();
        presenter.reviewView.onGetReviewError();
        return false;
    }

    @Override
    public boolean onNoNetwork()
    {
        if(presenter.loadingDialog != null)
            presenter.loadingDialog.dismiss();
        presenter.reviewView.onGetReviewError();
        return false;
    }
}
