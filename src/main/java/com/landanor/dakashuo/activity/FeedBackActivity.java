/*
 * Collects feedback text and an unchecked email address and posts them to /user/feedback. submit
 * requires non-empty content, shows a non-cancelable progress dialog and sends both fields.
 * onResult hides the dialog and, for a Badge result, closes the screen on code 0 or shows the
 * server's message otherwise. A TextCounterWatcher keeps countTv in step with the content field.
 */
package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.widget.TextCounterWatcher;

import app.common.ToastUtil;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.Badge;
import app.parser.ActionResultParser2;

import java.util.HashMap;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

	private ImageView backIv;
	private TextView titleTv;
	private EditText contentEt;
	private EditText emailEt;
	private Button submitBtn;
	private TextView countTv;
	private ProgressDialog progressDialog;
	/**
	 * Last submitted values, read again from the fields on each submit.
	 */
	private String email;
	private String content;

	private void hasPendingNotifications() {
		backIv = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleTv = (TextView) findViewById(R.id.top_bar_txt_tv);
		contentEt = (EditText) findViewById(R.id.feed_back_content_et);
		emailEt = (EditText) findViewById(R.id.feed_back_email_et);
		submitBtn = (Button) findViewById(R.id.feed_back_request_btn);
		countTv = (TextView) findViewById(R.id.feed_back_count_num_tv);
	}

	private void setupViews() {
		backIv.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(new FeedBackCloseClickListener(this));
		titleTv.setText("意见反馈");
		submitBtn.setOnClickListener(this);
		TextCounterWatcher watcher = new TextCounterWatcher();
		watcher.bind(this, contentEt, countTv);
		contentEt.addTextChangedListener(watcher);
	}

	private void submit() {
		email = emailEt.getText().toString();
		content = contentEt.getText().toString();
		// Only the content is required: an empty email is sent as an empty string, and content
		// made only of spaces passes this check.
		if(TextUtils.isEmpty(content)) {
			ToastUtil.showToast(this, "请填写反馈内容", Toast.LENGTH_SHORT);
			return;
		}
		// The dialog is shown before posting and cannot be cancelled, so it stays until onResult
		// hides it.
		progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		HashMap<String, String> pairs = new HashMap<String, String>();
		pairs.put("email", email);
		pairs.put("suggest", content);
		// Only email and suggest are sent; no user token is added to this request.
		HttpClient.getInstance().post(requestQueue, this, "/user/feedback", pairs, new ActionResultParser2());
	}

	private void hideProgress() {
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onResult(Object obj) {
		// The dialog is hidden for any result, including types other than Badge, which are
		// otherwise ignored.
		hideProgress();
		if(obj instanceof Badge) {
			Badge resultBean = (Badge) obj;
			// Success finishes the activity; a nonzero code keeps the form filled so the user can
			// submit again.
			if(resultBean.getResultCode() == 0) {
				ToastUtil.showToast(this, "提交成功", Toast.LENGTH_SHORT);
				finish();
			} else {
				ToastUtil.showToast(this, resultBean.getMessage(), Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is routed here; the back icon has its own listener.
		if(v == submitBtn) {
			submit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		hasPendingNotifications();
		setupViews();
	}
}
