/*
 * Moves a signed-in user's account to a new phone number in two requests. The verify button starts
 * a 60-second countdown and posts the new number to /user/sendSMS. The request button then posts
 * the old number, new number and code to /user/changePhone. Both requests share onResult, which
 * tells them apart by result type: a Ribbon is handled as the SMS reply and a ReaderRecord as the
 * change reply. Each request opens the shared progress dialog and onResult closes it.
 */
package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.widget.CountDownButtonTimer;

import app.common.PreferenceStore;
import app.common.ToastUtil;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.ReaderRecord;
import app.model.Ribbon;
import app.parser.ResultParser3;
import app.parser.StatusParser2;

import java.util.HashMap;

public class ModifyPhoneActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback {
	private ImageView backIv;
	private TextView titleTv;
	private EditText phoneEt,origPhoneEt,verifyCodeEt;
	private Button getVerifyBtn;
	private Button requestBtn;
	private CountDownButtonTimer countDownTimer;
	private ProgressDialog progressDialog;
	/**
	 * Read from the fields on click just before each request; newPhone is read again at submit, so
	 * the number sent with the code is whatever the field holds at that moment, even if it was
	 * edited after the code was requested.
	 */
	private String newPhone, oldPhone, code;

	private void requestVerifyCode(String phone) {
		progressDialog = ProgressDialog.show(ModifyPhoneActivity.this, "", "请稍候",
				true, false);
		String token=PreferenceStore.getString(ModifyPhoneActivity.this, "hjs_user_token");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("type", "2");
		params.put("token", token);
		HttpClient.getInstance().post(requestQueue, ModifyPhoneActivity.this,
				"/user/sendSMS", params, new ResultParser3());
	}

	private void hasPendingNotifications() {
		backIv = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleTv = (TextView) findViewById(R.id.top_bar_txt_tv);
		phoneEt=(EditText) findViewById(R.id.modify_phone_phone_et);
		origPhoneEt=(EditText) findViewById(R.id.modify_phone_orig_phone_et);
		verifyCodeEt=(EditText) findViewById(R.id.modify_phone_verify_num_et);
		getVerifyBtn = (Button) findViewById(R.id.modify_phone_get_verify_num_btn);
		requestBtn=(Button)findViewById(R.id.activity_modify_phone_request_btn);
	}

	private void setupPhoneViews() {
		backIv.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(this);
		setResult(34);
		titleTv.setText("修改手机");
		requestBtn.setOnClickListener(this);
		getVerifyBtn.setOnClickListener(this);
		// 60 000 ms in total with a tick every 1 000 ms, giving 60 ticks; bindButton attaches the
		// timer to the verify button.
		countDownTimer = new CountDownButtonTimer(60 * 1000, 1000);
		countDownTimer.bindButton(getVerifyBtn);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		hasPendingNotifications();
		setupPhoneViews();
	}

	private void submitChange() {
		progressDialog = ProgressDialog.show(ModifyPhoneActivity.this, "", "请稍候",
				true, false);
		String token=PreferenceStore.getString(ModifyPhoneActivity.this, 
				"hjs_user_token");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("old_phone", oldPhone);
		params.put("phone", newPhone);
		params.put("code", code);
		params.put("token", token);
		HttpClient.getInstance().post(requestQueue, ModifyPhoneActivity.this,
				"/user/changePhone", params, new StatusParser2());
	}

	private void dismissProgress() {
		if (progressDialog != null
				&& progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onResult(Object result) {
		dismissProgress();
		if (result instanceof Ribbon) {// 获取验证码
			Ribbon recvRecord = (Ribbon) result;
			// On a failed SMS request the countdown is cancelled and onFinish is called directly,
			// so whatever it resets runs at once instead of after the full 60 seconds. A
			// successful reply leaves the countdown running.
			if (recvRecord.getResultCode() != 0) {
				countDownTimer.cancel();
				countDownTimer.onFinish();
				Toast.makeText(ModifyPhoneActivity.this,
						recvRecord.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else if (result instanceof ReaderRecord) {// 修改手机号
			ReaderRecord statusRecord = (ReaderRecord) result;
			if (statusRecord.getResultCode() == 0) {
				finish();
				ToastUtil.showToast(ModifyPhoneActivity.this, "修改成功", Toast.LENGTH_SHORT);
			} else {
				Toast.makeText(ModifyPhoneActivity.this,
						statusRecord.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backIv) {
			finish();
		} else if (v == getVerifyBtn) {// 获取验证码
			// The countdown starts before the request is sent, so it runs while the request is
			// pending; onResult stops it only if the reply reports failure.
			countDownTimer.start();
			newPhone = phoneEt.getText().toString();
			requestVerifyCode(newPhone);
		} else if (v == requestBtn) {// 请求更改
			newPhone = phoneEt.getText().toString();
			code=verifyCodeEt.getText().toString();
			oldPhone=origPhoneEt.getText().toString();
			submitChange();
		}
	}
}
