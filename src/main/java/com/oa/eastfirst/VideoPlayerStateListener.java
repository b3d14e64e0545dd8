/*
 * Tracks player state for the news detail screen. videoWasPlaying follows play and stop events.
 * videoUrl is reused as a marker of the last reported event, so play, pause and completion are
 * each reported once per change of state. Every report goes through VideoReporter with detailpg as
 * its source.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.ui.widget.jcvideoplayer.JCVideoPlayer;
import com.oa.eastfirst.ui.widget.jcvideoplayer.VideoPlayerManager;
import com.oa.eastfirst.ui.widget.jcvideoplayer.VideoReporter;

/**
 * 视频播放状态监听
 */
class VideoPlayerStateListener implements JCVideoPlayer.JCVideoPlayerListener {
    final NewsDetailActivity activity;

    VideoPlayerStateListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.videoWasPlaying = true;
        // Resetting the marker to empty makes the next onPlay report, even if the last reported
        // event was a play.
        activity.videoUrl = "";
    }

    @Override
    public void onPlay() {
        // A saved position is applied once on play and then reset to 0, so later plays continue
        // from wherever the player is.
        if (activity.playPosition != 0) {
            VideoPlayerManager.getInstance().seekTo(activity.playPosition);
            activity.playPosition = 0;
        }
        activity.videoWasPlaying = true;
        // Example: the sequence play, pause, pause, play produces the reports play, pause, play.
        // The second pause finds onPause already stored and is skipped.
        if (!activity.videoUrl.equals("onPlaying")) {
            VideoReporter.report(activity, activity.type, null, activity.getCurrentProgressText(),
                    activity.getPlayProgressText(), "play", "detailpg", activity.topNewsInfo);
        }
        activity.videoUrl = "onPlaying";

    }

    @Override
    public void onStop() {
        activity.videoWasPlaying = false;
    }

    @Override
    public void onPause() {
        activity.videoWasPlaying = false;
        if (!activity.videoUrl.equals("onPause")) {
            VideoReporter.report(activity, activity.type, null, activity.getCurrentProgressText(),
                    activity.getPlayProgressText(), "pause", "detailpg", activity.topNewsInfo);
        }
        activity.videoUrl = "onPause";

    }

    @Override
    public void onComplete() {
        activity.videoWasPlaying = false;
        if (!activity.videoUrl.equals("onComplete")) {
            VideoReporter.report(activity, activity.type, null, activity.getCurrentProgressText(),
                    activity.getPlayProgressText(), "playend", "detailpg", activity.topNewsInfo);
        }
        activity.videoUrl = "onComplete";

    }
}
