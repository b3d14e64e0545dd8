/*
 * Shows one comment in detail. A list header holds the comment, its author and the news item it
 * belongs to, the list below holds the replies, and a bar at the bottom opens a reply dialog.
 * onCreate reads the news and comment from the intent, finds the views, creates a
 * CommentReviewPresenter with this activity as its ReviewView, builds the header and calls
 * presenter.postComment. The ReviewView callbacks fill or extend commentList and the adapter, or
 * show the failure layout. Replying needs a zero ban state and an online account. Otherwise a
 * toast shows, or LoginActivity starts with request code 2 and onActivityResult reopens the dialog
 * once the user is online.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.guangsu.browser.R;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.activity.review.CommentReviewPresenter;
import com.oa.eastfirst.activity.review.ReviewView;
import com.oa.eastfirst.adapter.CommentAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.callback.ViewCallback;
import com.oa.eastfirst.dialog.SyncCommentDialog;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.ImageLoader;
import com.cyralin.framework.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情页
 */
public class CommentDetailActivity extends BaseXINActivity implements ReviewView {

	/**
	 * Intent extra keys: the news item and the comment, both read as Serializable, and an int ban
	 * level for replying.
	 */
	public static final String BUNDLE_NEWS_TAG = "comment_data_newsinfo";
	public static final String BUNDLE_COMMENT_TAG = "comment_data_comment";
	public static final String BUNDLE_REVIEW_BAN = "comment_review_ban";
	private LinearLayout failLoadingLayout;
	private ListView listView;
	private RelativeLayout headerLayout;
	private RelativeLayout reviewContentLayout;
	private RelativeLayout bgLayout;
	private RelativeLayout zanAvatarLayout;
	private View headerView;
	private LinearLayout newsLayout;
	private LinearLayout imageContainer;
	private ImageView avatarView;
	private ImageView newsImageView;
	private ImageView backButton;
	private ImageView zanIcon;
	private ImageView commentIcon;
	private ImageView hasZanIcon;
	private LinearLayout writePostLayout;
	private LinearLayout commentLayout;
	private RelativeLayout bottomLayout;
	private ImageView writePostIcon;
	private ImageView arrowIcon;
	private TextView titleView;
	private TextView usernameView;
	private TextView commentNumberView;
	private TextView contentView;
	private TextView timeView;
	private TextView newsTitleView;
	private TextView writePostView;
	private TextView zanNumberView;
	private TextView addOneView;
	private TopNewsInfo newsInfo;
	/**
	 * Replies shown by the adapter; created empty in readIntentData and filled by
	 * fillReviewListView, onLoadMoreReview and onReviewUSucess.
	 */
	private List<CommentInfo> commentList;

	private View lineView;
	private View headLineView;
	private View bottomLineView;
	/**
	 * banState takes the comment's isban value, and any value above 0 blocks replying with a
	 * toast. reviewBan comes from the intent, and a value above 0 disables selection in the reply
	 * dialog.
	 */
	private int banState = 0;
	private int reviewBan = 0;
	CommentInfo commentInfo;
	CommentReviewPresenter presenter;
	private CommentAdapter adapter;
	SyncCommentDialog commentDialog;

	/**
	 * One click listener instance serves the back button, the failure layout, the write bar and
	 * the header's comment, avatar row and zan views.
	 */
	View.OnClickListener clickListener = new CommentDetailClickListener(this);
	private AbsListView.OnScrollListener scrollListener = new CommentDetailScrollListener(this);
	private ViewCallback adapterListener = new CommentDetailViewCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Night mode uses a colour resource as the window background; day mode uses a drawable.
		if (BaseApplication.isNightMode) {
			AppContextHolder.initWithBackground(this, R.color.white_night, false);
		} else {
			AppContextHolder.initWithBackground(this, R.drawable.bg_white_xml, false);
		}
		setContentView(R.layout.activity_comment_detail);

		// Order matters. readIntentData sets newsInfo before the presenter is built with it.
		// initViews must run before initHeader, because applyTheme, called at the end of
		// initHeader, colours views from both.
		readIntentData();
		initViews();
		presenter = new CommentReviewPresenter(this, this, newsInfo, "0", null);
		initHeader();
		// The header is not filled here; bindData runs only once fillReviewListView receives a
		// result.
		presenter.postComment(commentInfo);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		writePostIcon = (ImageView) findViewById(R.id.iv_write_post);
		titleView = (TextView) findViewById(R.id.tv_title);
		writePostView = (TextView) findViewById(R.id.tv_write_post);
		bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);
		writePostLayout = (LinearLayout) findViewById(R.id.layout_write_post);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnScrollListener(scrollListener);

		lineView = findViewById(R.id.line);
		headLineView = findViewById(R.id.head_line);
		failLoadingLayout = (LinearLayout) findViewById(R.id.ll_fail_laoding);
		headerLayout = (RelativeLayout) findViewById(R.id.layout_header);
		reviewContentLayout = (RelativeLayout) findViewById(R.id.ll_review_content);

		// The content and failure layouts both start hidden, and fillReviewListView or
		// onGetReviewError later reveals one of them.
		reviewContentLayout.setVisibility(View.GONE);
		failLoadingLayout.setVisibility(View.GONE);
		failLoadingLayout.setOnClickListener(clickListener);

		titleView.setText(getResources().getString(R.string.commentdetail_activity_title));
		backButton.setOnClickListener(clickListener);
		writePostLayout.setOnClickListener(clickListener);
	}

	/**
	 * 初始化头内容
	 */
	@SuppressLint("InflateParams")
	private void initHeader() {
		// Inflated with a null parent; it joins the list only as a header in fillReviewListView.
		headerView = LayoutInflater.from(this).inflate(R.layout.item_comment_detail_header, null);
		bgLayout = (RelativeLayout) headerView.findViewById(R.id.layout_bg);
		bottomLineView = headerView.findViewById(R.id.bottom_line);
		zanAvatarLayout = (RelativeLayout) headerView.findViewById(R.id.layout_zan_avatar);
		newsLayout = (LinearLayout) headerView.findViewById(R.id.layout_news);
		imageContainer = (LinearLayout) headerView.findViewById(R.id.layout_image_container);
		avatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);
		newsImageView = (ImageView) headerView.findViewById(R.id.iv_news_image);
		commentIcon = (ImageView) headerView.findViewById(R.id.iv_comment);
		zanIcon = (ImageView) headerView.findViewById(R.id.iv_zan);
		hasZanIcon = (ImageView) headerView.findViewById(R.id.iv_has_zan);
		arrowIcon = (ImageView) headerView.findViewById(R.id.iv_arrow_right);
		usernameView = (TextView) headerView.findViewById(R.id.tv_username);
		contentView = (TextView) headerView.findViewById(R.id.tv_comment);
		newsTitleView = (TextView) headerView.findViewById(R.id.tv_news_title);
		timeView = (TextView) headerView.findViewById(R.id.tv_time);
		commentNumberView = (TextView) headerView.findViewById(R.id.tv_comment_number);
		zanNumberView = (TextView) headerView.findViewById(R.id.tv_zan_number);
		addOneView = (TextView) headerView.findViewById(R.id.tv_add_one);
		commentLayout = (LinearLayout) headerView.findViewById(R.id.layout_comment);
		commentLayout.setOnClickListener(clickListener);
		zanAvatarLayout.setOnClickListener(clickListener);
		zanIcon.setOnClickListener(clickListener);
		zanAvatarLayout.setVisibility(View.GONE);

		// Avatars are added before applyTheme, but addAvatars sets their night or day alpha
		// itself.
		addAvatars();
		applyTheme();
	}

	private void readIntentData() {
		// The intent must carry a comment under BUNDLE_COMMENT_TAG, since getIsban is called on it
		// a few lines below.
		newsInfo = (TopNewsInfo) getIntent().getSerializableExtra(BUNDLE_NEWS_TAG);
		commentInfo = (CommentInfo) getIntent().getSerializableExtra(BUNDLE_COMMENT_TAG);
		// Defaults to 0 when the extra is absent, which leaves the dialog's selection enabled.
		reviewBan = getIntent().getIntExtra(BUNDLE_REVIEW_BAN, 0);
		if (banState == 0 || banState == 1) {
			banState = commentInfo.getIsban();
		}
		commentList = new ArrayList<CommentInfo>();
	}

	/**
	 * 根据模式选择更新界面
	 */
	private void applyTheme() {
		// Besides the colours, night mode dims the avatar to 70% and the news image to 20%
		// opacity; day mode restores both to full opacity.
		if (BaseApplication.isNightMode) {
			lineView.setBackgroundColor(Color.parseColor("#292929"));
			bottomLineView.setBackgroundColor(Color.parseColor("#292929"));
			headLineView.setBackgroundColor(Color.parseColor("#212121"));
			headerLayout.setBackgroundColor(Color.parseColor("#212121"));
			bgLayout.setBackgroundColor(Color.parseColor("#151515"));
			listView.setBackgroundColor(Color.parseColor("#151515"));
			zanAvatarLayout.setBackgroundColor(Color.parseColor("#292929"));
			newsLayout.setBackgroundColor(Color.parseColor("#292929"));
			bottomLayout.setBackgroundColor(Color.parseColor("#151515"));
			writePostLayout.setBackgroundResource(R.drawable.bg_comment_edit_night);
			ViewHelper.setAlpha(avatarView, 0.7f);
			ViewHelper.setAlpha(newsImageView, 0.2f);
			backButton.setImageResource(R.drawable.back_quick1);
			zanIcon.setImageResource(R.drawable.user_comment_zan_night);
			commentIcon.setImageResource(R.drawable.user_comment_write_night);
			hasZanIcon.setImageResource(R.drawable.user_comment_has_zan_night);
			arrowIcon.setImageResource(R.drawable.go_quick1);
			writePostIcon.setImageResource(R.drawable.user_comment_write_post_night);
			titleView.setTextColor(Color.parseColor("#6a6a6a"));
			usernameView.setTextColor(Color.parseColor("#6a6a6a"));
			contentView.setTextColor(Color.parseColor("#6a6a6a"));
			newsTitleView.setTextColor(Color.parseColor("#6a6a6a"));
			timeView.setTextColor(Color.parseColor("#555555"));
			zanNumberView.setTextColor(Color.parseColor("#6a6a6a"));
			commentNumberView.setTextColor(Color.parseColor("#6a6a6a"));
			writePostView.setTextColor(Color.parseColor("#555555"));

		} else {
			lineView.setBackgroundColor(Color.parseColor("#e3e3e3"));
			bottomLineView.setBackgroundColor(Color.parseColor("#e3e3e3"));
			headLineView.setBackgroundColor(Color.parseColor("#b2b2b2"));
			headerLayout.setBackgroundColor(Color.parseColor("#fdfdfd"));
			bgLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			listView.setBackgroundColor(Color.parseColor("#ffffff"));
			zanAvatarLayout.setBackgroundColor(Color.parseColor("#f3f3f5"));
			newsLayout.setBackgroundColor(Color.parseColor("#f3f3f5"));
			bottomLayout.setBackgroundColor(Color.parseColor("#f4f4f4"));
			writePostLayout.setBackgroundResource(R.drawable.bg_comment_edit_day);
			ViewHelper.setAlpha(avatarView, 1.0f);
			ViewHelper.setAlpha(newsImageView, 1.0f);
			backButton.setImageResource(R.drawable.setting_back_comment_detail);
			zanIcon.setImageResource(R.drawable.user_comment_zan_day);
			commentIcon.setImageResource(R.drawable.user_comment_write_day);
			hasZanIcon.setImageResource(R.drawable.user_comment_has_zan_day);
			arrowIcon.setImageResource(R.drawable.ic_usr_page_item_forward);
			writePostIcon.setImageResource(R.drawable.user_comment_write_post_day);
			titleView.setTextColor(Color.parseColor("#333333"));
			usernameView.setTextColor(Color.parseColor("#999999"));
			contentView.setTextColor(Color.parseColor("#333333"));
			newsTitleView.setTextColor(Color.parseColor("#333333"));
			timeView.setTextColor(Color.parseColor("#BBBBBB"));
			zanNumberView.setTextColor(Color.parseColor("#999999"));
			commentNumberView.setTextColor(Color.parseColor("#999999"));
			writePostView.setTextColor(Color.parseColor("#AAAAAA"));
		}
	}

	/**
	 * 添加头像icon
	 */
	private void addAvatars() {
		// Each avatar is 27dp square with a 10dp left margin, so it takes 37dp, and 131dp of the
		// width is held back. With density 2 and a 720px screen, 262px is reserved and the count
		// is (720-262)/74 = 6.19, truncated to 6. A screen narrower than the reserved width gives
		// 0 or less, so no avatars are added.
		float density = getResources().getDisplayMetrics().density;
		int size = (int) (27 * density);
		int leftMargin = (int) (10 * density);
		int reservedWidth = (int)((131 * density));
		int count = (int)((BaseApplication.screenWidth - reservedWidth)/(27 * density + 10 * density));
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(R.drawable.image_usr_default);
			if (BaseApplication.isNightMode) {
				ViewHelper.setAlpha(imageView, 0.7f);
			} else {
				ViewHelper.setAlpha(imageView, 1.0f);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.gravity = Gravity.CENTER;
			params.setMargins(leftMargin, 0, 0, 0);
			imageView.setLayoutParams(params);
			imageContainer.addView(imageView);
		}
	}

	/**
	 * 填充页面数据
	 */
	private void bindData() {
		// Also needs a non-null newsInfo, since getMiniimg and getTopic are called on it. The news
		// image is the first mini image's src, or "" when the list is null or empty.
		if (commentInfo != null) {
			ImageLoader.load(CommentDetailActivity.this, commentInfo.getUserpic(), avatarView);
			List<Image> images = newsInfo.getMiniimg();
			final String imgSrc = images != null && images.size() > 0 ? images.get(0).getSrc() : "";
			ImageLoader.load(CommentDetailActivity.this, imgSrc, newsImageView);
			usernameView.setText(commentInfo.getUsername());
			contentView.setText(commentInfo.getContent());
			newsTitleView.setText(newsInfo.getTopic());
			timeView.setText(DateFormatUtil.formatTime(commentInfo.getCts()));
			// getDing and getRev values fill the zan and comment-number views as plain decimal
			// text.
			zanNumberView.setText(commentInfo.getDing() + "");
			commentNumberView.setText(commentInfo.getRev() + "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the login started from onReviewClick. The dialog opens only if that
		// login left the account online, whatever resultCode is.
		if (requestCode == 2) {
			if (AccountManager.getInstance(this).isOnLine()) {
				showReviewDialog();
			}
		}
	}

	private void showReviewDialog() {
		commentDialog = new SyncCommentDialog(CommentDetailActivity.this, R.style.comment_dialog);
		if (reviewBan > 0) {
			commentDialog.setSelectEnabled(false);
		}
		commentDialog.setListener(new ReviewDialogListener(this));
		commentDialog.show();
		// Keeps the soft keyboard visible whenever the dialog's window has focus, so typing can
		// start at once.
		commentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	final void onReviewClick() {
		// The ban is checked before the login state, so a banned user gets the toast even when
		// offline.
		if (banState > 0) {
			CustomToast.showToast(this, R.string.user_cant_review, Toast.LENGTH_SHORT);
		} else if (AccountManager.getInstance(this).isOnLine()) {
			showReviewDialog();
		} else {
			startLoginForResult(2);
		}
	}

	void praiseComment(CommentInfo info) {
		// A comment already marked as toped is not counted again. Otherwise the count rises by one
		// locally, for example 4 to 5, and the zan icon and number switch to the praised style
		// before the presenter is called.
		if (info.isToped()) {
			CustomToast.showToast(CommentDetailActivity.this, R.string.you_have_prarised, Toast.LENGTH_SHORT);
		} else {
			info.setDing(info.getDing() + 1);
			info.setToped(true);
			zanNumberView.setText(info.getDing() + "");
			if (BaseApplication.isNightMode) {
				zanIcon.setImageResource(R.drawable.user_comment_has_zan_night);
				zanNumberView.setTextColor(Color.parseColor("#55aaec"));
			} else {
				zanNumberView.setTextColor(Color.parseColor("#F44B50"));
				zanIcon.setImageResource(R.drawable.user_comment_has_zan_day);
			}

			// The presenter receives the info after it has already been incremented and marked as
			// toped.
			presenter.showCommentDetail(info);
		}
	}

	private void startLoginForResult(int req) {
		Intent intent = new Intent(CommentDetailActivity.this,LoginActivity.class);
		startActivityForResult(intent, req);
		// The slide animation applies to the transition into the login screen.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void fillReviewListView(ReviewInfo info) {
		if (info == null) /* 评论获取失败 */
			onGetReviewError();
		else {
			reviewContentLayout.setVisibility(View.VISIBLE);
			// Replies are appended to commentList. commentInfo is replaced by the returned copy
			// before bindData, so the header shows the returned counts.
			commentList.addAll(info.getCommentList());
			commentInfo = info.getCommentInfo();
			bindData();
			adapter = new CommentAdapter(this, commentList, R.layout.item_comment_detail);
			adapter.setListener(adapterListener);
			// The header is added before setAdapter, which older platform versions require, and it
			// sits above the replies.
			listView.addHeaderView(headerView);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onReviewArticleSucess(ReviewInfo info) {
	}

	@Override
	public void onReviewUSucess(ReviewInfo info, String commentText) {
		// The adapter must already exist, which only fillReviewListView ensures. A successful
		// reply raises the shown count by one, for example 3 to 4, and inserts the new reply at
		// index 0 so it appears first under the header.
		commentInfo.setRev(commentInfo.getRev() + 1);
		commentNumberView.setText(commentInfo.getRev() + "");
		commentList.add(0, info.getCommentInfo());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onGetReviewError() {
		// The failure layout shown here is wired to clickListener in initViews.
		reviewContentLayout.setVisibility(View.GONE);
		failLoadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadMoreReview(ReviewInfo info) {
		// A null result is ignored. Otherwise further replies are appended after the existing
		// ones, which again needs the adapter created by fillReviewListView.
		if (info != null) {
			List<CommentInfo> mMoreReviewList = info.getCommentList();
			commentList.addAll(mMoreReviewList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a dialog that is still showing keeps its window from outliving the activity,
		// and clearing the field drops the reference.
		if (commentDialog != null && commentDialog.isShowing()) {
			commentDialog.dismiss();
			commentDialog = null;
		}
	}
}
