/*
 * Resets a forgotten password in two server calls: an SMS code request for the typed phone number,
 * then a reset that sends phone, code and new password. onCreate binds views and then configures
 * them. Both replies come back through onResult, which tells them apart by type: a Ribbon for the
 * SMS request, a Medal for the reset. A countdown bound to the code button runs from the tap and
 * is ended early when the SMS request fails.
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
import app.model.Medal;
import app.model.Ribbon;
import app.parser.ResultParser3;
import app.parser.StatusResultParser;

import java.util.HashMap;

public class FindPasswordActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback {

	private ImageView backImageView;
	private TextView titleTextView;

	private EditText phoneEditText;
	private EditText verifyCodeEditText;
	private EditText newPasswordEditText;
	private Button getVerifyButton;
	private Button doFindButton;
	private ProgressDialog progressDialog;

	private CountDownButtonTimer verifyCountDownTimer;
	private String phone;
	private String verifyCode;
	private String newPassword;

	/**
	 * Sends the phone with type "3" and the token saved under "hjs_user_token"; the dialog shown
	 * here is dismissed in onResult.
	 */
	private void sendVerifySms(String phone) {
		progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		String token = PreferenceStore.getString(this,
				"hjs_user_token");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("type", "3");
		params.put("token", token);
		HttpClient.getInstance().request(requestQueue, this, "/user/sendSMS", params, new ResultParser3());
	}

	/**
	 * Only looks up views; setupViews dereferences these fields, so this must run first.
	 */
	private void hasPendingNotifications() {
		backImageView = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleTextView = (TextView) findViewById(R.id.top_bar_txt_tv);

		phoneEditText = (EditText) findViewById(R.id.find_pass_phone_et);
		verifyCodeEditText = (EditText) findViewById(R.id.find_pass_verify_num_et);
		newPasswordEditText = (EditText) findViewById(R.id.find_pass_new_pass_et);
		getVerifyButton = (Button) findViewById(R.id.find_pass_get_verify_num_btn);
		doFindButton = (Button) findViewById(R.id.activity_find_pass_do_find_btn);
	}

	private void setupViews() {
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(this);

		titleTextView.setText("找回密码");

		getVerifyButton.setOnClickListener(this);
		doFindButton.setOnClickListener(this);

		// 60000 ms total in 1000 ms ticks, i.e. 60 ticks of one second.
		verifyCountDownTimer = new CountDownButtonTimer(60000, 1000);
		verifyCountDownTimer.bindButton(getVerifyButton);
	}

	/**
	 * Uses the phone, code and password fields, which onClick fills from the inputs just before
	 * calling it; values are sent as typed.
	 */
	private void resetPassword() {
		progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("code", verifyCode);
		params.put("password", newPassword);
		HttpClient.getInstance().request(requestQueue, this, "/user/resetPwd", params, new StatusResultParser());
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onResult(Object object) {
		dismissProgress();
		if (object instanceof Ribbon) {
			Ribbon ribbon = (Ribbon) object;
			// Only failures are acted on: the countdown is cancelled and its finish handling is
			// run at once, then the server message is shown.
			if (ribbon.getResultCode() != 0) {
				verifyCountDownTimer.cancel();
				verifyCountDownTimer.onFinish();
				Toast.makeText(this, ribbon.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else if (object instanceof Medal) {
			Medal medal = (Medal) object;
			// Code 0 confirms the reset and closes the screen; anything else shows the server
			// message and keeps the inputs.
			if (medal.getResultCode() == 0) {
				ToastUtil.showToast(this, "重置密码成功",Toast.LENGTH_SHORT);
				finish();
			} else {
				Toast.makeText(this, medal.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backImageView) {
			finish();
		} else if (v == getVerifyButton) {
			// The countdown starts before the request is sent, so it runs even while the progress
			// dialog is up.
			verifyCountDownTimer.start();
			phone = phoneEditText.getText().toString();
			sendVerifySms(phone);
		} else if (v == doFindButton) {
			phone = phoneEditText.getText().toString();
			verifyCode = verifyCodeEditText.getText().toString();
			newPassword = newPasswordEditText.getText().toString();
			resetPassword();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pass);
		hasPendingNotifications();
		setupViews();
	}
}
