/*
 * Gives VideoPlayerManager a type it can stop. releaseAllVideos stops whatever is playing without
 * the caller holding a player.
 */
package com.oa.eastfirst.ui.widget.jcvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the in-list video player. Only one player plays at a time: VideoPlayerManager knows
 * which, and releaseAllVideos stops it.
 */
public abstract class JCVideoPlayer extends FrameLayout {

    /**
     * The playback states a player reports, in the order they can happen.
     */
    public interface JCVideoPlayerListener {
        void onStart();

        void onPlay();

        void onPause();

        void onStop();

        void onComplete();
    }

    public JCVideoPlayer(Context context) {
        super(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops and releases the player that is playing, if any.
     */
    public static void releaseAllVideos() {
        VideoPlayerManager.getInstance().release();
    }

    /**
     * Package-private, so only code in this package can stop a player through it.
     */
    abstract void stop();
}
