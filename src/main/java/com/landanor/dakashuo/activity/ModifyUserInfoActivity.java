/*
 * Edits one field of the user's profile, chosen by the "set_str" intent extra ("name", "meet_set",
 * "sex", "job" or "company"), starting from the ProfileRecord passed as "user_info_data".
 * setupByType shows the matching layout and prefills it. onClick toggles the selection state, and
 * on the request button calls changeInfo, which posts to /user/changeInfo. onCreate also posts to
 * /user/info through hasPendingNotifications. onResult handles both replies: it fills the price
 * labels from a ProfileRecord and finishes on a successful TagRecord.
 */
package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landanor.dakashuo.R;

import app.common.PreferenceStore;
import app.common.ToastUtil;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.ProfileRecord;
import app.model.TagRecord;
import app.parser.ExpertDetailParser;
import app.parser.StatusParser3;

import java.util.HashMap;

public class ModifyUserInfoActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback {
	private static final String TAG = "ModifyUserInfoActivity";
	private ImageView backIv;
	private TextView titleTv;
	private Button requestBtn;
	private EditText infoEt;
	private Button maleBtn, femaleBtn;
	private LinearLayout pauseBtn, receiveBtn;
	View nameLayout;
	private View meetSetLayout, sexLayout;
	private ProgressDialog progressDialog;
	private ProfileRecord userInfo;
	private TextView nameTv1, nameTv2, priceTv1, priceTv2;

	/**
	 * Replaced in onCreate by the extra; if the extra is absent, getStringExtra returns null and
	 * none of the setupByType branches match.
	 */
	private String setStr = "";

	private void initViews() {
		backIv = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleTv = (TextView) findViewById(R.id.top_bar_txt_tv);
		nameLayout = findViewById(R.id.modify_user_info_name_ll);
		sexLayout = findViewById(R.id.modify_user_info_sex_ll);
		meetSetLayout = findViewById(R.id.modify_user_info_meet_set_ll);
		requestBtn = (Button) findViewById(R.id.modify_user_info_request_btn);
		infoEt = (EditText) findViewById(R.id.modify_user_info_et);
		maleBtn = (Button) findViewById(R.id.modify_user_info_man_btn);
		femaleBtn = (Button) findViewById(R.id.modify_user_info_woman_btn);
		pauseBtn = (LinearLayout) findViewById(R.id.modify_user_info_meet_set_pause_btn);
		receiveBtn = (LinearLayout) findViewById(R.id.modify_user_info_meet_set_receive_btn);
		deleteIv = (ImageView) findViewById(R.id.modify_user_info_del_iv);

		nameTv1 = (TextView) findViewById(R.id.name_tv1);
		nameTv2 = (TextView) findViewById(R.id.name_tv2);
		priceTv1 = (TextView) findViewById(R.id.price_tv1);
		priceTv2 = (TextView) findViewById(R.id.price_tv2);

	}

	/**
	 * Maps chType to the server's "type": 1 name, 3 gender, 4 title, 5 company, 6 intro. chType 2
	 * sends no type, and sends the current accessValue and periodAccessValue instead of param. For
	 * example, changeInfo(4, "Engineer") posts type=title, info=Engineer and the token.
	 */
	private void changeInfo(int chType, String param) {
		progressDialog = ProgressDialog.show(ModifyUserInfoActivity.this, "",
				"请稍候", true, false);
		String token = PreferenceStore.getString(
				ModifyUserInfoActivity.this, "hjs_user_token");
		HashMap<String, String> params = new HashMap<String, String>();
		if (chType == 1) {// 姓名
			params.put("type", "name");
		} else if (chType == 2) {// 预约设置
		} else if (chType == 3) {// 性别
			params.put("type", "gender");
		} else if (chType == 4) {// 工作
			params.put("type", "title");
		} else if (chType == 5) {// 公司
			params.put("type", "company");
		} else if(chType == 6) {//声明
			params.put("type", "intro");
		}
		
		if (chType == 2) {
			params.put("access", accessValue);// 接受预约1:接受，0:不接受
			params.put("period_access", periodAccessValue);// 1:接受，0:不接受
		} else {
			params.put("info", param);
		}

		params.put("token", token);
		HttpClient.getInstance().post(requestQueue,
				ModifyUserInfoActivity.this, "/user/changeInfo",
				params, new StatusParser3());
	}

	private void setupByType() {
		backIv.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(this);
		requestBtn.setOnClickListener(this);
		maleBtn.setOnClickListener(this);
		femaleBtn.setOnClickListener(this);
		pauseBtn.setOnClickListener(this);
		receiveBtn.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		// Posted to the view's queue, so it runs on the UI thread after onCreate returns rather
		// than during setup.
		deleteIv.post(new ModifyUserInfoTask(this));
		setResult(34);
		// The text field starts disabled; dispatchTouchEvent is what enables it.
		infoEt.setEnabled(false);
		if (TextUtils.equals(setStr, "name")) {//姓名
			nameLayout.setVisibility(View.VISIBLE);
			nameLayout.post(new ModifyUserInfoLoadTask1(this));
			titleTv.setText("修改姓名");
			infoEt.setText(userInfo.getDescription());
		} else if (TextUtils.equals(setStr, "meet_set")) {//预约设置
			meetSetLayout.setVisibility(View.VISIBLE);
			titleTv.setText("修改预约设置");
			accessValue = userInfo.getFooter();
			periodAccessValue = userInfo.getSource();
			// The prefill works by simulating clicks: receiveChecked and pauseChecked start false,
			// so clicking on a stored "1" flips the state to true, paints the selected style and
			// sets the value to "1". Any other stored value leaves the button unselected, and the
			// value keeps what came from userInfo.
			if (!TextUtils.isEmpty(accessValue)
					&& accessValue.equals("1")) {
				receiveBtn.performClick();
			}
			if (!TextUtils.isEmpty(periodAccessValue)
					&& periodAccessValue.equals("1")) {
				pauseBtn.performClick();
			}
		} else if (TextUtils.equals(setStr, "sex")) {//性别
			sexLayout.setVisibility(View.VISIBLE);
			titleTv.setText("修改性别");
			String gender=userInfo.getImageUrl();
			// Gender "1" selects female and "2" male, matching what onClick sends for each. Any
			// other value leaves both buttons unselected, and the request button then sends
			// nothing.
			if(TextUtils.equals(gender, "1")){
				femaleBtn.performClick();
			}else if(TextUtils.equals(gender, "2")){
				maleBtn.performClick();
			}
		}else if(TextUtils.equals(setStr, "job")){//你的工作
			nameLayout.setVisibility(View.VISIBLE);
			nameLayout.post(new ModifyUserInfoLoadTask2(this));
			// Job and company input is capped at 18 characters; the name branch sets no filter.
			InputFilter[] filters={new InputFilter.LengthFilter(18)};// 设置最大长度
			infoEt.setFilters(filters);
			titleTv.setText("修改职务");
			infoEt.setText(userInfo.getDue());	
			infoEt.setHint("请输入职务");
		}else if(TextUtils.equals(setStr, "company")){//你的公司
			nameLayout.setVisibility(View.VISIBLE);
			nameLayout.post(new ModifyUserInfoLoadTask3(this));
			InputFilter[] filters={new InputFilter.LengthFilter(18)};// 设置最大长度
			infoEt.setFilters(filters);
			titleTv.setText("修改公司名称");
			infoEt.setText(userInfo.getUpdated());	
			infoEt.setHint("请输入公司名称");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_user_info);
		setStr = getIntent().getStringExtra("set_str");
		userInfo = (ProfileRecord) getIntent().getSerializableExtra(
				"user_info_data");
		initViews();
		setupByType();
		// Runs after setupByType, so its reply fills the price labels whichever field is being
		// edited.
		hasPendingNotifications();
	}
	
	/**
	 * Posts the stored token and uid to /user/info; onResult handles the reply in its
	 * ProfileRecord branch.
	 */
	public void hasPendingNotifications() {
		HashMap<String,String> params=new HashMap<String,String>();
		String token=PreferenceStore.getString(ModifyUserInfoActivity.this, "hjs_user_token");
		String uid=PreferenceStore.getString(ModifyUserInfoActivity.this, "hjs_user_uid");
        params.put("token", token);
        params.put("uid", uid);
        HttpClient.getInstance().post(requestQueue, ModifyUserInfoActivity.this, "/user/info", params, new ExpertDetailParser());
	}
	
	/**
	 * Both buttons are reset before one is styled, so after any tap only the tapped one looks
	 * selected.
	 */
	private void resetGenderButtons(){
		setUnselectedStyle(maleBtn);
		setUnselectedStyle(femaleBtn);
	}

	private void setSelectedStyle(Button btn){
		btn.setTextColor(getResources().getColor(R.color.main_color));
		btn.setBackgroundResource(R.drawable.do_appointment_list_red_bg);
	}
	
	private void setUnselectedStyle(Button btn){
		btn.setTextColor(getResources().getColor(R.color.dark_text_color));
		btn.setBackgroundResource(R.drawable.do_appointment_list_gray_bg);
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
		// Both requests share this callback, so the result type picks the branch; the dialog is
		// closed first in every case, even when no dialog was opened.
		if (result instanceof TagRecord) {
			TagRecord statusRec = (TagRecord) result;
			if (statusRec.getResultCode() == 0) {
				ToastUtil.showToast(ModifyUserInfoActivity.this, "修改成功", Toast.LENGTH_SHORT);
				finish();
			} else {
				Toast.makeText(ModifyUserInfoActivity.this,
						statusRec.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}else if(result instanceof ProfileRecord){
			ProfileRecord prof = (ProfileRecord)result;
			if(prof.getResultCode() == 0){
				String period = prof
						.getNotes();
				prof.getRegion();
				String tags = prof.getTags();
				String category = prof.getCategory();
				// Example: tags "200", notes "2" and category "500" give "200元/次（2小时）" and
				// "500元/月".
				priceTv1.setText(tags + "元/次" + "（" + period + "小时）");
				priceTv2.setText(category + "元/月");
			}else{
				Toast.makeText(ModifyUserInfoActivity.this, prof.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * -1 means no touch band is set, and dispatchTouchEvent then adds nothing. This field,
	 * touchLeftX and deleteIv are package-private.
	 */
	int touchTopY = -1;
	ImageView deleteIv;

	/**
	 * Returns the x of the view's top-left corner in screen coordinates, read through
	 * getLocationOnScreen.
	 */
	int getViewX(View v) {
		int[] arr = { 0, 0 };
		v.getLocationOnScreen(arr);
		int x = arr[0];
		int y = arr[1];
		return x;
	}

	/**
	 * The y counterpart of getViewX.
	 */
	int getViewY(View v) {
		int[] arr = { 0, 0 };
		v.getLocationOnScreen(arr);
		int x = arr[0];
		int y = arr[1];
		return y;
	}

	int touchLeftX = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Acts only on ACTION_UP once touchTopY is set. A release whose y lies strictly between
		// touchTopY and touchTopY plus nameLayout's height enables the text field, and clears it
		// if x is also right of touchLeftX. With touchTopY 300 and height 120, y 350 qualifies and
		// y 420 does not. The event is still passed to super.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (touchTopY == -1)
				;
			else {
				int top = nameLayout.getHeight();
				if (event.getY() > touchTopY && event.getY() < touchTopY + top) {
					if (infoEt != null)
						infoEt.setEnabled(true);
					if (event.getX() > touchLeftX) {
						if (infoEt != null)
							infoEt.setText("");
					}
				}
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Toggle state for the two appointment buttons. The values start at "-1" until a prefill or
	 * click sets "1" or "0".
	 */
	private boolean pauseChecked = false, receiveChecked = false;
	private String accessValue = "-1", periodAccessValue = "-1";

	@Override
	public void onClick(View v) {
		if (v == backIv) {
			finish();
		} else if (v == requestBtn) {
			// The first visible layout in this order decides the request; for the name row, setStr
			// picks name, job or company.
			if (nameLayout.getVisibility() == View.VISIBLE) {
				if (TextUtils.equals(setStr, "name")) {
					changeInfo(1, infoEt.getText().toString());
				} else if (TextUtils.equals(setStr, "job")) {
					changeInfo(4, infoEt.getText().toString());
				} else if (TextUtils.equals(setStr, "company")) {
					changeInfo(5, infoEt.getText().toString());
				}
			} else if (meetSetLayout.getVisibility() == View.VISIBLE) {
				// The "1" is ignored, because chType 2 sends the toggle values.
				changeInfo(2, "1");
			} else if (sexLayout.getVisibility() == View.VISIBLE) {
				// The tag holds the last tapped gender button; with no tap, nothing is sent.
				if (sexLayout.getTag() == maleBtn) {
					changeInfo(3, "2");
				} else if (sexLayout.getTag() == femaleBtn) {
					changeInfo(3, "1");
				}
			}
		} else if (v == maleBtn) {
			resetGenderButtons();
			setSelectedStyle(maleBtn);
			sexLayout.setTag(maleBtn);
		} else if (v == femaleBtn) {
			resetGenderButtons();
			setSelectedStyle(femaleBtn);
			sexLayout.setTag(femaleBtn);
		} else if (v == pauseBtn) {
			// Each tap flips the state: selecting sets "1" and the red style, deselecting sets "0"
			// and restores gray.
			if (pauseChecked) {
				periodAccessValue = "0";
				pauseChecked = false;
				pauseBtn.setBackgroundResource(R.drawable.do_appointment_list_gray_bg);
				int gray = getResources().getColor(R.color.dark_text_color);
				nameTv2.setTextColor(gray);
				priceTv2.setTextColor(Color.parseColor("#6d6d72"));
			} else {
				periodAccessValue = "1";
				pauseChecked = true;
				pauseBtn.setBackgroundResource(R.drawable.do_appointment_list_red_bg);
				int red = getResources().getColor(R.color.main_color);
				nameTv2.setTextColor(red);
				priceTv2.setTextColor(red);
			}
		} else if (v == receiveBtn) {
			// The same toggle for accepting appointments; it drives accessValue and the first name
			// and price labels.
			if (receiveChecked) {
				accessValue = "0";
				receiveChecked = false;
				receiveBtn.setBackgroundResource(R.drawable.do_appointment_list_gray_bg);
				int gray = getResources().getColor(R.color.dark_text_color);
				nameTv1.setTextColor(gray);
				priceTv1.setTextColor(Color.parseColor("#6d6d72"));
			} else {
				accessValue = "1";
				receiveChecked = true;
				receiveBtn.setBackgroundResource(R.drawable.do_appointment_list_red_bg);
				int red = getResources().getColor(R.color.main_color);
				nameTv1.setTextColor(red);
				priceTv1.setTextColor(red);
			}
		}
	}
}
