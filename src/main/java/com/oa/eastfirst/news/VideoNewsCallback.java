/*
 * Receives the related-videos result requested by VideoNewsView.loadVideos. It replaces the view's
 * video list and then asks the view to build or refresh its list.
 */
package com.oa.eastfirst.news;

import android.app.Dialog;
import android.content.Context;

import com.oa.eastfirst.account2.DialogResultHandler;
import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.List;

class VideoNewsCallback extends DialogResultHandler
{
	final VideoNewsView	owner;

	VideoNewsCallback(VideoNewsView owner, Context context, Dialog dialog)
	{
		super(context, dialog);
		this.owner = owner;
	}

	@Override
	public boolean notifySuccess(Object obj)
	{
		// The list is refilled in place rather than replaced, because the TopNewsAdapter built in
		// addVideoView holds this same list object; notifyDataSetChanged then shows the new items.
		owner.videoList.clear();
		owner.videoList.addAll((List<TopNewsInfo>) obj);
		owner.addVideoView();
		return true;
	}

	@Override
	public boolean notifyFailure()
	{
		return false;
	}
}
