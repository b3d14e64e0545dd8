/*
 * Collects a suggestion and contact details, checks them, and sends them in the background, then
 * reports the server's answer. The listeners receive this activity and call back into it.
 * readInputs copies the trimmed text into the suggestion and contact fields, validateInput checks
 * those copies, and submitFeedback runs FeedbackSubmitTask on TaskExecutor, whose reply text is
 * meant for handleSubmitResult.
 */
package com.oa.eastfirst;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.guangsu.browser.R;
import com.miraria.framework.base.BaseActivity;
import com.oa.eastfirst.news.TaskExecutor;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.InputValidator;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
	private TextView titleText;
	private ImageView backButton;
	private EditText suggestionEdit;
	private EditText contactEdit;
	TextView wordCountText;
	private Button submitButton;
	String suggestion;
	String contact;
	LoadingDialog shareDialog;
	private Drawable normalBackground;
	private Drawable focusBackground;
	private RelativeLayout contactLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		AppContextHolder.attach(this);
		
		initTitleBar();

		initViews();
		
		bindListeners();
		
	}
	
	private void initTitleBar() {
		titleText = (TextView) findViewById(R.id.text_titlebar_title);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		titleText.setVisibility(View.VISIBLE);
		String title = getResources().getString(R.string.title_feedback);
		titleText.setText(title);
	}

	private void initViews() {
		suggestionEdit = (EditText) findViewById(R.id.edit_suggestion);
		contactEdit = (EditText) findViewById(R.id.edit_contact);
		wordCountText = (TextView) findViewById(R.id.text_numofword);
		
		//提交
		submitButton = (Button) findViewById(R.id.btn_submit);
		
		contactLayout = (RelativeLayout) findViewById(R.id.rl_text_usr);
		
		normalBackground = getResources().getDrawable(R.drawable.feedback_text_normal_sharp);
		
		focusBackground = getResources().getDrawable(R.drawable.feedback_text_focus_sharp);
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(new FeedbackBackClickListener(this));
		suggestionEdit.addTextChangedListener(new FeedbackTextWatcher(this));
		
		submitButton.setOnClickListener(new FeedbackSubmitClickListener(this));
		
		contactEdit.setOnFocusChangeListener(new FeedbackFocusListener(this));
	}
	
	/**
	 * Must run before validateInput, which checks only these copies and never the edit boxes
	 * themselves.
	 */
	final void readInputs() {
		suggestion = suggestionEdit.getText().toString().trim();
		contact = contactEdit.getText().toString().trim();
	}
	
	/**
	 * An empty suggestion is reported first. The contact check runs only if a suggestion is
	 * present, so at most one toast appears per attempt.
	 */
	@SuppressLint("ShowToast")
	final boolean validateInput() {
		if (TextUtils.isEmpty(suggestion)) {
			CustomToast.showToast(this, R.string.feedback_suggestion_null, Toast.LENGTH_SHORT);
			return false;
		} else if (!InputValidator.isValidContact(contact)) {
			CustomToast.showToast(this, R.string.feedback_contact_error, Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	final void submitFeedback() {
		TaskExecutor.getInstance().execute(new FeedbackSubmitTask(this));
	}
	
	final void handleSubmitResult(String result) {
		try {
			// Success requires the shape {"data":{"result":1}}. Any other result value leads to
			// the failure toast. Unparsable text or a missing key throws and also leads to the
			// failure toast.
			JSONObject jsonObject = new JSONObject(result);
			JSONObject dataObject = jsonObject.getJSONObject("data");
			int resultCode = dataObject.getInt("result");
			if (resultCode == 1) {
				CustomToast.showToast(FeedbackActivity.this, getString(R.string.feed_success), Toast.LENGTH_SHORT);
				// The screen closes half a second later, leaving the success toast visible briefly
				// while it is still open.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 500);
			} else {
				CustomToast.showToast(FeedbackActivity.this, getString(R.string.post_failed), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CustomToast.showToast(FeedbackActivity.this, getString(R.string.post_failed), Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the loading dialog if one exists before the activity goes away, so its window
		// is not left attached to a destroyed activity.
		if (shareDialog != null) {
			shareDialog.dismiss();
		}
		super.onDestroy();
	}

	
}
