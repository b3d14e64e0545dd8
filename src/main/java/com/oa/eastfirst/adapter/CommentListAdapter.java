/*
 * Binds each CommentInfo in the adapter's list to a row showing the avatar, content, a two-style
 * name/time label, and the ding and rev counts, with colors and icons picked from
 * BaseApplication's static isThemeMode and isNightMode flags. Theme mode is tested first. Tapping
 * the ding count on a comment that is not yet toped plays two animations on the add-one label,
 * calls the registered ViewCallback, then raises the in-memory ding count and marks the item
 * toped. Tapping the row opens CommentDetailActivity with the comment, the last stored TopNewsInfo
 * and the ban flag. setReviewInfo appends a loaded batch, addNewComment prepends one comment, and
 * both refresh the list.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.guangsu.browser.R;
import com.oa.eastfirst.activity.CommentDetailActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.callback.ViewCallback;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.util.ClickReporter;
import com.oa.eastfirst.util.ImageLoader;
import com.cyralin.framework.util.DateFormatUtil;

import java.util.List;

/**
 * The inherited context is cast to Activity in bindView and in the row click listener, so the
 * adapter has to be built with an Activity context.
 */
public class CommentListAdapter extends BaseViewHolderAdapter<CommentInfo> {

    /**
     * Holds the news info from the latest setReviewInfo or addNewComment call and is passed to the
     * detail screen. It stays null until one of them runs.
     */
    private TopNewsInfo topNewsInfo;
    private ViewCallback listener;
    /**
     * Copied from ReviewInfo.getIsban and forwarded as the "comment_review_ban" extra. It stays 0
     * until setReviewInfo gets a non-null ReviewInfo.
     */
    private int reviewBan=0;
    /**
     * Pixel size from text_com_size. Every icon is bounded to a square of this size, and half of
     * it is the icon padding, so 28px gives 14px padding. It is package-visible because
     * ZanScaleAnimListener reads it.
     */
    int commentTextSize;
    private Drawable writeNightDrawable;
    private Drawable writeDayDrawable;
    private Drawable zanNightDrawable;
    private Drawable zanDayDrawable;
    /**
     * One icon marks a toped comment in every display mode. It is package-visible for
     * ZanScaleAnimListener.
     */
    Drawable hasZanDrawable;

    public CommentListAdapter(Context context, List<CommentInfo> list, int mLayoutResId) {
        super(context, list, mLayoutResId);
        // This must be set before the loadDrawable calls below, because loadDrawable uses it as
        // the drawable bounds. Read later, it would still be 0 and every icon would get empty
        // bounds.
        commentTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_com_size);
        writeNightDrawable = loadDrawable(R.drawable.user_comment_write_night);
        writeDayDrawable = loadDrawable(R.drawable.user_comment_write_day);

        hasZanDrawable = loadDrawable(R.drawable.user_comment_has_zan_day);
        zanNightDrawable = loadDrawable(R.drawable.user_comment_zan_night);
        zanDayDrawable = loadDrawable(R.drawable.user_comment_zan_day);
    }

    public void setListener(ViewCallback listener){
        this.listener = listener;
    }

    /**
     * Only the items are dropped. topNewsInfo and reviewBan keep their last values until the next
     * setReviewInfo or addNewComment.
     */
    public void clearComments(){
        items.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public void bindView(ViewHolder holder, final CommentInfo item, int position) {
        RelativeLayout layout_bg = (RelativeLayout)holder.findView(R.id.layout_bg);
        ImageView iv_avatar = (ImageView) holder.findView(R.id.iv_avatar);
        TextView tv_username_and_time = (TextView) holder.findView(R.id.tv_username_and_time);
        TextView tv_comment = (TextView) holder.findView(R.id.tv_comment);
        TextView tv_comment_number = (TextView) holder.findView(R.id.tv_comment_number);
        TextView tv_zan_number = (TextView) holder.findView(R.id.tv_zan_number);
        TextView tv_add_one = (TextView) holder.findView(R.id.tv_add_one);
        ImageLoader.loadImage((Activity)context,item.getUserpic(),iv_avatar);
        tv_comment.setText(item.getContent());

        String username = item.getUsername();
        // The leading newline puts the formatted time on its own line under the name, and
        // setUsernameAndTime styles that part smaller and grey.
        setUsernameAndTime(tv_username_and_time, username, "\n"+DateFormatUtil.format(item.getCts()));
        tv_zan_number.setText(item.getDing() + "");
        tv_comment_number.setText(item.getRev() + "");

        // Styling is reapplied on every bind because a recycled row may still carry colors and
        // icons from another item or mode.
        applyTheme(item, layout_bg, iv_avatar, tv_username_and_time, tv_comment, tv_comment_number, tv_zan_number);
        tv_zan_number.setOnClickListener(new DingClickListener(item, tv_zan_number, tv_add_one));
        layout_bg.setOnClickListener(new CommentDetailClickListener(item));
    }

    /**
     * Splits one string at username.length(). A 3-character name plus a 6-character time gives 9
     * characters: [0,3) gets the mode color and text_14 size, and [3,9) gets grey 0xff999999 and
     * text_10. The username must be non-null because its length is read.
     */
    private void setUsernameAndTime(final TextView tv, String username, String time) {
        String content = username + time;
        int smallSize = context.getResources().getDimensionPixelSize(R.dimen.text_10);
        int normalSize = context.getResources().getDimensionPixelSize(R.dimen.text_14);
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        ForegroundColorSpan fcs1;
        // Theme mode is checked before night mode, so theme styling wins when both flags are true.
        if (BaseApplication.isThemeMode) {
            fcs1 = new ForegroundColorSpan(0xffffffff);
        } else if (BaseApplication.isNightMode) {
            fcs1 = new ForegroundColorSpan(0xff999999);
        } else {
            fcs1 = new ForegroundColorSpan(0xff666666);
        }

        ForegroundColorSpan fcs2 = new ForegroundColorSpan(0xff999999);
        style.setSpan(fcs1, 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(fcs2, username.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(normalSize), 0, username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(smallSize), username.length(), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(style);
    }

    /**
     * All three branches put the icons on the right with half-size padding. The rev icon is the
     * night one in theme and night mode and the day one otherwise. The ding icon is hasZanDrawable
     * whenever the item is toped, whatever the mode. The avatar is dimmed to 0.7 alpha only in
     * night mode.
     */
    private void applyTheme(CommentInfo item, RelativeLayout layout_bg, ImageView iv_avatar, TextView tv_username_and_time, TextView tv_comment, TextView tv_comment_number, TextView tv_zan_number) {
        if (BaseApplication.isThemeMode) {
            layout_bg.setBackgroundResource(R.color.transparent);
            ViewHelper.setAlpha(iv_avatar, 1.0f);
            tv_comment_number.setCompoundDrawablePadding(commentTextSize / 2);
            tv_comment_number.setCompoundDrawables(null, null, writeNightDrawable, null);
            if (item.isToped()) {
                tv_zan_number.setCompoundDrawablePadding(commentTextSize / 2);
                tv_zan_number.setCompoundDrawables(null, null, hasZanDrawable, null);
            } else {
                tv_zan_number.setCompoundDrawablePadding(commentTextSize / 2);
                tv_zan_number.setCompoundDrawables(null, null, zanNightDrawable, null);
            }
            tv_username_and_time.setTextColor(Color.parseColor("#ffffff"));
            tv_comment.setTextColor(Color.parseColor("#ffffff"));
            tv_comment_number.setTextColor(Color.parseColor("#6a6a6a"));
            tv_zan_number.setTextColor(Color.parseColor("#6a6a6a"));
        } else if (BaseApplication.isNightMode) {
            layout_bg.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
            ViewHelper.setAlpha(iv_avatar, 0.7f);
            tv_comment_number.setCompoundDrawablePadding(commentTextSize / 2);
            tv_comment_number.setCompoundDrawables(null, null, writeNightDrawable, null);
            if (item.isToped()) {
                tv_zan_number.setCompoundDrawablePadding(commentTextSize / 2);
                tv_zan_number.setCompoundDrawables(null, null, hasZanDrawable, null);
            } else {
                tv_zan_number.setCompoundDrawablePadding(commentTextSize / 2);
                tv_zan_number.setCompoundDrawables(null, null, zanNightDrawable, null);
            }
            tv_username_and_time.setTextColor(Color.parseColor("#6a6a6a"));
            tv_comment.setTextColor(Color.parseColor("#6a6a6a"));
            tv_comment_number.setTextColor(Color.parseColor("#6a6a6a"));
            tv_zan_number.setTextColor(Color.parseColor("#6a6a6a"));
        } else {
            layout_bg.setBackgroundResource(R.drawable.listview_item_backgroud);
            ViewHelper.setAlpha(iv_avatar, 1.0f);
            tv_comment_number.setCompoundDrawablePadding(commentTextSize / 2);
            tv_comment_number.setCompoundDrawables(null, null, writeDayDrawable, null);
            if (item.isToped()) {
                tv_zan_number.setCompoundDrawablePadding(commentTextSize / 2);
                tv_zan_number.setCompoundDrawables(null, null, hasZanDrawable, null);
            } else {
                tv_zan_number.setCompoundDrawablePadding(commentTextSize / 2);
                tv_zan_number.setCompoundDrawables(null, null, zanDayDrawable, null);
            }
            tv_username_and_time.setTextColor(Color.parseColor("#999999"));
            tv_comment.setTextColor(Color.parseColor("#555555"));
            tv_comment_number.setTextColor(Color.parseColor("#999999"));
            tv_zan_number.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Both animations run on the add-one label. The scale listener switches the ding icon, and the
     * alpha listener colors, shows and then hides the label.
     */
    private void playZanAnimation(TextView tv_zan_number, TextView tv_add_one) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dianzan_scale_anim);
        animation.setAnimationListener(new ZanScaleAnimListener(this, tv_zan_number));
        tv_add_one.startAnimation(animation);
        Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.dianzan_alpha_anim);
        animation1.setAnimationListener(new ZanAlphaAnimListener(this, tv_add_one));
        tv_add_one.startAnimation(animation1);
    }

    /**
     * A null ReviewInfo is ignored. Comments are appended, not replaced, so clearComments has to
     * run first to show a fresh list.
     */
    public void setReviewInfo(ReviewInfo reviewInfo) {
        if (reviewInfo != null) {
            reviewBan = reviewInfo.getIsban();
            items.addAll(reviewInfo.getCommentList());
            topNewsInfo = reviewInfo.getTopNewsInfo();
            super.notifyDataSetChanged();
        }
    }

    public void addNewComment(CommentInfo info, TopNewsInfo topNewsInfo) {
        // Index 0 puts the newly posted comment at the top of the list.
        items.add(0, info);
        this.topNewsInfo = topNewsInfo;
        super.notifyDataSetChanged();
    }


    /**
     * The color depends only on isNightMode and theme mode is not checked here, so theme mode with
     * isNightMode true also gets #55aaec. The icon becomes hasZanDrawable, as applyTheme uses for
     * toped items.
     */
    private void updateZanState(CommentInfo item, TextView tv_zan_number) {
        if (BaseApplication.isNightMode) {
            tv_zan_number.setText(item.getDing() + "");
            tv_zan_number.setTextColor(Color.parseColor("#55aaec"));
        } else {
            tv_zan_number.setText(item.getDing() + "");
            tv_zan_number.setTextColor(Color.parseColor("#F44B50"));
        }
        tv_zan_number.setCompoundDrawablePadding(commentTextSize / 2);
        tv_zan_number.setCompoundDrawables(null, null, hasZanDrawable, null);
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so each icon gets square bounds
     * of commentTextSize here. Without them it would not be drawn.
     */
    private Drawable loadDrawable(int id){
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0,0, commentTextSize, commentTextSize);
        return drawable;
    }

    /**
     * As bindView passes them, zanView is the ding-count label and zanCountView is the add-one
     * label.
     */
    private class DingClickListener implements View.OnClickListener {

        private CommentInfo comment;

        private TextView zanView, zanCountView;

        public DingClickListener(CommentInfo comment, TextView zanView, TextView zanCountView) {
            super();
            this.comment = comment;
            this.zanView = zanView;
            this.zanCountView = zanCountView;
        }

        @Override
        public void onClick(View view) {
            // A toped comment only gets a toast and its count is left alone, so one CommentInfo
            // object can be incremented once.
            if (comment.isToped()) {
                CustomToast.showToast(context, R.string.you_have_toped, Toast.LENGTH_SHORT);
            }else {
                playZanAnimation(zanView, zanCountView);
                if (listener != null) {
                    // The callback runs before the count is raised, so it sees the comment's ding
                    // value from before this tap.
                    listener.onItemAction(view, comment);
                }
                // Only the shared CommentInfo is changed. A later rebind of this row shows the new
                // count and the toped icon through applyTheme.
                comment.setDing(comment.getDing() + 1);
                comment.setToped(true);
                updateZanState(comment, zanView);
            }
        }
    }

    private class CommentDetailClickListener implements View.OnClickListener{

        private CommentInfo comment;

        public CommentDetailClickListener(CommentInfo comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, CommentDetailActivity.class);
            intent.putExtra("comment_data_comment", comment);
            intent.putExtra("comment_data_newsinfo", topNewsInfo);
            intent.putExtra("comment_review_ban",reviewBan);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            // Reported together with the comment's rowkey.
            ClickReporter.report("93", comment.getRowkey());
        }
    }
}
