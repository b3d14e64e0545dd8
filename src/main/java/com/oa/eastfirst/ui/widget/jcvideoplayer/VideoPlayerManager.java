/*
 * One process-wide instance holds at most one player, the last one started. Setting another player
 * as current stops the old one. A paused player stays held, so isPlaying and getCurrentPosition
 * report false and 0 for it.
 */
package com.oa.eastfirst.ui.widget.jcvideoplayer;

/**
 * Keeps the one player that is playing.
 */
public class VideoPlayerManager {
    private static final VideoPlayerManager instance = new VideoPlayerManager();

    private JCVideoPlayerStandard current;

    public static VideoPlayerManager getInstance() {
        return instance;
    }

    /**
     * The given player becomes the playing one; any other playing player is stopped first.
     */
    void setCurrent(JCVideoPlayerStandard player) {
        if (current != null && current != player) {
            current.stop();
        }
        current = player;
    }

    void clear(JCVideoPlayerStandard player) {
        // Compared with the caller, so a late stop from an older player cannot clear a newer
        // current one.
        if (current == player) {
            current = null;
        }
    }

    void release() {
        if (current != null) {
            JCVideoPlayer player = current;
            // Cleared before stop, so the clear made inside stop finds nothing left to remove.
            current = null;
            player.stop();
        }
    }

    public boolean isPlaying() {
        return current != null && current.isPlaying();
    }

    /**
     * In milliseconds; 0 when nothing plays.
     */
    public int getCurrentPosition() {
        return current != null ? current.getCurrentProgress() : 0;
    }

    public void seekTo(int position) {
        if (current != null) {
            current.seekTo(position);
        }
    }
}
