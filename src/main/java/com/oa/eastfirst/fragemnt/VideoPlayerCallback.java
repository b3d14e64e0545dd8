/*
 * Keeps the news adapter in step with one row's video player. Each event hides the row's captured
 * text view and updates the adapter's playingPosition and playing flags. Play, pause and
 * completion are reported to VideoReporter. The adapter's shared videoKey holds the last reported
 * event, so the same event is not reported twice in a row.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;
import android.widget.TextView;

import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.ui.widget.jcvideoplayer.JCVideoPlayer;
import com.oa.eastfirst.ui.widget.jcvideoplayer.VideoReporter;

class VideoPlayerCallback implements JCVideoPlayer.JCVideoPlayerListener {
    final NewsFragment.NewsListAdapter adapter;
    final TextView view;
    final int position;
    final NewsFragment.NewsListAdapter.ItemHolderTop holder;
    final TopNewsInfo info;

    VideoPlayerCallback(NewsFragment.NewsListAdapter adapter, TextView view, int position, NewsFragment.NewsListAdapter.ItemHolderTop holder, TopNewsInfo info) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onStart() {
        // Clearing videoKey on start lets the next play be reported even when the last reported
        // event was also a play.
        adapter.videoKey = "";
        this.view.setVisibility(View.GONE);
        adapter.playingPosition = this.position;
        adapter.playing = true;
    }

    @Override
    public void onPlay() {
        this.view.setVisibility(View.GONE);
        adapter.playingPosition = this.position;
        adapter.playing = true;
        // A play is reported once until another event changes videoKey, so a second onPlay after
        // onPlaying sends nothing.
        if (!adapter.videoKey.equals("onPlaying")) {
            VideoReporter.report(adapter.activity, adapter.fragment.type, this.position + "", adapter.currentProgressText(this.holder.player), adapter.playProgressText(this.holder.player), "play", "newslist", this.info);
        }
        adapter.videoKey = "onPlaying";
    }

    @Override
    public void onPause() {
        this.view.setVisibility(View.GONE);
        // A playingPosition of -1 marks that no row is playing.
        adapter.playingPosition = -1;
        adapter.playing = false;
        if (!adapter.videoKey.equals("onPause")) {
            VideoReporter.report(adapter.activity, adapter.fragment.type, this.position + "", adapter.currentProgressText(this.holder.player), adapter.playProgressText(this.holder.player), "pause", "newslist", this.info);
        }
        adapter.videoKey = "onPause";
    }

    /**
     * A stop reports nothing and leaves videoKey unchanged.
     */
    @Override
    public void onStop() {
        this.view.setVisibility(View.GONE);
        adapter.playingPosition = -1;
        adapter.playing = false;
    }

    @Override
    public void onComplete() {
        this.view.setVisibility(View.GONE);
        adapter.playingPosition = -1;
        adapter.playing = false;
        if (!adapter.videoKey.equals("onComplete")) {
            VideoReporter.report(adapter.activity, adapter.fragment.type, this.position + "", adapter.currentProgressText(this.holder.player), adapter.playProgressText(this.holder.player), "playend", "newslist", this.info);
        }
        adapter.videoKey = "onComplete";
    }
}
