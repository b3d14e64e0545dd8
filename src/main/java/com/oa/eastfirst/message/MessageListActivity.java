/*
 * Shows the message list and keeps it in step with MessageManager by registering as an Observer.
 * onCreate copies the manager's messages into a local list that the adapter reads. update
 * re-copies that list on the list-refreshed category and closes any loading dialog on every
 * notification. The observer is removed in onDestroy so the singleton manager stops calling back
 * into a finished screen.
 */
package com.oa.eastfirst.message;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.miraria.framework.base.BaseActivity;
import com.oa.eastfirst.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MessageListActivity extends BaseActivity implements Observer {

	private ImageView backButton;
	private TextView titleView;
	private ListView listView;
	private MessageAdapter adapter;
	List<MessageInfo> messages = new ArrayList<MessageInfo>();
	MessageManager messageManager;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagelist);
		// The manager must exist before initListView, which reads its fetching flag.
		messageManager = MessageManager.getInstance(this);
		initListView();
		AppContextHolder.setContext(this);
		refreshList();
		initTitleBar();
		initBackButton();

		messageManager.addObserver(this);
	}

	@Override
	protected void onDestroy() {
		messageManager.deleteObserver(this);
		super.onDestroy();
	}


	private void refreshList() {
        List<MessageInfo> tmpList = messageManager.getMessages();
        // Copies the manager's list so the adapter does not share the list the manager appends to.
        messages = new ArrayList<>(tmpList);
		adapter.messages = messages;
		adapter.notifyDataSetChanged();
	}

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.text_titlebar_title);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);

		titleView.setText(getResources().getString(R.string.title_message));
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.msgListView);
		adapter = new MessageAdapter(this, messages);
		listView.setAdapter(adapter);

		// At this point messages is still the empty list from the field initializer, because
		// refreshList runs only afterwards. The dialog therefore shows whenever a fetch is in
		// flight.
		if ((messages == null || messages.size() == 0) && messageManager.fetching) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.show();
		}
	}

	private void initBackButton() {
		backButton.setOnClickListener(new MessageBackClickListener(this));
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the slide transition applies to this activity's exit.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every notification MessageManager posts carries an int category, which arrives boxed as
		// an Integer.
		int category = (Integer) data;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// -100: fetching failed
		if (category == -100) {
			return;
		}
		// 54: message list refreshed
		if (category == 54) {
			// Only this category re-copies the list; additions (51) and read marks (53) leave the
			// screen's copy as it was.
			messages = new ArrayList<>(MessageManager.getInstance(this).getMessages());
			adapter.messages = messages;
			adapter.notifyDataSetChanged();
		}
		if ((messages == null || messages.size() == 0)) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

}
