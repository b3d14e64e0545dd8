/*
 * Screen-side callbacks the review presenter and its result handlers call for list pages, posted
 * reviews and list errors.
 */
package com.oa.eastfirst.activity.review;

import com.oa.eastfirst.domain.ReviewInfo;

public interface ReviewView {

	public void fillReviewListView(ReviewInfo reviewInfo);

	public void onLoadMoreReview(ReviewInfo reviewInfo);

	public void onReviewArticleSucess(ReviewInfo reviewInfo);

	public void onReviewUSucess(ReviewInfo reviewInfo, String pageSource);

	public void onGetReviewError();

}
