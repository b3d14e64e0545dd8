package com.oa.eastfirst.fragemnt;

import android.view.View;
import android.widget.TextView;

import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.ui.widget.jcvideoplayer.JCVideoPlayer;
import com.oa.eastfirst.ui.widget.jcvideoplayer.VideoReporter;

/**
 * Player callbacks for one list row. They keep the adapter's playingPosition and videoActive in
 * step and hide the row's text view on every state change.
 */
class VideoPlayerCallback implements JCVideoPlayer.JCVideoPlayerListener {
    final NewsFragment.NewsListAdapter adapter;
    final TextView view;
    final int position;
    final NewsFragment.NewsListAdapter.VideoHolder holder;
    final TopNewsInfo info;

    VideoPlayerCallback(NewsFragment.NewsListAdapter adapter, TextView view, int position, NewsFragment.NewsListAdapter.VideoHolder holder, TopNewsInfo info) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onStart() {
        // lastState is shared by the whole adapter. Clearing it here makes the next onPlay send a
        // report again.
        adapter.lastState = "";
        this.view.setVisibility(View.GONE);
        adapter.playingPosition = this.position;
        adapter.videoActive = true;
    }

    @Override
    public void onPlay() {
        this.view.setVisibility(View.GONE);
        adapter.playingPosition = this.position;
        adapter.videoActive = true;
        // Repeated onPlay calls report once, until a different state is recorded.
        if (!adapter.lastState.equals("onPlaying")) {
            VideoReporter.report(adapter.context, adapter.category.type, this.position + "", adapter.getVideoUrl(this.holder.videoInfo), adapter.getVideoTitle(this.holder.videoInfo), "play", "newslist", this.info);
        }
        adapter.lastState = "onPlaying";
    }

    @Override
    public void onPause() {
        this.view.setVisibility(View.GONE);
        // -1 means that no row is playing.
        adapter.playingPosition = -1;
        adapter.videoActive = false;
        if (!adapter.lastState.equals("onPause")) {
            VideoReporter.report(adapter.context, adapter.category.type, this.position + "", adapter.getVideoUrl(this.holder.videoInfo), adapter.getVideoTitle(this.holder.videoInfo), "pause", "newslist", this.info);
        }
        adapter.lastState = "onPause";
    }

    @Override
    public void onStop() {
        // Stop sends no report and leaves lastState as it was.
        this.view.setVisibility(View.GONE);
        adapter.playingPosition = -1;
        adapter.videoActive = false;
    }

    @Override
    public void onComplete() {
        this.view.setVisibility(View.GONE);
        adapter.playingPosition = -1;
        adapter.videoActive = false;
        if (!adapter.lastState.equals("onComplete")) {
            VideoReporter.report(adapter.context, adapter.category.type, this.position + "", adapter.getVideoUrl(this.holder.videoInfo), adapter.getVideoTitle(this.holder.videoInfo), "playend", "newslist", this.info);
        }
        adapter.lastState = "onComplete";
    }
}
