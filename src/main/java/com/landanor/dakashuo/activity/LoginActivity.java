/*
 * Login and first registration step on one screen, switching between two input layouts that share
 * one main button. That button sends "/user/login" while the login layout is visible, and
 * "/user/preRegister" after local checks while the register layout is visible. The
 * verification-code button sends "/user/sendSMS" and starts a countdown. onResult branches on the
 * result's class. A Ledger stores the session and finishes with result 16, a Ribbon resets the
 * countdown on failure, and a QueueRecord opens the second registration step with request code 35.
 * A result of 36 from that step is passed up unchanged.
 */
package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVInstallation;
import com.landanor.dakashuo.R;
import com.landanor.dakashuo.application.HjsApplication;
import com.landanor.dakashuo.widget.CountDownButtonTimer;

import app.chat.ChatManager;
import app.common.PreferenceStore;
import app.common.ToastUtil;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.Ledger;
import app.model.MenuRecord;
import app.model.QueueRecord;
import app.model.Ribbon;
import app.parser.LoginParser2;
import app.parser.MessageParser;
import app.parser.ResultParser3;
import app.state.ShareState;

import java.util.HashMap;

/**
 * 登录界面实现类
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

	private static final String TAG = "LoginActivity";
	private TextView titleTv;
	private ImageView backIv;
	private LinearLayout loginInputLayout;
	private LinearLayout registerInputLayout;
     private LinearLayout fastLayout;
	private EditText loginPhoneEt;
	private EditText loginPassEt;
	private Button loginButton;
	private Button registerButton;
	private TextView forgetPassTv;
	private EditText registerPhoneEt;
	private EditText registerPassEt;
	private TextView loginTabTv;
	private TextView registerTabTv;
	private boolean flag = false;
	private ProgressDialog progressDialog;
	private Button getVerifyButton;
	private CountDownButtonTimer verifyTimer;
	private CheckBox agreeCheckBox;
	private TextView protocolTv;
	private EditText verifyCodeEt;
	/**
	 * These three fields are filled when the registration input is checked, so the async
	 * pre-register reply can still pass the same values to the second step.
	 */
	private String registerPhone;
	private String verifyCode;
	private String registerPassword;
	private String phone;
	private String password;
	/**
	 * Read from the launching intent in onCreate; after a successful login, a non-empty value
	 * opens the matching appointment screen with meetId.
	 */
	private String notificationDirection;
	private String meetId;

	/**
	 * "2" opens ExpertAppointmentActivity and "1" opens StudentAppointmentActivity, each with the
	 * direction and "meet_id" extras; any other value, including null, starts nothing.
	 */
	private void startMeetActivity(String notificationDirection, String meetId) {
		Intent intent = null;
		if (TextUtils.equals(notificationDirection, "2")) {
			intent = new Intent(this, ExpertAppointmentActivity.class);
			intent.putExtra("notification_direction", notificationDirection);
		} else if (TextUtils.equals(notificationDirection, "1")) {
			intent = new Intent(this, StudentAppointmentActivity.class);
			intent.putExtra("notification_direction", notificationDirection);
		}
		if (intent != null) {
			intent.putExtra("meet_id", meetId);
			startActivity(intent);
		}
	}

	/**
	 * Sends type "1" along with whatever token is currently stored, so this also runs before the
	 * user has logged in.
	 */
	private void sendSmsCode(String phone) {
		progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);

		String token = PreferenceStore.getString(LoginActivity.this,
				"hjs_user_token");

		HashMap<String, String> headMap = new HashMap<String, String>();
		headMap.put("phone", phone);
		headMap.put("type", "1");
		headMap.put("token", token);

		HttpClient
				.getInstance()
				.request(requestQueue, this, "/user/sendSMS", headMap,
						new ResultParser3());
	}

	/**
	 * bind views
	 */
	private void bindViews() {
		backIv = (ImageView) this
				.findViewById(R.id.top_bar_back_iv);
		loginTabTv = (TextView) this
				.findViewById(R.id.activity_login_tv);
		registerTabTv = (TextView) this
				.findViewById(R.id.activity_register_tv);
		loginPhoneEt = (EditText) this
				.findViewById(R.id.activity_login_phone_et);
		loginPassEt = (EditText) this
				.findViewById(R.id.activity_login_pass_et);
		loginButton = (Button) this
				.findViewById(R.id.activity_login_login_btn);
        registerButton = (Button)this.findViewById(R.id.regist_bt);
        fastLayout = (LinearLayout)this.findViewById(R.id.fast_ll);

		registerInputLayout = (LinearLayout) this
				.findViewById(R.id.register_input_ll);
		loginInputLayout = (LinearLayout) this
				.findViewById(R.id.login_input_ll);
		registerPhoneEt = (EditText) this
				.findViewById(R.id.activity_register_phone_et);
		registerPassEt = (EditText) this
				.findViewById(R.id.activity_register_pass_et);
		forgetPassTv = (TextView) this
				.findViewById(R.id.activity_login_forget_pass_tv);
		verifyCodeEt = (EditText) this
				.findViewById(R.id.modify_phone_verify_num_et);
		getVerifyButton = (Button) this
				.findViewById(R.id.modify_phone_get_verify_num_btn);
		agreeCheckBox = (CheckBox) this
				.findViewById(R.id.register_second_agree_protocol_cb);
		protocolTv = (TextView) this
				.findViewById(R.id.second_register_user_protocol_tv);
		titleTv = (TextView) this.findViewById(R.id.top_bar_txt_tv);
	}

	/**
	 * setup views
	 */
	private void setupViews() {
		this.findViewById(R.id.top_bar_main_chat_rel).setVisibility(View.GONE);
		backIv.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(this);
		loginTabTv.setOnClickListener(this);
		registerTabTv.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetPassTv.setOnClickListener(this);
        registerButton.setOnClickListener(this);
		getVerifyButton.setOnClickListener(this);
		// 60 s countdown, ticking every second
		verifyTimer = new CountDownButtonTimer(60000L, 1000L);
		verifyTimer.setButton(getVerifyButton);
		protocolTv.setOnClickListener(this);
		titleTv.setText("登录");
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Reads all three fields as a side effect, then checks only that a code was entered and that
	 * the agreement box is ticked; the phone and password go to the server as entered.
	 */
	private boolean validateRegisterInputs() {
		registerPhone = registerPhoneEt.getText().toString();
		verifyCode = verifyCodeEt.getText().toString();
		registerPassword = registerPassEt.getText().toString();

		if (TextUtils.isEmpty(verifyCode)) {
			ToastUtil.showToast(LoginActivity.this, "请输入验证码",
					Toast.LENGTH_SHORT);
			return false;
		}

		if (!agreeCheckBox.isChecked()) {
			ToastUtil.showToast(LoginActivity.this, "请同意协议",
					Toast.LENGTH_SHORT);
			return false;
		}

		return true;
	}

	/**
	 * Depends on validateRegisterInputs having just filled registerPhone, registerPassword and
	 * verifyCode.
	 */
	private void requestPreRegister() {
		progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);

		HashMap<String, String> headMap = new HashMap<String, String>();
		headMap.put("phone", registerPhone);
		headMap.put("password", registerPassword);
		headMap.put("code", verifyCode);

		HttpClient.getInstance().request(requestQueue, this,
				"/user/preRegister", headMap, new MessageParser());
	}

	/**
	 * Closes the dialog first for every result type, so each request path relies on this call to
	 * clear its dialog.
	 */
	@Override
	public void onResult(Object obj) {
		dismissProgress();

		if (obj instanceof Ledger) {
			Ledger record = (Ledger) obj;
			if (record.getResultCode() == 0) {
				String token = record.getCredit();
				String uid = record.getBalance();
				String expertId = record.getDebit();

				// Saves the token, uid, expert id and the record's reference under the preference
				// keys "hjs_user_token", "hjs_user_uid", "expert_id" and "icon".
				PreferenceStore.putString2(this, "hjs_user_token", token);
				PreferenceStore.putString2(this, "hjs_user_uid", uid);
				PreferenceStore.putString2(this, "expert_id", expertId);
				PreferenceStore.putString2(this, "icon", record.getReference());
				ShareState.shareTitle = record.getReference();
				ShareState.shareDesc = record.getBatchNumber();
				ShareState.shareInProgress = true;
				// expertId = 0 means a nobody; a value else means expert
				if (TextUtils.equals(expertId, "0")) {
					ShareState.shareSuccess = false;
				} else {
					ShareState.shareSuccess = true;
				}
				// Result code 16 tells the activity that started this one for a result that login
				// succeeded.
				setResult(16);
				if (!TextUtils.isEmpty(uid)) {
					// The app.chat connection is made only when the server returned a non-empty
					// uid.
					ChatManager.getInstance().connect(uid);
				}
				ShareState.shareInProgress = true;
				// An empty direction means the login was not opened from a meeting notification,
				// so only finish runs.
				if (!TextUtils.isEmpty(notificationDirection)) {
					startMeetActivity(notificationDirection, meetId);
				}

                // Fully qualified because the imported ChatManager is app.chat.ChatManager; this
                // line calls the separate app.common.ChatManager class.
                app.common.ChatManager.getInstance().logout2(HjsApplication.getInstance());

				finish();
			} else {
				Toast.makeText(this, record.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
			return;
		}

		if (obj instanceof Ribbon) {
			Ribbon record = (Ribbon) obj;
			// On failure the countdown is cancelled and onFinish is called by hand so the button
			// resets at once; on success nothing happens here and the countdown keeps running.
			if (record.getResultCode() != 0) {
				verifyTimer.cancel();
				verifyTimer.onFinish();
				Toast.makeText(this, record.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
			return;
		}
		// Only failures are reported; a success code is silently accepted.
		if (obj instanceof MenuRecord) {
			MenuRecord record = (MenuRecord) obj;
			if (record.getResultCode() != 0) {
				ToastUtil.showToast(LoginActivity.this, record.getMessage(),
						Toast.LENGTH_SHORT);
			}

			return;
		}

		if (obj instanceof QueueRecord) {
			QueueRecord record = (QueueRecord) obj;
			// Success moves to the second registration step with the saved phone, code and
			// password; its result returns to onActivityResult under request code 35.
			if (record.getResultCode() == 0) {
				Intent intent = new Intent(LoginActivity.this,
						UserRegisterSecondStepActivity.class);
				intent.putExtra("phone", registerPhone);
				intent.putExtra("verify_num", verifyCode);
				intent.putExtra("password", registerPassword);
				startActivityForResult(intent, 35);
			} else {
				ToastUtil.showToast(LoginActivity.this, record.getMessage(),
						Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code returning 36 passes 36 to this activity's caller and closes it; other
		// result codes are ignored here.
		if (resultCode == 36) {
			setResult(36);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			// The button's action depends on which input layout is visible; if neither is visible,
			// the click does nothing.
			if (loginInputLayout.getVisibility() == View.VISIBLE) {
				phone = loginPhoneEt.getText().toString();
				password = loginPassEt.getText().toString();
				// The phone is checked before the password, so an empty phone is reported first
				// even when both are empty.
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showToast(LoginActivity.this, "请输入手机号码",
							Toast.LENGTH_SHORT);
					return;
				} else if (TextUtils.isEmpty(password)) {
					ToastUtil.showToast(LoginActivity.this, "请输入密码",
							Toast.LENGTH_SHORT);
					return;
				} else {
					progressDialog = ProgressDialog.show(this, "", "请稍候", true,
							false);

					HashMap<String, String> headMap = new HashMap<String, String>();
					headMap.put("phone", phone);
					headMap.put("password", password);
					headMap.put("platform", "2");
					headMap.put("type", "0");
					String push_device_id = AVInstallation
							.getCurrentInstallation().getInstallationId();
					// An empty installation id, or one equal to "null" in any letter case (e.g.
					// "NULL"), is sent as a single space instead.
					if (TextUtils.isEmpty(push_device_id)) {
						push_device_id = " ";
					} else {
						if ("null".equals(push_device_id.toLowerCase())) {
							push_device_id = " ";
						}
					}
					headMap.put("push_device_id", push_device_id);
					// The account parameter is always sent empty on this path.
					headMap.put("account", "");

					HttpClient.getInstance().request(requestQueue, this,
							"/user/login", headMap, new LoginParser2());
				}
			} else if (registerInputLayout.getVisibility() == View.VISIBLE) {
				boolean datavaliable = validateRegisterInputs();
				if (datavaliable) {
					requestPreRegister();
				}
			}
		} else if (v == registerTabTv) {
			loginInputLayout.setVisibility(View.GONE);
			registerInputLayout.setVisibility(View.VISIBLE);
			int grayColor = this.getResources().getColor(
					R.color.middle_text_color);
			int mainColor = getResources().getColor(R.color.main_color);
			loginTabTv.setTextColor(grayColor);
			registerTabTv.setTextColor(mainColor);
			loginButton.setText("下一步");
			forgetPassTv.setVisibility(View.INVISIBLE);
			titleTv.setText("注册");
            fastLayout.setVisibility(View.GONE);
		} else if (v == loginTabTv) {
			loginInputLayout.setVisibility(View.VISIBLE);
			registerInputLayout.setVisibility(View.GONE);
			int grayColor = this.getResources().getColor(
					R.color.middle_text_color);
			int mainColor = getResources().getColor(R.color.main_color);
			loginTabTv.setTextColor(mainColor);
			registerTabTv.setTextColor(grayColor);
			loginButton.setText("登录");
			forgetPassTv.setVisibility(View.VISIBLE);
			titleTv.setText("登录");
            fastLayout.setVisibility(View.VISIBLE);
		} else if (v == getVerifyButton) {
			// The countdown starts before the phone is read and the SMS is sent, so it runs even
			// for an empty phone until a failed Ribbon reply resets it.
			verifyTimer.start();
			registerPhone = registerPhoneEt.getText().toString();
			sendSmsCode(registerPhone);
		} else if (v == backIv) {
			finish();
		} else if(v == forgetPassTv){
			Intent intent = new Intent(LoginActivity.this,
					FindPasswordActivity.class);
			this.startActivity(intent);
		}  else if (v == protocolTv) {
			Intent intent = new Intent(LoginActivity.this,
					AgreementActivity.class);
			this.startActivity(intent);
		} else if (v == registerButton) {
            loginInputLayout.setVisibility(View.GONE);
            registerInputLayout.setVisibility(View.VISIBLE);
            int grayColor = this.getResources().getColor(
                    R.color.middle_text_color);
            int mainColor = getResources().getColor(R.color.main_color);
            loginTabTv.setTextColor(grayColor);
            registerTabTv.setTextColor(mainColor);
            loginButton.setText("下一步");
            forgetPassTv.setVisibility(View.INVISIBLE);
            titleTv.setText("注册");
            fastLayout.setVisibility(View.GONE);
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Both extras may be absent, which leaves them null; startMeetActivity then does nothing.
		notificationDirection = getIntent().getStringExtra(
				"notification_direction");
		meetId = getIntent().getStringExtra("meet_id");
		bindViews();
		setupViews();
	}
}
