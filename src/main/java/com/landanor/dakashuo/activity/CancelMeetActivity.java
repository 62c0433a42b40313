/*
 * Lets a user cancel a meeting, or an expert refuse one, giving a typed or listed reason. Whether
 * the expert_id extra is present picks the mode: it sets the title, the preset reasons, and
 * whether submit posts to /meet/cancel or to /meet/accept with choose set to 0. Both calls send
 * the stored token, the meet_id extra and the reason, and show a progress dialog that cannot be
 * cancelled. They report back through onResult, which sets a result code and finishes on success.
 */
package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.adapter.AppointmentAdapter;
import com.landanor.dakashuo.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.ImageRecord;
import app.model.SimpleItem;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.parser.ActionResultParser;
import app.parser.SimpleResultParser2;
import app.common.PreferenceStore;

public class CancelMeetActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	
	private static final String TAG = "CancelMeetActivity";
	
	/**
	 * Holds the preset reasons; its selected item is the fallback when the text box is empty.
	 */
	AppointmentAdapter reasonAdapter;
	InputMethodManager inputMethodManager;
	
	private ProgressDialog progressDialog;
	
	private ImageView backButton;
	private TextView titleView;
	private EditText reasonEdit;
	private Button submitButton;
	private ListViewForScrollView reasonList;
	
	/**
	 * Both are read from intent extras in onCreate before setupViews reads expertId; an empty or
	 * missing expert_id means cancel mode.
	 */
	private String expertId, meetId;
	ScrollView scrollView;
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleView = (TextView) findViewById(R.id.top_bar_txt_tv);
		reasonList = (ListViewForScrollView) findViewById(R.id.cancel_meet_reason_lv);
		submitButton = (Button) findViewById(R.id.cancel_meet_request_btn);
		reasonEdit = (EditText) findViewById(R.id.cancel_meet_reason_et);
		scrollView = (ScrollView) findViewById(R.id.cancel_meet_sv);
	}
	
	private void setupViews() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		if (TextUtils.isEmpty(expertId)) {
			titleView.setText("取消预约");
		} else {
			titleView.setText("拒绝约见");
		}
		
		ArrayList<String> reasons = new ArrayList<String>();
		if (TextUtils.isEmpty(expertId)) {
			reasons.add("安排有变，希望下次有机会再约！");
			reasons.add("谢谢您,我的问题已经解决了！");
		} else {
			reasons.add("公司介绍或问题描述不清");
			reasons.add("问题与我的领域相关度不高，难以提供帮助");
			reasons.add("近期时间不便，请稍候再约见");
		}
		reasonAdapter = new AppointmentAdapter(this, reasons);
		reasonList.setAdapter(reasonAdapter);
		
		// Set during onCreate, before any click can reach hideKeyboard, which uses it.
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		reasonEdit.setOnTouchListener(new CancelMeetTouchListener(this));
	}
	
	private void submitCancel() {
		String reason = getReasonText();
		if (TextUtils.isEmpty(reason)) {
			Toast.makeText(this, "原因为空", Toast.LENGTH_SHORT).show();
		} else {
			// Indeterminate and not cancelable, so it stays up until dismissProgress runs in
			// onResult.
			progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
			HashMap<String, String> params = new HashMap<String, String>();
			String token = PreferenceStore.getString(this, "hjs_user_token");
			params.put("token", token);
			params.put("meet_id", meetId);
			params.put("reason", reason);
			HttpClient.getInstance().request(requestQueue, this, "/meet/cancel",
					params, new SimpleResultParser2());
		}
	}
	
	private void submitRefuse() {
		String reason = getReasonText();
		if (TextUtils.isEmpty(reason)) {
			Toast.makeText(this, "原因为空", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
			HashMap<String, String> params = new HashMap<String, String>();
			String token = PreferenceStore.getString(this, "hjs_user_token");
			params.put("token", token);
			params.put("meet_id", meetId);
			params.put("choose", "0");
			params.put("reason", reason);
			HttpClient.getInstance().request(requestQueue, this, "/meet/accept",
					params, new ActionResultParser());
		}
	}
	
	/**
	 * Typed text takes precedence, and only an empty box falls back to the adapter's selected
	 * preset; for example, an empty box with the second preset chosen yields that preset. If both
	 * are empty, the submit methods show 原因为空 and send nothing.
	 */
	private String getReasonText() {
		String text = reasonEdit.getText().toString();
		if (TextUtils.isEmpty(text)) {
			text = reasonAdapter.getSelectedItem();
		}
		return text;
	}
	
	private void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	public void hideKeyboard(EditText editText) {
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
				0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_meet);
		meetId = getIntent().getStringExtra("meet_id");
		expertId = getIntent().getStringExtra("expert_id");
		initViews();
		setupViews();
	}

	/**
	 * Dispatches on the parsed type. An ImageRecord with code 0 sets result 28, and a SimpleItem
	 * with code 0 sets result 38; each then finishes. A nonzero code shows the object's message
	 * and keeps the screen open, and any other object only dismisses the dialog.
	 */
	@Override
	public void onResult(Object object) {
		dismissProgress();
		if (object instanceof ImageRecord) {
			ImageRecord o = (ImageRecord) object;
			if (o.getResultCode() == 0) {
				setResult(28);
				Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, o.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else if (object instanceof SimpleItem) {
			SimpleItem o = (SimpleItem) object;
			if (o.getResultCode() == 0) {
				setResult(38);
				Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, o.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Back hides the soft keyboard first, since the reason box may hold focus.
		if (view == backButton) {
			hideKeyboard(reasonEdit);
			finish();
		} else if (view == submitButton) {
			if (TextUtils.isEmpty(expertId)) {
				submitCancel();
			} else {
				submitRefuse();
			}
		}
	}
}
