/*
 * Binds comment records into list rows: formatted time, user name, text, like count and avatar,
 * then colors the row for day or night mode. Child views come from the ViewHolder passed in by the
 * base adapter, and each bind attaches a fresh like listener holding that row's comment and views.
 * A first like notifies the optional ViewCallback, bumps the local count, marks the comment liked
 * and repaints the icon and count; later clicks only show a toast. Because rows are recycled, the
 * plain theme is applied first and the liked style is laid over it only for liked comments.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.guangsu.browser.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.callback.ViewCallback;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.util.ImageLoader;
import com.cyralin.framework.util.DateFormatUtil;

import java.util.List;

public class CommentAdapter extends BaseViewHolderAdapter<CommentInfo> {
    /**
     * Optional receiver of first likes. When it is null, likes are still counted and shown, but
     * only locally.
     */
    private ViewCallback listener;

    public CommentAdapter(Context context, List<CommentInfo> list, int layoutId) {
        super(context, list, layoutId);
    }


    public void setListener(ViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(ViewHolder holder, final CommentInfo bean, int position) {
        View line = holder.findView(R.id.line);
        RelativeLayout contentLaout = holder.findView(R.id.layout_bg);
        ImageView ivAvatar = holder.findView(R.id.iv_avatar);
        ImageView ivThumbUp = holder.findView(R.id.iv_zan);
        TextView tvUserName = holder.findView(R.id.tv_username);
        TextView tvCommentContent = holder.findView(R.id.tv_comment);
        TextView tvTime = holder.findView(R.id.tv_time);
        TextView tvZanCount = holder.findView(R.id.tv_zan_number);

        String str = DateFormatUtil.format(bean.getCts());
        tvTime.setText(str);
        tvUserName.setText(bean.getUsername());
        tvCommentContent.setText(bean.getContent());
        // Concatenating with an empty string passes the count to setText as text rather than as a
        // number, which TextView would treat as a string resource id.
        tvZanCount.setText(bean.getDing() + "");

        // Requires the adapter's context to be an Activity, or the cast fails.
        ImageLoader.loadImage((Activity) context, bean.getUserpic(), ivAvatar);

        // A new listener per bind replaces the one left from the row's previous comment, so clicks
        // always act on the comment now shown.
        ivThumbUp.setOnClickListener(new CommentLikeClickListener(bean, ivThumbUp, tvZanCount));
        applyTheme(line, contentLaout, ivAvatar, ivThumbUp, tvUserName, tvCommentContent, tvTime, tvZanCount);
        // Must follow applyTheme: the theme resets the icon and count color, and this restores the
        // liked style only for liked comments.
        if (bean.isToped()) {
            updateLikeState(bean, ivThumbUp, tvZanCount);
        }
    }

    private void applyTheme(View line, RelativeLayout contentLaout, ImageView ivAvatar, ImageView ivThumbUp, TextView tvUserName, TextView tvCommentContent, TextView tvTime, TextView tvZanCount) {
        // The global night flag is read at bind time, so a mode change only shows in rows bound
        // afterwards. Both branches set all eight views, so a recycled row keeps nothing from the
        // other mode.
        if (BaseApplication.isNightMode) {
            line.setBackgroundColor(Color.parseColor("#292929"));
            contentLaout.setBackgroundColor(Color.parseColor("#151515"));
            ViewHelper.setAlpha(ivAvatar, 0.7F);
            ivThumbUp.setImageResource(R.drawable.user_comment_zan_night);
            tvUserName.setTextColor(Color.parseColor("#6a6a6a"));
            tvCommentContent.setTextColor(Color.parseColor("#6a6a6a"));
            tvTime.setTextColor(Color.parseColor("#555555"));
            tvZanCount.setTextColor(Color.parseColor("#6a6a6a"));
        } else {
            line.setBackgroundColor(Color.parseColor("#e3e3e3"));
            contentLaout.setBackgroundColor(Color.parseColor("#ffffff"));
            ViewHelper.setAlpha(ivAvatar, 1.0F);
            ivThumbUp.setImageResource(R.drawable.user_comment_zan_day);
            tvUserName.setTextColor(Color.parseColor("#999999"));
            tvCommentContent.setTextColor(Color.parseColor("#333333"));
            tvTime.setTextColor(Color.parseColor("#BBBBBB"));
            tvZanCount.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Holds the comment and the row's icon and count views that it repaints, all captured at bind
     * time.
     */
    private class CommentLikeClickListener implements View.OnClickListener {
        private CommentInfo comment;
        ImageView likeIcon;
        TextView likeCount;

        public CommentLikeClickListener(CommentInfo comment, ImageView likeIcon, TextView likeCount) {
            this.comment = comment;
            this.likeIcon = likeIcon;
            this.likeCount = likeCount;
        }

        @Override
        public void onClick(View v) {
            // An already liked comment only gets a toast; its count and icon stay as they are.
            if (comment.isToped()) {
                CustomToast.showToast(context, R.string.you_have_toped, 0);
            } else {
                // The callback runs before the change, so it sees the comment with its old count
                // and not yet marked liked.
                if (listener != null) {
                    listener.onItemAction(v, comment);
                }
                // Only the local object changes; for example, a count of 4 is shown as 5 at once.
                comment.setDing(comment.getDing() + 1);
                comment.setToped(true);

                updateLikeState(comment, likeIcon, likeCount);
            }
        }
    }


    /**
     * Shows the current count with the liked icon and highlight color for the active mode,
     * overwriting what applyTheme set on those two views.
     */
    private void updateLikeState(CommentInfo comment, ImageView likeIcon, TextView likeCount) {
        if (BaseApplication.isNightMode) {
            likeIcon.setImageResource(R.drawable.user_comment_has_zan_night);
            likeCount.setText(comment.getDing() + "");
            likeCount.setTextColor(Color.parseColor("#55aaec"));
        } else {
            likeIcon.setImageResource(R.drawable.user_comment_has_zan_day);
            likeCount.setText(comment.getDing() + "");
            likeCount.setTextColor(Color.parseColor("#F44B50"));
        }
    }
}
