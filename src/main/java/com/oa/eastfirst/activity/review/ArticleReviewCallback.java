/*
 * Reacts to the result of an article review submitted by CommentReviewPresenter, reading and
 * driving the presenter's shared fields. Every callback first dismisses the presenter's loading
 * dialog if one exists, so the spinner shown by postArticleReview does not stay up after the
 * request ends. On success, getIsblack() equal to 1 only shows the review_error toast; any other
 * value hands the ReviewInfo to the view and shows review_sucess. Failure and error show
 * review_error and no network shows network_error; success returns true, the rest false.
 */
package com.oa.eastfirst.activity.review;

import android.app.Dialog;
import android.content.Context;

import com.guangsu.browser.R;
import com.oa.eastfirst.account2.DialogResultHandler;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.ui.widget.CustomToast;

class ArticleReviewCallback extends DialogResultHandler{
    final CommentReviewPresenter presenter;

    ArticleReviewCallback(CommentReviewPresenter commentreviewpresenter, Context context, Dialog dialog) {
        super(context, dialog);
        presenter = commentreviewpresenter;
    }

    @Override
    public boolean notifySuccess(Object obj)
    {
        if(presenter.loadingDialog != null) {
            presenter.loadingDialog.dismiss();
        }
        // A result that is not a ReviewInfo throws here, and a null result or null comment info
        // throws on the next line.
        obj = (ReviewInfo)obj;
        int i = ((ReviewInfo) (obj)).getCommentInfo().getIsblack();
        if(i == 1)
        {
            CustomToast.showToast(presenter.activity, R.string.review_error, 0);
        } else
        {
            presenter.reviewView.onReviewArticleSucess(((ReviewInfo) (obj)));
            CustomToast.showToast(presenter.activity, R.string.review_sucess, 0);
        }
        return true;
    }

    @Override
    public boolean notifyFailure()
    {
        if(presenter.loadingDialog != null) {
            presenter.loadingDialog.dismiss();
        }
        CustomToast.showToast(presenter.activity, R.string.review_error, 0);
        return false;
    }

    @Override
    public boolean notifyError(int i)
    {
        if(presenter.loadingDialog != null) {
            presenter.loadingDialog.dismiss();
        }
        CustomToast.showToast(presenter.activity, R.string.review_error, 0);
        return false;
    }

    @Override
    public boolean onNoNetwork()
    {
        if(presenter.loadingDialog != null) {
            presenter.loadingDialog.dismiss();
        }
        CustomToast.showToast(presenter.activity, R.string.network_error, 0);
        return false;
    }
}
