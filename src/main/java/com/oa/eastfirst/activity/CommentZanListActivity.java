/*
 * Shows a titled list of users who praised a comment. initViews builds zanList holding one empty
 * UserCommentInfo and hands it to a UserCommentAdapter with the zan-list row layout. The back
 * button uses CommentZanClickListener, built with this activity.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.adapter.UserCommentAdapter;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.domain.UserCommentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论点赞列表页
 */
public class CommentZanListActivity extends BaseXINActivity {

	private ImageView backButton;
	private ListView listView;
	private TextView titleView;
	private UserCommentAdapter zanAdapter;
	private List<UserCommentInfo> zanList;

	/**
	 * Created when the field is initialised, with this activity, and attached to the back button
	 * in initViews.
	 */
	View.OnClickListener clickListener = new CommentZanClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_zan_list);
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.listview);

		zanList = new ArrayList<UserCommentInfo>();
		// The list given to the adapter holds a single default-constructed entry; any row it
		// produces shows that object's default values.
		zanList.add(new UserCommentInfo());
		zanAdapter = new UserCommentAdapter(this, zanList, R.layout.item_comment_zan_list);
		listView.setAdapter(zanAdapter);

		titleView.setText("赞过的人");
		backButton.setOnClickListener(clickListener);
	}

}
