/*
 * A FrameLayout that stacks a thumbnail, a dim overlay, a title and a start button over a
 * VideoView; the button toggles play and pause. Starting registers the player with
 * VideoPlayerManager, which stops any other player. Completion, errors and stop restore the
 * thumbnail and button and unregister the player. A paused player keeps its url in pausedUrl, so
 * the next start resumes instead of reloading.
 */
package com.oa.eastfirst.ui.widget.jcvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.oa.eastfirst.domain.TopNewsInfo;

/**
 * A video row's player: the thumbnail with a start button over a VideoView. Tapping start plays
 * the set-up URL (only while canPlay) and the listener hears each state change.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Cleared while the home screen animates, so no video starts meanwhile.
     */
    public static boolean canPlay = true;

    public ImageView thumbImageView;
    public View overlayView;
    public TextView startButton;
    private final VideoView videoView;
    private final TextView titleView;
    private String url;
    private JCVideoPlayerListener listener;
    private TopNewsInfo reportInfo;
    private String reportType;
    private String reportPosition;
    private String reportPage;
    /**
     * True from a start tap until pause, completion or stop; a paused player counts as not
     * playing.
     */
    private boolean playing;
    /**
     * The url that was paused. While it equals url, a start resumes from the paused position
     * instead of loading again.
     */
    private String pausedUrl;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        // Added first, so it is drawn at the bottom and each later child covers it; the start
        // button is added last and sits on top.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayView = new View(context);
        // Black at 0x66 alpha, about 40 percent, dimming the thumbnail.
        overlayView.setBackgroundColor(0x66000000);
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(0xffffffff);
        titleView.setPadding(16, 8, 16, 8);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = new TextView(context);
        startButton.setText("\u25B6");
        startButton.setTextSize(36);
        startButton.setTextColor(0xffffffff);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
    }

    public void setUp(String url, String title) {
        // A new url stops current playback first; setting the same url again leaves it playing.
        if (playing && !TextUtils.equals(this.url, url)) {
            stop();
        }
        this.url = url;
        titleView.setText(title);
    }

    /**
     * What the video statistics name this video by: its news, channel type, row and page.
     */
    public void setReportInfo(TopNewsInfo info, String type, String position, String page) {
        reportInfo = info;
        reportType = type;
        reportPosition = position;
        reportPage = page;
    }

    public void setOnVideoStateListener(JCVideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (playing) {
            videoView.pause();
            // The paused player stays registered, so starting another player stops this one and
            // drops its pause point.
            pausedUrl = url;
            playing = false;
            // Only the button returns; the thumbnail stays hidden while paused.
            startButton.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onPause();
            }
        } else if (canPlay && !TextUtils.isEmpty(url)) {
            // Stops any other registered player before this one starts.
            VideoPlayerManager.getInstance().setCurrent(this);
            playing = true;
            thumbImageView.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
            if (listener != null) {
                // Called on every start, resumes included.
                listener.onStart();
            }
            // Example: after a pause on url A, pausedUrl equals A, so the URI is not set again and
            // playback resumes. After setUp with B, A differs and B loads from the start.
            if (!TextUtils.equals(pausedUrl, url)) {
                videoView.setVideoURI(Uri.parse(url));
            }
            pausedUrl = null;
            videoView.start();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Preparing is asynchronous; if a pause came first, onPlay is not reported.
        if (playing && listener != null) {
            listener.onPlay();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playing = false;
        // Unregisters only if this is still the current player.
        VideoPlayerManager.getInstance().clear(this);
        thumbImageView.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so VideoView shows no error dialog and no
        // completion follows; stop resets the view instead.
        stop();
        return true;
    }

    @Override
    void stop() {
        // onStop is told only when playback was running. Stopping a paused or idle player just
        // resets the view.
        boolean wasPlaying = playing;
        playing = false;
        // Cleared so a later start loads the url again instead of resuming.
        pausedUrl = null;
        videoView.stopPlayback();
        VideoPlayerManager.getInstance().clear(this);
        thumbImageView.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        if (wasPlaying && listener != null) {
            listener.onStop();
        }
    }

    boolean isPlaying() {
        return playing;
    }

    void seekTo(int position) {
        videoView.seekTo(position);
    }

    /**
     * The playing position, in milliseconds.
     */
    public int getCurrentProgress() {
        // Returns 0 while paused as well as stopped, even though the video keeps its position.
        return playing ? videoView.getCurrentPosition() : 0;
    }

    /**
     * How far the video has played, in percent of its length.
     */
    public int getPlayProgress() {
        int duration = videoView.getDuration();
        // The long multiply avoids int overflow: 30000 ms of 120000 gives 25. An unknown duration,
        // 0 or below, gives 0, and so does a paused video.
        return duration > 0 ? (int) (100L * getCurrentProgress() / duration) : 0;
    }
}
