/*
 * Shows one appointment from the student side: it loads the details, fills the page, and then lets
 * the student pay, cancel, confirm the meeting, chat, share or write a rated thank-you letter with
 * up to three photos. Every server call goes through HttpClient with this activity as the
 * callback, and onResult tells the replies apart by their runtime type. A reply with result code 1
 * sends the user to login whatever its type. The progress dialog, curMeetId and meetInfo are
 * shared between the request methods and onResult. A successful detail reply either fills the page
 * through fillData or, when chatRequested is set, starts a chat session that onLoadStatus
 * completes.
 */
package com.landanor.dakashuo.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.ChatManager;
import app.chat.ChatStatusListener;
import com.landanor.dakashuo.R;
import app.common.AsyncImageLoader;
import app.common.BitmapCache;
import app.common.ImageUtils;
import app.common.MultipartUploadTask;
import app.common.PreferenceStore;
import app.common.ToastUtil;
import app.config.ApiConstants;
import app.json.BaseResponse;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.BookRecord;
import app.model.ContactRecord;
import app.model.ExtendedRecord;
import app.model.IndexedItem;
import app.model.SettingsRecord;
import app.parser.MeetDetailParser;
import app.parser.OrderPayParser;
import app.parser.ResponseStatusParser;
import app.share.ShareManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * 学生端预约详情：进度、支付、取消、确认约见、写感谢信（最多三张图片）。
 * 服务器的回复都在 onResult 中按结果类型处理。
 */
public class StudentAppointmentActivity extends BaseActivity implements
		View.OnClickListener, ChatStatusListener, ResponseCallback {
	/**
	 * When CancelMeetActivity returns result code 28 for this request, onActivityResult reloads
	 * the details.
	 */
	private static final int REQUEST_CANCEL = 27;
	/**
	 * Camera and album requests are told apart by these codes in onActivityResult; their result
	 * codes are not checked.
	 */
	private static final int REQUEST_CAMERA = 0x14;
	private static final int REQUEST_PICK_IMAGE = 0x15;
	/** 最多可选图片数 */
	private static final int MAX_PHOTOS = 3;

	/** 从通知跳来时的预约id；非空时返回键回到“我约见的大咖”列表 */
	String meetId;
	/** 1:单次请教 */
	String appointmentType;
	boolean paid;
	/**
	 * Set in fillData for status 8 when getSlot19 holds letter text; refreshThanksState uses it to
	 * choose between the editor and the published letter.
	 */
	boolean thanksPublished;
	/** 1:支付结果 2:错误信息 3:致谢发表成功 */
	Handler payHandler;
	/**
	 * Shared by loadMeetInfo, submitMeet, requestPay and publishThanks, and closed by
	 * dismissLoading; loadMeetInfo reuses it while it is showing rather than opening a second one.
	 */
	ProgressDialog progressDialog;
	Dialog dialog;
	/**
	 * Holds the account-info dialog; closeCalendar(2) and onDestroy dismiss it.
	 */
	Dialog timeDialog;
	Dialog closeDialog;
	Dialog confirmMeetDialog;
	Dialog photoDialog;
	Dialog publishDialog;
	View selectLayout;
	View timeLayout;
	View payLayout;
	View confirmLayout;
	View hintLayout;
	View tipLayout;
	TextView yearText;
	TextView monthText;
	TextView dayText;
	InputMethodManager inputMethodManager;
	EditText inputEdit;
	View bottomView;
	ScrollView scrollView;
	/**
	 * Holds at most MAX_PHOTOS bitmaps, matching the thumbnails in photoContainer; at upload time
	 * index i becomes the file thanks_i.jpg.
	 */
	List<Bitmap> selectedBitmaps = new ArrayList<Bitmap>();
	ViewGroup photoContainer;
	View photoEmptyTv;
	View addPhotoBtn;

	/**
	 * Comes from the meet_id extra or, when that is empty, from the passed BookRecord's isbn;
	 * every request sends it as meet_id.
	 */
	private String curMeetId;
	/**
	 * Replaced by each successful detail reply; loadPage and refreshThanksState check it for null
	 * before use.
	 */
	private ExtendedRecord meetInfo;
	/**
	 * The camera writes its photo here; openCamera deletes any old file first, so a file found on
	 * return is the new shot.
	 */
	private String photoTempPath;
	/**
	 * Sent as the rate parameter with the thank-you letter; stays 5 unless a rating button is
	 * tapped.
	 */
	private int rate = 5;
	/**
	 * Records which purpose the last detail request had, because onResult only receives the parsed
	 * reply.
	 */
	private boolean chatRequested;
	private View loadProgressView;
	private ImageView backIv;
	private TextView titleTv;
	private TextView progressLineTv1;
	private TextView progressCircleTv1;
	private TextView progressLineTv2;
	private TextView progressCircleTv2;
	private TextView progressLineTv3;
	private TextView progressCircleTv3;
	private TextView progressLineTv4;
	private TextView progressCircleTv4;
	private TextView progressLineTv5;
	private TextView progressCircleTv5;
	private TextView progressLineTv6;
	private TextView progressHuiyingTv;
	private TextView progressZhifuTv;
	private TextView progressYuewanTv;
	private TextView progressGanxiexinTv;
	private ImageView expertIconIv;
	private TextView expertNameTv;
	private TextView expertBriefTv;
	private TextView expertJobTv;
	private TextView numberTv;
	private TextView timeTv;
	private TextView feeLabelTv;
	private TextView feeValueTv;
	private TextView payMoneyTv;
	private TextView payTimeTv;
	private TextView questionTv;
	private TextView introTv;
	private Button shareBtn;
	private Button chatBtn;
	private Button cancelBtn;
	private Button payBtn;
	private Button otherPayBtn;
	private Button payCertifyBtn;
	private Button confirmMeetBtn;
	private Button thanksBtn;
	private Button alipayBtn;
	private Button reappointBtn;
	private View thanksLetterLl;
	private View reviewLetterLl;
	private LinearLayout thankRatingLl;
	private TextView thankLetterTv;
	private TextView thankNameTv;
	private TextView thankTimeTv;
	private ImageView userIconIv;
	/**
	 * Button at index i gives a score of i + 1.
	 */
	private Button[] rateBtns = new Button[5];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_appointment);

		// Set when opened from a notification; otherwise the alid_data extra must hold a
		// BookRecord, or the cast on the next line fails.
		meetId = getIntent().getStringExtra("meet_id");
		if (!TextUtils.isEmpty(meetId)) {
			curMeetId = meetId;
		} else {
			BookRecord record = (BookRecord) getIntent().getSerializableExtra("alid_data");
			curMeetId = record.getIsbn();
		}
		// Receives messages from the upload task started in publishThanks.
		payHandler = new StudentAppointmentHandler(this);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The temporary camera file is in the root of external storage, so each capture overwrites
		// the previous one.
		photoTempPath = Environment.getExternalStorageDirectory().getPath() + "/thanksTemp.jpg";

		// Views must be bound before loadMeetInfo, because its reply fills them in onResult.
		bindViews();
		loadProgressView.setVisibility(View.VISIBLE);
		loadMeetInfo(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering again on every resume makes chat status callbacks reach this instance even
		// after another screen has registered itself in between.
		ChatManager.getInstance().setListener(this);
		ChatManager.getInstance().resetConversationId();
	}

	@Override
	protected void onDestroy() {
		// 仍在显示的对话框先关闭，避免窗口泄漏
		Dialog[] dialogs = { dialog, timeDialog, closeDialog, confirmMeetDialog, photoDialog, publishDialog, progressDialog };
		// The progress dialog is in the array as well, since ProgressDialog is a Dialog.
		for (Dialog d : dialogs) {
			if (d != null && d.isShowing()) {
				d.dismiss();
			}
		}
		// Bitmaps are recycled after the dialogs close, and the list is cleared so nothing reuses
		// a recycled bitmap.
		for (Bitmap bitmap : selectedBitmaps) {
			bitmap.recycle();
		}
		selectedBitmaps.clear();
		super.onDestroy();
	}

	private void bindViews() {
		loadProgressView = findViewById(R.id.student_appoint_main_load_progress);
		backIv = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleTv = (TextView) findViewById(R.id.top_bar_txt_tv);
		scrollView = (ScrollView) findViewById(R.id.activity_student_appointment_sv);

		progressLineTv1 = (TextView) findViewById(R.id.appointment_progress_line_tv_1);
		progressCircleTv1 = (TextView) findViewById(R.id.appointment_progress_circle_tv_1);
		progressLineTv2 = (TextView) findViewById(R.id.appointment_progress_line_tv_2);
		progressCircleTv2 = (TextView) findViewById(R.id.appointment_progress_circle_tv_2);
		progressLineTv3 = (TextView) findViewById(R.id.appointment_progress_line_tv_3);
		progressCircleTv3 = (TextView) findViewById(R.id.appointment_progress_circle_tv_3);
		progressLineTv4 = (TextView) findViewById(R.id.appointment_progress_line_tv_4);
		progressCircleTv4 = (TextView) findViewById(R.id.appointment_progress_circle_tv_4);
		progressLineTv5 = (TextView) findViewById(R.id.appointment_progress_line_tv_5);
		progressCircleTv5 = (TextView) findViewById(R.id.appointment_progress_circle_tv_5);
		progressLineTv6 = (TextView) findViewById(R.id.appointment_progress_line_tv_6);
		progressHuiyingTv = (TextView) findViewById(R.id.appointment_progress_text_huiying_tv);
		progressZhifuTv = (TextView) findViewById(R.id.appointment_progress_text_zhifu_tv);
		progressYuewanTv = (TextView) findViewById(R.id.appointment_progress_text_yuewan_tv);
		progressGanxiexinTv = (TextView) findViewById(R.id.appointment_progress_text_ganxiexin_tv);

		expertIconIv = (ImageView) findViewById(R.id.s_appointment_icon_iv);
		expertNameTv = (TextView) findViewById(R.id.s_appointment_expert_name_tv);
		expertBriefTv = (TextView) findViewById(R.id.s_appointment_brief_tv);
		expertJobTv = (TextView) findViewById(R.id.s_appointment_expert_job_tv);
		numberTv = (TextView) findViewById(R.id.stu_appoin_num_tv);
		timeTv = (TextView) findViewById(R.id.stu_appoin_time_tv);
		feeLabelTv = (TextView) findViewById(R.id.e_appoint_tea_fee_tv);
		feeValueTv = (TextView) findViewById(R.id.e_appoint_time_tv);
		payMoneyTv = (TextView) findViewById(R.id.s_appoin_pay_money_tv);
		payTimeTv = (TextView) findViewById(R.id.s_appoin_pay_space_time_tv);
		questionTv = (TextView) findViewById(R.id.stu_appoin_my_question_tv);
		introTv = (TextView) findViewById(R.id.stu_appoin_introduction_tv);

		// 各区域：选择、时长费用、支付、确认、联系说明、转账信息
		selectLayout = findViewById(R.id.s_appoint_bottom_btn_ll);
		timeLayout = findViewById(R.id.e_appoint_time_fee_ll);
		payLayout = findViewById(R.id.s_appoint_pay_ll);
		// confirmLayout and payCertifyBtn are bound to the same view id, so both fields point at
		// one button.
		confirmLayout = findViewById(R.id.s_pay_certify_bt);
		hintLayout = findViewById(R.id.conect_dec_tv);
		tipLayout = findViewById(R.id.account_info_ll);
		yearText = (TextView) findViewById(R.id.year_tv);
		monthText = (TextView) findViewById(R.id.month_tv);
		dayText = (TextView) findViewById(R.id.day_tv);

		shareBtn = (Button) findViewById(R.id.s_appointment_share_btn);
		chatBtn = (Button) findViewById(R.id.s_appointment_chat_to_expert_btn);
		cancelBtn = (Button) findViewById(R.id.s_appointment_cancel_btn);
		payBtn = (Button) findViewById(R.id.s_appointment_pay_btn);
		otherPayBtn = (Button) findViewById(R.id.s_other_pay_type_bt);
		payCertifyBtn = (Button) findViewById(R.id.s_pay_certify_bt);
		confirmMeetBtn = (Button) findViewById(R.id.confirm_meet_bt);
		thanksBtn = (Button) findViewById(R.id.s_appointment_tanks_btn);
		alipayBtn = (Button) findViewById(R.id.s_appoint_zhifubao_pay_btn);
		reappointBtn = (Button) findViewById(R.id.s_appoin_reappoint_btn);

		// 感谢信
		thanksLetterLl = findViewById(R.id.s_appoint_thank_letter_ll);
		inputEdit = (EditText) findViewById(R.id.s_appoint_thank_letter_context_et);
		bottomView = findViewById(R.id.stu_appoint_thanks_lettert_count_tv);
		photoContainer = (ViewGroup) findViewById(R.id.contains);
		addPhotoBtn = findViewById(R.id.iv1);
		photoEmptyTv = findViewById(R.id.dec_tv);
		rateBtns[0] = (Button) findViewById(R.id.s_appoint_thank_1_btn);
		rateBtns[1] = (Button) findViewById(R.id.s_appoint_thank_2_btn);
		rateBtns[2] = (Button) findViewById(R.id.s_appoint_thank_3_btn);
		rateBtns[3] = (Button) findViewById(R.id.s_appoint_thank_4_btn);
		rateBtns[4] = (Button) findViewById(R.id.s_appoint_thank_5_btn);
		reviewLetterLl = findViewById(R.id.s_appoin_review_letter_ll);
		thankRatingLl = (LinearLayout) findViewById(R.id.s_appoint_thank_rating_ll);
		thankLetterTv = (TextView) findViewById(R.id.s_appoint_tanks_letter_content_tv);
		thankNameTv = (TextView) findViewById(R.id.s_appoint_name_s5_name_tv);
		thankTimeTv = (TextView) findViewById(R.id.s_appoint_name_s5_time_tv);
		userIconIv = (ImageView) findViewById(R.id.student_appoint_user_icon_iv);

		backIv.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		chatBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		otherPayBtn.setOnClickListener(this);
		confirmMeetBtn.setOnClickListener(this);
		thanksBtn.setOnClickListener(this);
		alipayBtn.setOnClickListener(this);
		addPhotoBtn.setOnClickListener(this);
		yearText.setOnClickListener(this);
		monthText.setOnClickListener(this);
		dayText.setOnClickListener(this);
		for (Button rateBtn : rateBtns) {
			rateBtn.setOnClickListener(this);
		}
		// These buttons get their own listeners instead of this activity, so onClick never sees
		// them.
		payCertifyBtn.setOnClickListener(new StudentAppointmentLoadPageOneClickListener(this));
		reappointBtn.setOnClickListener(new StudentAppointmentLoadPageTwoClickListener(this));
		inputEdit.setOnTouchListener(new StudentAppointmentTouchListener(this));
	}

	/**
	 * 按预约状态刷新页面。status 必须是整数：2 待支付，7 已支付，8 已完成，5、6、10 已取消，其余为待回应。
	 */
	private void fillData() {
		// Needs a non-null meetInfo, so it runs only from the successful SettingsRecord branch of
		// onResult.
		titleTv.setText(meetInfo.getSlot24());
		AsyncImageLoader.display(expertIconIv, meetInfo.getSlot18(),
				R.drawable.main_personal_unlogin, true, false);
		expertNameTv.setText(meetInfo.getSlot44());
		expertBriefTv.setText(meetInfo.getSlot42());
		expertJobTv.setText(meetInfo.getSlot46());
		numberTv.setText(meetInfo.getSlot02());
		timeTv.setText(meetInfo.getSlot17());
		questionTv.setText(meetInfo.getSlot13());
		introTv.setText(meetInfo.getSlot39());
		// The contact hint shows the text in ApiConstants.userBirthday and is hidden when that
		// text is empty.
		if (TextUtils.isEmpty(ApiConstants.userBirthday)) {
			hintLayout.setVisibility(View.GONE);
		} else {
			((TextView) hintLayout).setText(ApiConstants.userBirthday);
		}

		String fee;
		// Example: with slot08 "2", slot11 "300" and slot01 "3", the fee text is "300(3个月)". With
		// an empty slot08 or "1", slot11 "200" and slot12 "1小时", it is "200/次(1小时)". Any other
		// type builds the fee from getSlot14's salt and password values, as yuan and hours.
		if (TextUtils.isEmpty(meetInfo.getSlot08()) || meetInfo.getSlot08().equals("1")) {
			feeLabelTv.setText("单次请教：");
			fee = meetInfo.getSlot11() + "/次" + "(" + meetInfo.getSlot12() + ")";
		} else if (meetInfo.getSlot08().equals("2")) {
			feeLabelTv.setText("长期指导：");
			fee = meetInfo.getSlot11() + "(" + meetInfo.getSlot01() + "个月)";
		} else {
			feeLabelTv.setText("费用/时长：");
			fee = meetInfo.getSlot14().getSalt() + "元" + "(" + meetInfo.getSlot14().getPassword() + "小时)";
		}
		feeValueTv.setText(fee);
		payMoneyTv.setText(meetInfo.getSlot11());
		payTimeTv.setText(fee);
		appointmentType = meetInfo.getSlot08();

		// 默认全部操作隐藏，再按状态打开
		payLayout.setVisibility(View.GONE);
		tipLayout.setVisibility(View.GONE);
		payBtn.setVisibility(View.GONE);
		cancelBtn.setVisibility(View.GONE);
		confirmMeetBtn.setVisibility(View.GONE);
		shareBtn.setVisibility(View.GONE);
		chatBtn.setVisibility(View.GONE);
		thanksLetterLl.setVisibility(View.GONE);
		thanksBtn.setVisibility(View.GONE);
		reviewLetterLl.setVisibility(View.GONE);

		// An empty status counts as 1, which is pending a response. A non-numeric status throws
		// NumberFormatException. Cancelled statuses 5, 6 and 10 draw the same progress as status 7
		// but show no actions.
		int status = TextUtils.isEmpty(meetInfo.getSlot33()) ? 1 : Integer.parseInt(meetInfo.getSlot33());
		switch (status) {
		case 2:
			updateProgress(2);
			payBtn.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);
			chatBtn.setVisibility(View.VISIBLE);
			break;
		case 5:
		case 6:
		case 10:
			updateProgress(3);
			break;
		case 7:
			updateProgress(3);
			paid = true;
			confirmMeetBtn.setVisibility(View.VISIBLE);
			chatBtn.setVisibility(View.VISIBLE);
			break;
		case 8:
			updateProgress(4);
			paid = true;
			shareBtn.setVisibility(View.VISIBLE);
			thanksPublished = !TextUtils.isEmpty(meetInfo.getSlot19());
			// For a completed meeting the editor opens only while no letter has been published;
			// otherwise the published letter is shown.
			refreshThanksState(!thanksPublished);
			break;
		default:
			updateProgress(1);
			cancelBtn.setVisibility(View.VISIBLE);
			break;
		}
		// 从支付成功等返回时，选择区域保持显示
		selectLayout.setVisibility(View.VISIBLE);
		timeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 与 ExpertAppointmentActivity 相同：先全部复原，再把已完成的步骤画成红色。
	 */
	private void updateProgress(int codeStatus) {
		// Example for codeStatus 3: steps 0 to 2 get red lines and circles, step 3 gets the dashed
		// red line and red-stroked circle, the sixth line stays dashed, and the labels read 已回应,
		// 已支付, 待完成, 致谢. For 5, all five steps and the sixth line are red.
		TextView[] lines = { progressLineTv1, progressLineTv2, progressLineTv3, progressLineTv4, progressLineTv5 };
		TextView[] circles = { progressCircleTv1, progressCircleTv2, progressCircleTv3, progressCircleTv4, progressCircleTv5 };
		for (int i = 0; i < lines.length; i++) {
			lines[i].setBackgroundResource(i < codeStatus ? R.drawable.red_line : R.drawable.dash_line);
			circles[i].setBackgroundResource(i < codeStatus ? R.drawable.appointment_circle_red_bg
					: R.drawable.appointment_circle_bg);
		}
		progressLineTv6.setBackgroundResource(codeStatus >= 5 ? R.drawable.red_line : R.drawable.dash_line);
		// The check keeps index 5 out of the five-element arrays when every step is done.
		if (codeStatus < 5) {
			lines[codeStatus].setBackgroundResource(R.drawable.dash_red_line);
			circles[codeStatus].setBackgroundResource(R.drawable.appointment_circle_red_stroke_bg);
		}
		progressHuiyingTv.setText(codeStatus >= 2 ? "已回应" : "待回应");
		progressZhifuTv.setText(codeStatus >= 3 ? "已支付" : (codeStatus == 2 ? "待支付" : "支付"));
		progressYuewanTv.setText(codeStatus >= 4 ? "已完成" : (codeStatus == 3 ? "待完成" : "完成"));
		progressGanxiexinTv.setText(codeStatus >= 5 ? "已致谢" : (codeStatus == 4 ? "待致谢" : "致谢"));
	}

	/**
	 * editable 为 true 时显示感谢信编辑区；否则收起编辑区，已发表时重新加载以显示感谢信。
	 */
	void refreshThanksState(boolean editable) {
		// Once a letter is published the editor never reopens. Calling with false before
		// publishing only hides the editor and its button.
		if (editable && !thanksPublished) {
			thanksLetterLl.setVisibility(View.VISIBLE);
			thanksBtn.setVisibility(View.VISIBLE);
			reviewLetterLl.setVisibility(View.GONE);
			updatePhotoViews();
			return;
		}
		thanksLetterLl.setVisibility(View.GONE);
		thanksBtn.setVisibility(View.GONE);
		if (thanksPublished) {
			updateProgress(5);
			// When the letter text is in meetInfo it is shown directly; the signer name comes from
			// the stored realname and the stars from getSlot16.
			if (meetInfo != null && !TextUtils.isEmpty(meetInfo.getSlot19())) {
				reviewLetterLl.setVisibility(View.VISIBLE);
				thankLetterTv.setText(meetInfo.getSlot19());
				thankNameTv.setText(PreferenceStore.getString(this, "realname"));
				thankTimeTv.setText(meetInfo.getSlot21());
				if (!TextUtils.isEmpty(meetInfo.getSlot16())) {
					ImageUtils.showRating(thankRatingLl, Integer.parseInt(meetInfo.getSlot16()));
				}
			} else {
				// A letter is marked published but its text is not loaded yet, so the details are
				// fetched again; fillData then sets thanksPublished again from the reply.
				loadMeetInfo(false);
			}
		}
	}

	/**
	 * 关闭对应的对话框：1 dialog，2 timeDialog，3 closeDialog。
	 */
	void closeCalendar(int which) {
		// Any value other than 1, 2 or 3 closes nothing.
		Dialog target = null;
		if (which == 1) {
			target = dialog;
		} else if (which == 2) {
			target = timeDialog;
		} else if (which == 3) {
			target = closeDialog;
		}
		if (target != null && target.isShowing()) {
			target.dismiss();
		}
	}

	void onPaySuccess() {
		ToastUtil.showToast(this, "支付成功", Toast.LENGTH_SHORT);
		payLayout.setVisibility(View.GONE);
		// Reloading lets fillData redraw the page from the status on the server rather than
		// guessing it locally.
		loadMeetInfo(false);
	}

	/**
	 * 1：重新加载本预约；2：打开大咖详情再次预约。
	 */
	void loadPage(int page) {
		// Page 2 does nothing before the first details are loaded, because the expert id comes
		// from meetInfo.
		if (page == 1) {
			loadMeetInfo(false);
		} else if (page == 2 && meetInfo != null) {
			Intent intent = new Intent(this, ExpertDetailActivity.class);
			intent.putExtra("expert_id", meetInfo.getSlot09());
			startActivity(intent);
		}
	}

	/**
	 * 确认已约见
	 */
	void submitMeet() {
		// The progress dialog stays open until onResult handles the reply. A later loadMeetInfo
		// reuses the same dialog.
		progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put("token", PreferenceStore.getString(this, "hjs_user_token"));
		requestData.put("meet_id", curMeetId);
		HttpClient.getInstance().post(requestQueue, this, ApiConstants.MEET_CONFIRM_PATH,
				requestData, new ResponseStatusParser());
	}

	/**
	 * 订单详情标签：按位置显示对应说明。
	 */
	void selectOption(int pos, String text) {
		// Positions 0 to 4 choose one of these texts in order; any other position returns without
		// showing a dialog.
		String[] descs = { ApiConstants.userIconUrlDesc, ApiConstants.userVerifyCodeDesc,
				ApiConstants.userPhonePrefixDesc, ApiConstants.userRoleCodeDesc,
				ApiConstants.userStatusCodeDesc };
		if (pos < 0 || pos >= descs.length) {
			return;
		}
		Dialog decDialog = new Dialog(this, R.style.DialogTheme);
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_order_dec, null);
		decDialog.setContentView(layout);
		((TextView) layout.findViewById(R.id.dialog_title)).setText(text);
		((TextView) layout.findViewById(R.id.dialog_dec)).setText(descs[pos]);
		layout.findViewById(R.id.dialog_access_meet_confirm_btn_)
				.setOnClickListener(new StudentAppointmentDialogCloseListenerB(this, decDialog));
		showCentered(decDialog, 0);
	}

	void openCamera() {
		// The old file is removed so that the existence check in onActivityResult only finds a
		// file written by this capture.
		File tempFile = new File(photoTempPath);
		if (tempFile.exists()) {
			tempFile.delete();
		}
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		// With EXTRA_OUTPUT set, the photo arrives as a file, not in the returned intent, which is
		// why onActivityResult ignores data for this request.
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	/**
	 * 对话框关闭后刷新页面
	 */
	public void onDialogDismissed() {
		// Reloads the whole appointment so the page matches the server after the dialog closes.
		loadMeetInfo(false);
	}

	@Override
	public void onClick(View view) {
		if (view == backIv) {
			shouldCloseOnBack();
			// The activity always finishes after shouldCloseOnBack returns.
			this.finish();
		} else if (view == payBtn) {
			showPayConfirmDialog();
		} else if (view == alipayBtn) {
			requestPay();
		} else if (view == otherPayBtn) {
			showAccountInfoDialog();
		} else if (view == yearText || view == monthText || view == dayText) {
			// The picker opens on today's date; the chosen date goes to
			// StudentAppointmentDateSetListener.
			Calendar calendar = Calendar.getInstance();
			new DatePickerDialog(this, new StudentAppointmentDateSetListener(this),
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
		} else if (view == cancelBtn) {
			Intent intent = new Intent(this, CancelMeetActivity.class);
			intent.putExtra("meet_id", curMeetId);
			// The cancel screen gets this meeting's id; a result code of 28 makes onActivityResult
			// reload.
			startActivityForResult(intent, REQUEST_CANCEL);
		} else if (view == confirmMeetBtn) {
			showConfirmMeetDialog();
		} else if (view == thanksBtn) {
			publishThanks();
		} else if (view == addPhotoBtn) {
			showPhotoDialog();
		} else if (view == shareBtn) {
			// Needs meetInfo already loaded; the share button only becomes visible from fillData.
			ShareManager.getInstance().setExpertProfile(meetInfo.getSlot09());
			ShareManager.getInstance().showShareDialog(this);
		} else if (view == chatBtn) {
			// Chat first reloads the details with the chat flag, because the session id comes from
			// that reply.
			loadMeetInfo(true);
		} else {
			// 评分：点第 i 个按钮得 i+1 分，前面的按钮一起选中
			for (int i = 0; i < rateBtns.length; i++) {
				if (view == rateBtns[i]) {
					rate = i + 1;
				}
			}
			for (int i = 0; i < rateBtns.length; i++) {
				rateBtns[i].setSelected(i < rate);
			}
		}
	}

	private void showCentered(Dialog d, int height) {
		Window dialogWindow = d.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The integer division happens first: a SCREEN_WIDTH of 1080 gives 1080 / 5 * 4 = 864
		// pixels.
		lp.width = ApiConstants.SCREEN_WIDTH / 5 * 4;
		// A height of 0 or less keeps the height from the dialog's layout.
		if (height > 0) {
			lp.height = height;
		}
		dialogWindow.setAttributes(lp);
		// Touching outside does not close these dialogs; only their own buttons or back do.
		d.setCanceledOnTouchOutside(false);
		d.show();
	}

	/**
	 * 支付前确认：确认后显示时长、支付和确认区域
	 */
	private void showPayConfirmDialog() {
		// This dialog is held only in a local variable, so onDestroy does not dismiss it.
		Dialog payDialog = new Dialog(this, R.style.DialogTheme);
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_access_meet_, null);
		payDialog.setContentView(layout);
		layout.findViewById(R.id.dialog_access_meet_confirm_btn_)
				.setOnClickListener(new StudentAppointmentConfirmDialogClickListener(this, payDialog));
		layout.findViewById(R.id.dialog_access_meet_cancel_btn_)
				.setOnClickListener(new StudentAppointmentDialogCancelClickListener(this, payDialog));
		showCentered(payDialog, 0);
	}

	/**
	 * 转账支付：显示收款账户信息和转账日期
	 */
	private void showAccountInfoDialog() {
		// The transfer-info section is shown on the page as soon as the account dialog opens.
		tipLayout.setVisibility(View.VISIBLE);
		timeDialog = new Dialog(this, R.style.DialogTheme);
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_account_info, null);
		timeDialog.setContentView(layout);
		layout.findViewById(R.id.dialog_account_info_cancel_bt)
				.setOnClickListener(new StudentAppointmentDismissClickListener(this));
		layout.findViewById(R.id.dialog_account_info_confirm_bt)
				.setOnClickListener(new StudentAppointmentDialogCloseClickListener(this, timeDialog));
		// The dismiss listener runs however the dialog closes, including through its buttons.
		timeDialog.setOnDismissListener(new StudentAppointmentDismissListenerB(this));
		showCentered(timeDialog, 0);
	}

	private void showConfirmMeetDialog() {
		confirmMeetDialog = new Dialog(this, R.style.DialogTheme);
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_meet, null);
		((TextView) layout.findViewById(R.id.meet_dec_tv)).setText(ApiConstants.EXPERT_CONFIRM_REMIND);
		confirmMeetDialog.setContentView(layout);
		// One listener handles both buttons and has to tell them apart by the view it receives.
		View.OnClickListener listener = new StudentAppointmentMeetConfirmClickListener(this);
		layout.findViewById(R.id.dialog_confirm_meet_confirm_btn).setOnClickListener(listener);
		layout.findViewById(R.id.dialog_confirm_meet_cancel_btn).setOnClickListener(listener);
		// Unlike the other dialogs, this one gets a fixed height of a third of the screen.
		showCentered(confirmMeetDialog, ApiConstants.SCREEN_HEIGHT / 3);
	}

	/**
	 * 约见时间未到，无法确认
	 */
	private void showUncaughtDialog() {
		// Shown when onResult receives an IndexedItem with result code 52.
		closeDialog = new Dialog(this, R.style.DialogTheme);
		View layout = LayoutInflater.from(this).inflate(R.layout.unover, null);
		((TextView) layout.findViewById(R.id.meet_dec_tv)).setText("预约未到期，无法确认完成");
		closeDialog.setContentView(layout);
		layout.findViewById(R.id.dialog_confirm_meet_confirm_btn).setOnClickListener(new StudentAppointmentDialogDismissClickListener(this));
		closeDialog.setOnDismissListener(new StudentAppointmentDismissListenerC(this));
		showCentered(closeDialog, 0);
	}

	private void showPhotoDialog() {
		photoDialog = new Dialog(this, R.style.DialogTheme);
		// Slides in from the bottom and, unlike the centred dialogs, closes on a touch outside.
		photoDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		WindowManager.LayoutParams layoutParams = photoDialog.getWindow().getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		photoDialog.getWindow().setAttributes(layoutParams);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_photo, null);
		View.OnClickListener listener = new StudentAppointmentPhotoDialogClickListener(this);
		view.findViewById(R.id.change_photo_camera_btn).setOnClickListener(listener);
		view.findViewById(R.id.change_photo_album_btn).setOnClickListener(listener);
		view.findViewById(R.id.change_photo_cancel_btn).setOnClickListener(listener);
		photoDialog.setContentView(view);
		photoDialog.setCanceledOnTouchOutside(true);
		photoDialog.show();
	}

	/**
	 * 发表感谢信：未填写时提示；已发表过时提示并收起编辑区。
	 */
	private void publishThanks() {
		// Letter text already in meetInfo means a letter has been published, so only the prompt is
		// shown and nothing is sent.
		if (!TextUtils.isEmpty(meetInfo.getSlot19())) {
			publishDialog = new Dialog(this, R.style.DialogTheme);
			View layout = LayoutInflater.from(this).inflate(R.layout.dialog_little_prompt, null);
			publishDialog.setContentView(layout);
			layout.findViewById(R.id.dialog_little_prompt_had_know)
					.setOnClickListener(new StudentAppointmentCancelPublishClickListener(this));
			showCentered(publishDialog, 0);
			return;
		}
		String content = inputEdit.getText().toString().trim();
		// Whitespace-only text counts as empty after trim.
		if (TextUtils.isEmpty(content)) {
			dialog = new Dialog(this, R.style.DialogTheme);
			View layout = LayoutInflater.from(this).inflate(R.layout.dialog_no_input_thanks_letter, null);
			dialog.setContentView(layout);
			layout.findViewById(R.id.dialog_no_input_thanks_letter_confirm_btn)
					.setOnClickListener(new StudentAppointmentDismissListener(this));
			dialog.setOnDismissListener(new StudentAppointmentDismissListenerA(this));
			showCentered(dialog, 0);
			return;
		}
		progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", PreferenceStore.getString(this, "hjs_user_token"));
		params.put("meet_id", curMeetId);
		params.put("comment", content);
		params.put("rate", String.valueOf(rate));
		ArrayList<File> files = new ArrayList<File>();
		for (int i = 0; i < selectedBitmaps.size(); i++) {
			// The names depend only on the index, so each publish overwrites the files from the
			// last attempt.
			File file = new File(getCacheDir(), "thanks_" + i + ".jpg");
			try {
				BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
				try {
					// Each photo is stored as JPEG at quality 60.
					selectedBitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 60, stream);
					stream.flush();
				} finally {
					stream.close();
				}
				files.add(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 结果 result 为 0 时发送 3，否则发送 2
		new MultipartUploadTask(HttpClient.baseUrl() + ApiConstants.MEET_COMMENT_PATH, params, files, payHandler).start();
	}

	/**
	 * 向服务器申请支付宝订单，成功后在子线程中调起支付
	 */
	private void requestPay() {
		// The reply is handled in onResult, where a successful order reply builds the payment
		// string.
		progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put("token", PreferenceStore.getString(this, "hjs_user_token"));
		requestData.put("meet_id", curMeetId);
		requestData.put("pay_type", ApiConstants.ZHIFUBAO_PAY_TYPE);
		HttpClient.getInstance().post(requestQueue, this, ApiConstants.PAY_REQUEST_PATH,
				requestData, new OrderPayParser());
	}

	private void addPhoto(Bitmap bitmap) {
		// A null decode result or a fourth photo is ignored without a message.
		if (bitmap == null || selectedBitmaps.size() >= MAX_PHOTOS) {
			return;
		}
		selectedBitmaps.add(bitmap);
		View item = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
		ImageView imageView = (ImageView) item.findViewById(R.id.item_iv);
		imageView.setImageBitmap(bitmap);
		// Each thumbnail is tagged with the time it was added.
		imageView.setTag(Long.valueOf(System.currentTimeMillis()));
		item.findViewById(R.id.item_del).setOnClickListener(
				new StudentAppointmentPhotoRemoveClickListener(this, imageView, bitmap, item));
		photoContainer.addView(item);
		updatePhotoViews();
	}

	private void updatePhotoViews() {
		// The check counts the thumbnails in the container, not the list. For example, three
		// thumbnails hide the add button and zero shows the empty hint.
		photoEmptyTv.setVisibility(photoContainer.getChildCount() == 0 ? View.VISIBLE : View.GONE);
		addPhotoBtn.setVisibility(photoContainer.getChildCount() >= MAX_PHOTOS ? View.GONE : View.VISIBLE);
	}

	/**
	 * 按宽度缩小后解码，避免大图占用过多内存
	 */
	private Bitmap decodeScaled(String path) {
		// Decoding uses BitmapCache with 800 as its size limit, and the result is rotated by the
		// degree ImageUtils reads from the file. A failed decode returns null, which addPhoto
		// ignores.
		Bitmap bitmap = BitmapCache.decodeSampledFile(path, 800);
		if (bitmap == null) {
			return null;
		}
		return ImageUtils.rotateBitmap(ImageUtils.readPictureDegree(path), bitmap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CANCEL) {
			if (resultCode == 28) {
				loadMeetInfo(false);
			}
		} else if (requestCode == REQUEST_CAMERA) {
			File file = new File(photoTempPath);
			// A cancelled camera leaves no file, since openCamera deleted the old one, so nothing
			// is added.
			if (file.exists()) {
				addPhoto(decodeScaled(file.getPath()));
			}
		} else if (requestCode == REQUEST_PICK_IMAGE) {
			if (data != null && data.getData() != null) {
				String path = null;
				String[] projection = { MediaStore.Images.Media.DATA };
				// The file path is read from the DATA column of the picked image. A missing
				// cursor, an empty cursor or a null path shows an error toast.
				android.database.Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						path = cursor.getString(0);
					}
					cursor.close();
				}
				if (path != null) {
					addPhoto(decodeScaled(path));
				} else {
					ToastUtil.showToast(this, "获取图片错误", Toast.LENGTH_SHORT);
				}
			}
		}
	}

	/**
	 * Also hides the inline loading view shown in onCreate, so one call clears both kinds of
	 * loading.
	 */
	private void dismissLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		loadProgressView.setVisibility(View.GONE);
	}

	/**
	 * startChat 的参数顺序与 ExpertAppointmentActivity 相同：学生角色时用户 uid 在前。
	 */
	private void setupChatTarget(String historyId) {
		// When the current chat nickname equals STUDENT_ROLE, getSlot05 is passed first, otherwise
		// getSlot26. getSlot02 is always the third argument.
		ChatManager.getInstance().setHistoryId(historyId);
		if (TextUtils.equals(ChatManager.getInstance().getNickname(), ApiConstants.STUDENT_ROLE)) {
			ChatManager.getInstance().startChat(meetInfo.getSlot05(),
					meetInfo.getSlot26(), meetInfo.getSlot02());
		} else {
			ChatManager.getInstance().startChat(meetInfo.getSlot26(),
					meetInfo.getSlot05(), meetInfo.getSlot02());
		}
	}

	@Override
	public void onLoadStatus(int status) {
		// Status 3 means the session is ready and the chat screen opens; status 4 means it failed.
		// Other statuses leave the loading dialog open.
		if (status == 3) {
			dismissLoading();
			startActivity(new Intent(this, ChatMessateActivity.class));
		} else if (status == 4) {
			ToastUtil.showToast(this, "创建会话失败", Toast.LENGTH_SHORT);
			dismissLoading();
		}
	}

	@Override
	public void onSendResult(int tag) {

	}

	@Override
	public void onResult(Object result) {
		// 1：需要登录，带上通知方向和预约id
		if (((BaseResponse) result).getResultCode() == 1) {
			dismissLoading();
			Intent it = new Intent(this, LoginActivity.class);
			// 登录后重新打开学生端预约页
			it.putExtra("notification_direction", "1");
			it.putExtra("meet_id", curMeetId);
			startActivity(it);
			finish();
			return;
		}

		// A reply to the detail request fills the page or, for chat, starts the session.
		if (result instanceof SettingsRecord) {
			SettingsRecord record = (SettingsRecord) result;
			if (record.getResultCode() != 0) {
				dismissLoading();
				ToastUtil.showToast(this, record.getMessage(), Toast.LENGTH_SHORT);
				return;
			}
			// Opens chat only if this reply was requested for chat and the record's isAutoSync is
			// true; otherwise it falls through to a normal page refresh.
			boolean chat = chatRequested && record.isAutoSync();
			// The record is converted to meetInfo before branching, so both paths use the new
			// data.
			meetInfo = ImageUtils.toMeetInfo(record);
			// 学生端显示的是对方（大咖）的头像
			meetInfo.setSlot18(record.getExportFormat());
			if (chat) {
				// 会话建立前保持加载框，由 onLoadStatus 关闭
				setupChatTarget(record.getSessionId());
			} else {
				dismissLoading();
				ChatManager.getInstance().setSignature(record.getExportFormat()); // 需要记录的为别人的信息
				ChatManager.getInstance().setAvatar(record.getVolume());
				fillData();
			}
		} else if (result instanceof IndexedItem) {
			// 0 重新加载；52 约见未到期
			dismissLoading();
			IndexedItem res = (IndexedItem) result;
			// Result code 0 reloads the page and 52 shows the not-yet-due dialog; any other code
			// shows the server's message.
			if (res.getResultCode() == 0) {
				loadMeetInfo(false);
			} else if (res.getResultCode() == 52) {
				showUncaughtDialog();
			} else {
				ToastUtil.showToast(this, res.getMessage(), Toast.LENGTH_SHORT);
			}
		} else if (result instanceof ContactRecord) {
			ContactRecord order = (ContactRecord) result;
			// Example: phone "A1", address "Q" and email "9.9" give
			// out_trade_no="A1"&subject="Q"&body="Q"&total_fee="9.9". The progress dialog stays
			// open while the payment runs.
			if (order.getResultCode() == 0) {
				// 订单号、金额、商品名分别在 phone、email、address 中
				String payInfo = "out_trade_no=\"" + order.getPhone() + "\"&subject=\"" + order.getAddress()
						+ "\"&body=\"" + order.getAddress() + "\"&total_fee=\"" + order.getEmail() + "\"";
				new Thread(new StudentAppointmentPayRunnable(this, payInfo)).start();
			} else {
				dismissLoading();
				ToastUtil.showToast(this, order.getMessage(), Toast.LENGTH_SHORT);
			}
		} else {
			// Any other reply type only closes the loading indicators.
			dismissLoading();
		}
	}

	/**
	 * chat 为 true 时仅用于取得会话 id 并打开聊天
	 */
	private void loadMeetInfo(boolean chat) {
		// Reusing a dialog that is already showing avoids stacking a second spinner when a reload
		// follows submitMeet or a payment.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		}
		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put("token", PreferenceStore.getString(this, "hjs_user_token"));
		requestData.put("meet_id", curMeetId);
		// Set before posting, so the reply handled in onResult is read with the purpose of this
		// call.
		chatRequested = chat;
		MeetDetailParser meetInfoParser = new MeetDetailParser();
		// Chat requests tell the parser to use its cache, since they only need the session id and
		// the chat details.
		meetInfoParser.setFromCache(chat);
		HttpClient.getInstance().post(requestQueue, this, ApiConstants.MEET_INFO_PATH,
				requestData, meetInfoParser);
	}
}
