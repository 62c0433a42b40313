/*
 * Shows one appointment from the expert's side and carries out the expert's actions on it. The
 * data comes either as an ExtendedRecord in the launching intent or, when a notification direction
 * is given, from a post of meet_id to /meet/info. fillData copies the record into the views and
 * then calls one status method, which colours the five-step progress bar and hides the buttons
 * that do not apply. Button clicks post to /meet/intentAccept, /meet/accept, /meet/confirm or
 * /meet/info with this activity as the callback. onResult then branches on the runtime type of the
 * parsed reply. Each request replaces loadingDialog, and onResult or onLoadStatus closes it.
 */
package com.landanor.dakashuo.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.ChatManager;
import app.chat.ChatStatusListener;
import com.landanor.dakashuo.R;
import com.landanor.dakashuo.adapter.ExpertAppointmentAdapter;
import com.landanor.dakashuo.widget.AutoFoldingLineLayout;
import com.landanor.dakashuo.widget.GridViewForScrollView;
import app.common.AsyncImageLoader;
import app.common.ImageUtils;
import app.common.Logger;
import app.common.PreferenceStore;
import app.common.ToastUtil;
import app.config.ApiConstants;
import app.json.BaseResponse;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.ExtendedRecord;
import app.model.Group;
import app.model.IndexedItem;
import app.model.Note;
import app.model.OrderRecord;
import app.model.SettingsRecord;
import app.model.SimpleItem;
import app.model.StringCollection;
import app.model.Summary;
import app.parser.ActionResultParser;
import app.parser.MeetDetailParser;
import app.parser.PriceListParser;
import app.parser.ResponseStatusParser;
import app.parser.MeetTokenParser;
import app.parser.StatusParser5;
import app.share.ShareManager;
import app.state.ShareState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for its own buttons, the chat status listener registered in onResume,
 * and the callback for every HttpClient post made here.
 */
public class ExpertAppointmentActivity extends BaseActivity implements
		View.OnClickListener,ChatStatusListener,ResponseCallback {
	private static final String TAG = "ExpertAppointmentActivity";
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
	private TextView progressYueTv;
	private TextView progressHuiyingTv;
	private TextView progressZhifuTv;
	private TextView progressYuewanTv;
	private TextView progressGanxiexinTv;
	private TextView progressFlagLeftTv;
	private TextView progressFlagRightTv;
	private TextView topicTitleTv;
	private ImageView expertIconIv;
	private TextView expertNameTv;
	private TextView topicContentTv;
	private TextView numberTv;
	private TextView timeTv;
	private TextView priceTv;
	private Button acceptBtn;
	private LinearLayout topMeetTimeLl;
	private LinearLayout topThanksTimeLl;
	private LinearLayout topCancelTimeLl;
	private TextView topReceiveTimeTv;
	private TextView topPayTimeTv;
	private TextView topContactTimeTv;
	private TextView topMeetTimeTv;
	private TextView topThanksTimeTv;
	private TextView topCancelTimeTv;
	private LinearLayout bottomReceiveTimeLl;
	private LinearLayout bottomPayTimeLl;
	private LinearLayout bottomContactTimeLl;
	private LinearLayout bottomMeetTimeLl;
	private LinearLayout bottomThanksTimeLl;
	private LinearLayout bottomCancelTimeLl;
	private LinearLayout priceRuleLl;
	private TextView priceRuleContentTv;
	private TextView bottomReceiveTimeTv;
	private TextView bottomPayTimeTv;
	private TextView bottomContactTimeTv;
	private TextView bottomMeetTimeTv;
	private TextView bottomThanksTimeTv;
	private TextView bottomCancelTimeTv;
	private TextView connectDecTv;
	private TextView feeDescTv;
	private LinearLayout seeDetailLl;
	private Button refuseBtn;
	private TextView studentCompanyTv;
	private TextView studentJobTv;
	private TextView studentIntroTv;
	private ImageView studentAvatarIv;
	private TextView studentNameTv;
	private ImageView studentSexIv;
	private TextView timeValueTv;
	private TextView feeLabelTv;
	private TextView numBelowTv;
	private TextView timeBelowTv;
	private Button confirmMeetBtn;
	private Button shareBtn;
	private LinearLayout thankRatingLl;
	private TextView thankLetterTv;
	private TextView thankNameTv;
	private TextView thankTimeTv;
	private ImageView thankIconIv;
	private LinearLayout confirmTimeLl;
	private LinearLayout timeFeeLl;
	private LinearLayout reviewThanksLl;
	private LinearLayout bottomTimeNumLl;
	private LinearLayout topNumTimeLl;
	private LinearLayout topReceiveTimeLl;
	private LinearLayout topPayTimeLl;
	private LinearLayout topContactTimeLl;
	private TextView lessonTv;
	private TextView seeDetailTv;
	private ImageView seeDetailIv;
	private LinearLayout openCloseLl;
	/**
	 * Tracks whether openCloseLl is showing. The seeDetailLl click flips it, and every status
	 * method that hides openCloseLl also sets it to false so the toggle label stays in step.
	 */
	private boolean detailExpanded = true;
	private TextView moneyStatusTv;
	private LinearLayout showLl;
	private ImageView showIv1;
	private ImageView showIv2;
	private ImageView showIv3;
	private LinearLayout topDecLl;
	private TextView topDecTv;
	private TextView devideTv;
	/**
	 * The record that fillData and every request read from. In an instance opened with a
	 * notification direction it is never set, because that instance only loads the data and
	 * relaunches itself.
	 */
	private ExtendedRecord meetInfo;
	/**
	 * Each request method overwrites this with a newly shown dialog, so dismissLoading closes only
	 * the most recent one.
	 */
	private ProgressDialog loadingDialog;
	/**
	 * Shared by showConfirmMeetDialog and showAcceptOrRefuseDialog. onResult dismisses it after
	 * any reply that is not a result code of 1.
	 */
	Dialog confirmDialog;
	/**
	 * Only set when a Group reply arrives. While it is null, the accept click skips the
	 * duration-selection check.
	 */
	private ExpertAppointmentAdapter orderAdapter;
	private int littleTextColor;
	private int mainColor;
	private GridViewForScrollView timePriceGv;
	private String unusedText;
	private Button chatToStuBtn;
	boolean flag = false;
	// 通知页面需要
	private boolean fromNotification = false;
	/** 1:单次请教 2:长期指导 3:培训课 -1:请求出错  */
	private String priceType = "-1";
	/** 培训课题  */
	private RelativeLayout lessonRl;
	/**
	 * 从通知跳过来，通知的方向
	 */
	public String notificationDirection;
	/**
	 * Starts as the meet_id extra and is replaced by getSlot02() when a record is passed.
	 * loadMeetInfo sends it, and onResult forwards it to LoginActivity.
	 */
	private String meetId;
	Dialog unoverDialog;
	Dialog accessMeetDialog;
	Dialog hadReceiveDialog;
	Dialog orderDecDialog;
	/**
	 * Covers the screen only in an instance that has no record yet and must wait for /meet/info.
	 */
	private View loadProgressView;
	private ImageView backIv;
	private TextView titleTv;
	/**
	 * Has two start-up paths. With no direction, or with "-1", it binds and fills the views at
	 * once from the meet_list_data extra. With any other direction it leaves the views unbound and
	 * relies on the /meet/info reply, which relaunches this activity with the record.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_appointment);

		notificationDirection = getIntent().getStringExtra("notification_direction");// 从通知跳来，通知的方向
		meetId = getIntent().getStringExtra("meet_id");
		
		loadProgressView = findViewById(R.id.expert_appoint_main_load_progress);
		// A direction of "-1" marks the relaunched instance, which already carries its record.
		// Only a real direction shows the loader.
		if(!TextUtils.isEmpty(notificationDirection) && !TextUtils.equals(notificationDirection, "-1")) {
			loadProgressView.setVisibility(View.VISIBLE);
		} else {
			loadProgressView.setVisibility(View.GONE);
		}
		
		if(TextUtils.isEmpty(notificationDirection) || TextUtils.equals(notificationDirection, "-1")) {
			// This path requires the serialized record; if the extra is missing, meetInfo is null
			// and the next line throws.
			meetInfo = (ExtendedRecord) getIntent().getSerializableExtra("meet_list_data");
			meetId = meetInfo.getSlot02();
			bindViews();
			fillData();
		} else {
			fromNotification = true;
		}

		// TextUtils.equals(null, "-1") is false, so a screen opened from a list with no direction
		// also fetches /meet/info once. fromNotification stays false there, so that reply only
		// updates chat state. Only the relaunched "-1" instance skips the fetch.
		if(!TextUtils.equals(notificationDirection, "-1")) {
			loadMeetInfo(false);
		}
	}

	@Override
	protected void onDestroy() {
		// Dialogs still showing when the activity goes away would leak their windows, so these
		// three are dismissed and their references cleared first, and the loading dialog closed.
		if(hadReceiveDialog != null) {
			hadReceiveDialog.dismiss();
			hadReceiveDialog = null;
		}
		if(unoverDialog != null) {
			unoverDialog.dismiss();
			unoverDialog = null;
		}
		if(orderDecDialog != null) {
			orderDecDialog.dismiss();
			orderDecDialog = null;
		}
		dismissLoading();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers on every resume so chat-creation callbacks reach onLoadStatus on this
		// screen, and clears any conversation id left from an earlier chat.
		ChatManager.getInstance().setListener(this);
		ChatManager.getInstance().resetConversationId();
	}

	/**
	 * Must run before fillData, which uses every field set here. The first line and circle, the
	 * fifth circle, the sixth line and the first and last progress labels start hidden;
	 * updateProgress only changes their backgrounds, so they stay hidden.
	 */
	private void bindViews() {
		lessonRl = (RelativeLayout)findViewById(R.id.lesson_rel);
		lessonTv = (TextView)findViewById(R.id.lesson_tv);
		devideTv = (TextView)findViewById(R.id.devide_tv);
		
		topDecLl = (LinearLayout)findViewById(R.id.top_dec_ll);
		topDecTv = (TextView)findViewById(R.id.top_dec_tv);
		
		showLl = (LinearLayout)findViewById(R.id.show_ll);
		showIv1 = (ImageView)findViewById(R.id.show_iv1);
		showIv2 = (ImageView)findViewById(R.id.show_iv2);
		showIv3 = (ImageView)findViewById(R.id.show_iv3);
		
		
		moneyStatusTv = (TextView)findViewById(R.id.getmoney_status);
		
		seeDetailLl = (LinearLayout)findViewById(R.id.see_detail_ll);
		seeDetailTv = (TextView)findViewById(R.id.see_detail_tv);
		seeDetailIv = (ImageView)findViewById(R.id.see_detail_iv);
		
		openCloseLl = (LinearLayout)findViewById(R.id.open_close_ll);
		backIv = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleTv = (TextView) findViewById(R.id.top_bar_txt_tv);
		connectDecTv = (TextView) findViewById(R.id.connect_dec_tv);
		String decString = ApiConstants.userBirthday + " <font color=\"#ff5a60\">" + "查看详细说明 >" + "</font>";
		chatToStuBtn = (Button) findViewById(R.id.appointment_chat_to_stu_btn);
		timePriceGv = (GridViewForScrollView) findViewById(R.id.expert_appooint_timeprice_gv);
		progressLineTv1 = (TextView) findViewById(R.id.appointment_progress_line_tv_1);
		progressLineTv1.setVisibility(View.GONE);
		feeDescTv = (TextView) findViewById(R.id.epxert_apppoint_fee_desc_tv);
		progressCircleTv1 = (TextView) findViewById(R.id.appointment_progress_circle_tv_1);
		progressCircleTv1.setVisibility(View.GONE);
		progressLineTv2 = (TextView) findViewById(R.id.appointment_progress_line_tv_2);
		progressCircleTv2 = (TextView) findViewById(R.id.appointment_progress_circle_tv_2);
		progressLineTv3 = (TextView) findViewById(R.id.appointment_progress_line_tv_3);
		progressCircleTv3 = (TextView) findViewById(R.id.appointment_progress_circle_tv_3);
		progressLineTv4 = (TextView) findViewById(R.id.appointment_progress_line_tv_4);
		progressCircleTv4 = (TextView) findViewById(R.id.appointment_progress_circle_tv_4);
		progressLineTv5 = (TextView) findViewById(R.id.appointment_progress_line_tv_5);
		progressCircleTv5 = (TextView) findViewById(R.id.appointment_progress_circle_tv_5);
		progressCircleTv5.setVisibility(View.GONE);
		progressLineTv6 = (TextView) findViewById(R.id.appointment_progress_line_tv_6);
		progressLineTv6.setVisibility(View.GONE);
		progressYueTv = (TextView) findViewById(R.id.appointment_progress_text_yue_tv);
		progressYueTv.setVisibility(View.GONE);
		progressHuiyingTv = (TextView) findViewById(R.id.appointment_progress_text_huiying_tv);
		progressZhifuTv = (TextView) findViewById(R.id.appointment_progress_text_zhifu_tv);
		progressYuewanTv = (TextView) findViewById(R.id.appointment_progress_text_yuewan_tv);
		progressGanxiexinTv = (TextView) findViewById(R.id.appointment_progress_text_ganxiexin_tv);
		progressGanxiexinTv.setVisibility(View.GONE);
		progressFlagLeftTv = (TextView) findViewById(R.id.appointment_progress_text_flag_left_tv);
		progressFlagRightTv = (TextView) findViewById(R.id.appointment_progress_text_flag_right_tv);
		acceptBtn = (Button) findViewById(R.id.appointment_accept_btn);
		refuseBtn = (Button) findViewById(R.id.appointment_refuse_btn);
		studentCompanyTv = (TextView) findViewById(R.id.appoint_experts_student_company_tv);
		studentJobTv = (TextView) findViewById(R.id.appoint_experts_student_job_tv);
		studentIntroTv = (TextView) findViewById(R.id.appoint_experts_student_introduction_tv);
		studentAvatarIv = (ImageView) findViewById(R.id.appoint_experts_student_aiv);
		studentNameTv = (TextView) findViewById(R.id.appoint_experts_student_name_tv);
		studentSexIv = (ImageView) findViewById(R.id.appoint_experts_student_sex_iv);
		topicTitleTv = (TextView) findViewById(R.id.appointment_topic_title_tv);
		topicTitleTv.setVisibility(View.GONE);
		expertIconIv = (ImageView) findViewById(R.id.appointment_expert_icon_iv);
		expertNameTv = (TextView) findViewById(R.id.appointment_expert_name_tv);
		topicContentTv = (TextView) findViewById(R.id.appointment_topic_content_tv);
		numberTv = (TextView) findViewById(R.id.appointment_number_tv);
		timeTv = (TextView) findViewById(R.id.appointment_time_tv);
		timeValueTv = (TextView) findViewById(R.id.appoint_time_tv);
		feeLabelTv = (TextView) findViewById(R.id.appoint_tea_fee_tv);
		numBelowTv = (TextView) findViewById(R.id.appoint_num_below_tv);
		timeBelowTv = (TextView) findViewById(R.id.appoint_time_below_tv);
		confirmMeetBtn = (Button) findViewById(R.id.appointment_confirm_had_meed_btn);// 已约见
		shareBtn = (Button) findViewById(R.id.appointment_share_to_others_btn);
		thankRatingLl = (LinearLayout) findViewById(R.id.s_appoint_thank_rating_ll);
		thankLetterTv = (TextView) findViewById(R.id.s_appoint_tanks_letter_content_tv);
		thankNameTv = (TextView) findViewById(R.id.s_appoint_name_s5_name_tv);
		thankTimeTv = (TextView) findViewById(R.id.s_appoint_name_s5_time_tv);
		thankIconIv = (ImageView) findViewById(R.id.appoint_thanks_icon_iv);
		confirmTimeLl = (LinearLayout) findViewById(R.id.appoint_confim_time_ll);
		timeFeeLl = (LinearLayout) findViewById(R.id.s_appoint_time_fee_ll);
		reviewThanksLl = (LinearLayout) findViewById(R.id.appoin_review_thanks_letter_ll);
		bottomTimeNumLl = (LinearLayout) findViewById(R.id.appoint_bottom_time_num_ll);
		topNumTimeLl = (LinearLayout) findViewById(R.id.appoint_top_num_time_ll);
		priceRuleLl = (LinearLayout) findViewById(R.id.expert_appoint_price_rule_ll);
		priceRuleContentTv = (TextView) findViewById(R.id.expert_appoint_price_rule_content_tv);
		bindTimeViews();
	}



	/**
	 * Every time row exists twice, once in the top block and once in the bottom block.
	 * updateTimeRows fills or hides each pair together.
	 */
	private void bindTimeViews() {
		topReceiveTimeLl = (LinearLayout) findViewById(R.id.appoint_top_receive_time_ll);
		topPayTimeLl = (LinearLayout) findViewById(R.id.appoint_top_pay_time_ll);
		topContactTimeLl = (LinearLayout) findViewById(R.id.appoint_top_contact_time_ll);
		topMeetTimeLl = (LinearLayout) findViewById(R.id.appoint_top_meet_time_ll);
		topThanksTimeLl = (LinearLayout) findViewById(R.id.appoint_top_thanks_time_ll);
		topCancelTimeLl = (LinearLayout) findViewById(R.id.appoint_top_cancel_time_ll);
		topReceiveTimeTv = (TextView) findViewById(R.id.appointment_top_receive_time_tv);
		topPayTimeTv = (TextView) findViewById(R.id.appointment_top_pay_time_tv);
		topContactTimeTv = (TextView) findViewById(R.id.appointment_top_contact_time_tv);
		topMeetTimeTv = (TextView) findViewById(R.id.appointment_top_meet_time_tv);
		topThanksTimeTv = (TextView) findViewById(R.id.appointment_top_thanks_time_tv);
		topCancelTimeTv = (TextView) findViewById(R.id.appointment_top_cancel_time_tv);
		bottomReceiveTimeLl = (LinearLayout) findViewById(R.id.appoint_bottom_receive_time_ll);
		bottomPayTimeLl = (LinearLayout) findViewById(R.id.appoint_bottom_pay_time_ll);
		bottomContactTimeLl = (LinearLayout) findViewById(R.id.appoint_bottom_contact_time_ll);
		bottomMeetTimeLl = (LinearLayout) findViewById(R.id.appoint_bottom_meet_time_ll);
		bottomThanksTimeLl = (LinearLayout) findViewById(R.id.appoint_bottom_thanks_time_ll);
		bottomCancelTimeLl = (LinearLayout) findViewById(R.id.appoint_bottom_cancel_time_ll);
		bottomReceiveTimeTv = (TextView) findViewById(R.id.appointment_bottom_receive_time_tv);
		bottomPayTimeTv = (TextView) findViewById(R.id.appointment_bottom_pay_time_tv);
		bottomContactTimeTv = (TextView) findViewById(R.id.appointment_bottom_contact_time_tv);
		bottomMeetTimeTv = (TextView) findViewById(R.id.appointment_bottom_meet_time_tv);
		bottomThanksTimeTv = (TextView) findViewById(R.id.appointment_bottom_thanks_time_tv);
		bottomCancelTimeTv = (TextView) findViewById(R.id.appointment_bottom_cancel_time_tv);
	}

	/**
	 * Wires the click listeners, lays out the picture strip, copies the record's text fields into
	 * views, and picks the fee layout from getSlot08(). It then calls the status method for
	 * getSlot33() and fills the time rows. Finally it loads the share data and syncs the detail
	 * toggle with the visibility the status method left.
	 */
	private void fillData() {
		backIv.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(this);
		confirmMeetBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		seeDetailLl.setOnClickListener(this);
		chatToStuBtn.setOnClickListener(this);
		// Each picture is a square of side (SCREEN_WIDTH minus 40dp) divided by 3. For example,
		// with 1080 and 40dp at 120px, each side is (1080 - 120) / 3 = 320px. The first square has
		// no margin; the other two share params1 with a 10dp left margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ApiConstants.SCREEN_WIDTH - ImageUtils.dpToPx(this, 40.0f))/3, (ApiConstants.SCREEN_WIDTH-ImageUtils.dpToPx(this, 40.0f))/3);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((ApiConstants.SCREEN_WIDTH - ImageUtils.dpToPx(this, 40.0f))/3, (ApiConstants.SCREEN_WIDTH-ImageUtils.dpToPx(this, 40.0f))/3);
		params1.setMargins(ImageUtils.dpToPx(this, 10.0f), 0, 0, 0);
		showIv1.setLayoutParams(params);
		showIv2.setLayoutParams(params1);
		showIv3.setLayoutParams(params1);
		// Each thumbnail gets its own listener instance holding this activity.
		showIv1.setOnClickListener(new ExpertAppointmentTab1ClickListener(this));
		showIv2.setOnClickListener(new ExpertAppointmentTab2ClickListener(this));
		showIv3.setOnClickListener(new ExpertAppointmentTab3ClickListener(this));
		
		ArrayList<String> pics = meetInfo.getSlot10();
		// Only the first three pictures are loaded; with five pictures, items 3 and 4 are ignored.
		// An empty or null list hides the whole strip.
		if (pics == null || pics.size() == 0) {
			showLl.setVisibility(View.GONE);
		} else {
			showLl.setVisibility(View.VISIBLE);
			if(pics.size() == 1) {
				ImageUtils.loadImage(showIv1, pics.get(0));
			} else if(pics.size() == 2) {
				ImageUtils.loadImage(showIv1, pics.get(0));
				ImageUtils.loadImage(showIv2, pics.get(1));
			} else if(pics.size() >= 3) {
				ImageUtils.loadImage(showIv1, pics.get(0));
				ImageUtils.loadImage(showIv2, pics.get(1));
				ImageUtils.loadImage(showIv3, pics.get(2));
			} 
		}
		
		// When getSlot07() is empty the block is hidden here. showCancelledState or
		// updateStatusView may show it again with a cancel reason.
		if(TextUtils.isEmpty(meetInfo.getSlot07())) {
			topDecLl.setVisibility(View.GONE);
		} else {
			topDecTv.setText(meetInfo.getSlot07());
		}
		
		titleTv.setText(meetInfo.getSlot24());
		expertNameTv.setText(meetInfo.getSlot49());
		// getSlot02() is the value sent as meet_id in every request, and it is shown in both the
		// top and the bottom number rows.
		numberTv.setText(meetInfo.getSlot02());
		numBelowTv.setText(meetInfo.getSlot02());
		timeTv.setText(meetInfo.getSlot17());
		timeBelowTv.setText(meetInfo.getSlot17());
		topicContentTv.setText(meetInfo.getSlot25());
		String companyStr = meetInfo.getSlot15();
		if (TextUtils.isEmpty(companyStr)) {
			studentCompanyTv.setVisibility(View.GONE);
		} else {
			studentCompanyTv.setText(companyStr);
		}
		String jobStr = meetInfo.getSlot48();
		if (TextUtils.isEmpty(jobStr)) {
			studentJobTv.setVisibility(View.GONE);
		} else {
			studentJobTv.setText(jobStr);
		}
		String studentIntro = meetInfo.getSlot39();
		if (TextUtils.isEmpty(studentIntro)) {
			studentIntroTv.setVisibility(View.GONE);
		} else {
			studentIntroTv.setText(studentIntro);
		}
		// The placeholder drawable is shown until, or instead of, the avatar at getSlot18().
		AsyncImageLoader.display(studentAvatarIv, meetInfo.getSlot18(),
				R.drawable.main_personal_unlogin, true, false);
		studentNameTv.setText(meetInfo.getSlot49());
		
		// An empty meet type counts as single consultation. Type 2 also shows the order detail
		// tags and hides the divider. Type 3 needs getSlot14() to be non-null. Any other value
		// leaves priceType at "-1".
		if(TextUtils.isEmpty(meetInfo.getSlot08()) || meetInfo.getSlot08().equals("1")) { 
			priceType = "1";
			feeLabelTv.setText("单次请教：");
			timeValueTv.setText(meetInfo.getSlot11() + "/次" + "(" + meetInfo.getSlot12() + ")");
		} else if(meetInfo.getSlot08().equals("2")) {
			showOrderDecInfo();
			devideTv.setVisibility(View.GONE);
			priceType = "2";
			feeLabelTv.setText("长期指导：");
			timeValueTv.setText(meetInfo.getSlot11() + "(" + meetInfo.getSlot01() + "个月)");
		} else if(meetInfo.getSlot08().equals("3")) {
			lessonRl.setVisibility(View.VISIBLE);
			// For type 3, getSlot14() supplies the lesson title and the price and hours shown in
			// the fee line. For example, salt "200" and password "2" show as 200元(2小时).
			lessonTv.setText("培训课题：" + meetInfo.getSlot14().getPin());
			priceType = "3";
			feeLabelTv.setText("费用/时长：");
			timeValueTv.setText(meetInfo.getSlot14().getSalt() + "元" + "(" + meetInfo.getSlot14().getPassword() + "小时)");
		}
		
		// A null, empty or "0" value gives the not-withdrawn text, and any other value the
		// withdrawn text.
		if(TextUtils.isEmpty(meetInfo.getSlot03()) || meetInfo.getSlot03().equals("0")) {
			moneyStatusTv.setText("提现状态：未提现");
		} else {
			moneyStatusTv.setText("提现状态：已提现");
		}
		
		// Only "1" and "2" set an icon. Any other value leaves the icon defined in the layout.
		String sex = meetInfo.getSlot40();
		if (TextUtils.equals(sex, "1")) {
			studentSexIv.setImageResource(R.drawable.user_sex_woman);
		} else if (TextUtils.equals(sex, "2")) { // 2用于代表男性
			studentSexIv.setImageResource(R.drawable.user_sex_man);
		}
		// This fills the placeholders in the layout's fee text: "origin_price" becomes the
		// original price and "fee" is removed. getSlot31() must not be null, since
		// String.replace throws on a null replacement.
		String decWithPrice = this.feeDescTv.getText().toString();
		decWithPrice = decWithPrice.replace("origin_price",
				meetInfo.getSlot31());
		decWithPrice = decWithPrice.replace("fee", "");
		feeDescTv.setText(decWithPrice);
		// Each flag is a fourteenth of SCREEN_WIDTH, truncated: 1080 / 14 = 77.
		progressFlagLeftTv.setWidth(ApiConstants.SCREEN_WIDTH / 14);
		progressFlagRightTv.setWidth(ApiConstants.SCREEN_WIDTH / 14);
		// Colors are read once here, after the views are bound.
		littleTextColor = getResources().getColor(R.color.little_text_color);
		mainColor = getResources().getColor(R.color.main_color);
		acceptBtn.setOnClickListener(this);
		refuseBtn.setOnClickListener(this);

		// The chat history id is preset from the record. setupChatTarget replaces it with the
		// session id from a later /meet/info reply.
		ChatManager.getInstance().setHistoryId(meetInfo.getSlot28());
		
		String status = meetInfo.getSlot33();
		if (!TextUtils.isEmpty(status)) {
			// parseInt throws on a non-numeric status. Codes outside 1 to 13 match no case and
			// leave the views as bindViews set them.
			int statusCode = Integer.parseInt(status);
			switch (statusCode) {
			// Codes 1, 3, 4, 9, 11, 12 and 13 share updateStatusView, which applies its own
			// sub-rules. Code 2 is the waiting state; 5, 6 and 10 go through showCancelledState; 7
			// and 8 have their own methods.
			case 1:
				updateStatusView(statusCode, false);
				break;
			case 2:
				showWaitingPaymentState();
				break;
			case 3:
				updateStatusView(statusCode, false);
				break;
			case 4:
				updateStatusView(statusCode, false);
				break;
			case 5:
				showCancelledState(statusCode);
				break;
			case 6:
				showCancelledState(statusCode);
				break;
			case 7:
				showPaidState();
				break;
			case 8:
				showCompletedState();
				break;
			case 9:
				updateStatusView(statusCode, false);
				break;
			case 10:
				showCancelledState(statusCode);
				break;
			case 11:
				updateStatusView(statusCode, false);
				break;
			case 12:
				updateStatusView(statusCode, false);
				break;
			case 13:
				updateStatusView(statusCode, false);
				break;
			}
		}

		if (!TextUtils.isEmpty(meetInfo.getSlot16())) {
			// The rating string must be numeric, since it is parsed before being passed to
			// showRating.
			ImageUtils.showRating(thankRatingLl,
					Integer.parseInt(meetInfo.getSlot16()));
		}

		thankLetterTv.setText(meetInfo.getSlot19());
		thankNameTv.setText(meetInfo.getSlot49());
		thankTimeTv.setText(meetInfo.getSlot21());
		// This runs after the status method on purpose. The status methods hide confirmMeetBtn,
		// and updateTimeRows shows it again when a contact time exists and the status is not 7 or
		// 8.
		if (!TextUtils.isEmpty(status)) {
			updateTimeRows(Integer.parseInt(status));
		}

		// The share manager is loaded here so that the later shareBtn click only has to add the
		// expert profile and open the dialog.
		ShareManager.getInstance().setExpertName(meetInfo.getSlot44());
		ShareManager.getInstance().setExpertTitle(meetInfo.getSlot46());
		Logger.debug(TAG, "------>userTitle:" + meetInfo.getSlot46());
		ShareManager.getInstance().setImageUrl(ShareState.shareTitle);
		ShareManager.getInstance().setShareEnabled(true);
		ShareManager.getInstance().setImagePath(meetInfo.getSlot41());
		ShareManager.getInstance().setShareType(meetInfo.getSlot43());
		ShareManager.getInstance().setExtraText(meetInfo.getSlot11());
		ShareManager.getInstance().setExtraInfo(meetInfo.getSlot12());
		ShareManager.getInstance().setShareText("正在帮助小伙伴解决问题，你也来约吧！");
		ArrayList<String> bookTitles = new ArrayList<String>();
		bookTitles.add(meetInfo.getSlot24());
		ShareManager.getInstance().setBookTitles(bookTitles);
		// Pre-draw listeners adjust the company and job views once they have been measured.
		alignViewHeights(studentCompanyTv, studentJobTv);
		
		// Status methods that hide openCloseLl leave the toggle collapsed. Otherwise the block
		// keeps its layout visibility and the toggle starts expanded.
		if(openCloseLl.getVisibility() == View.VISIBLE) {
			detailExpanded = true;
			seeDetailIv.setImageResource(R.drawable.close);
			seeDetailTv.setText("收起");
		} else {
			detailExpanded = false;
			seeDetailIv.setImageResource(R.drawable.open);
			seeDetailTv.setText("查看订单详情");
		}
		
	}

	/**
	 * Reads six timestamps from the record. Each empty one hides its top and bottom rows; each
	 * non-empty one is written into both rows.
	 */
	private void updateTimeRows(int status) {
		String receiveTimeStr = meetInfo.getSlot22();
		String thanksTimeStr = meetInfo.getSlot21();
		String payTimeStr = meetInfo.getSlot23();
		String meetTimeStr = meetInfo.getSlot34();
		meetInfo.getSlot30();
		String contactTimeStr = meetInfo.getSlot36();
		String cancelTimeStr = meetInfo.getSlot35();

		// 状态 3 时，接受时间显示在取消时间一行
		if (status == 3) {
			// Example: with status 3 and receive time "10:00", the receive rows are hidden and
			// "10:00" appears in the cancel rows.
			cancelTimeStr = receiveTimeStr;
			receiveTimeStr = "";
		}

		if (TextUtils.isEmpty(receiveTimeStr)) {
			topReceiveTimeLl.setVisibility(View.GONE);
			bottomReceiveTimeLl.setVisibility(View.GONE);
		} else {
			topReceiveTimeTv.setText(receiveTimeStr);
			bottomReceiveTimeTv.setText(receiveTimeStr);
		}

		if (TextUtils.isEmpty(thanksTimeStr)) {
			topThanksTimeLl.setVisibility(View.GONE);
			bottomThanksTimeLl.setVisibility(View.GONE);
		} else {
			topThanksTimeTv.setText(thanksTimeStr);
			bottomThanksTimeTv.setText(thanksTimeStr);
		}

		if (TextUtils.isEmpty(payTimeStr)) {
			topPayTimeLl.setVisibility(View.GONE);
			bottomPayTimeLl.setVisibility(View.GONE);
		} else {
			topPayTimeTv.setText(payTimeStr);
			bottomPayTimeTv.setText(payTimeStr);
		}

		// Hiding both rows when the meet time is empty keeps the top and bottom blocks consistent.
		if (TextUtils.isEmpty(meetTimeStr)) {
			topMeetTimeLl.setVisibility(View.GONE);
			bottomMeetTimeLl.setVisibility(View.GONE);
		} else {
			topMeetTimeTv.setText(meetTimeStr);
			bottomMeetTimeTv.setText(meetTimeStr);
		}

		if (TextUtils.isEmpty(contactTimeStr)) {
			topContactTimeLl.setVisibility(View.GONE);
			bottomContactTimeLl.setVisibility(View.GONE);
		} else {
			topContactTimeTv.setText(contactTimeStr);
			bottomContactTimeTv.setText(contactTimeStr);
			// A non-empty contact time shows the confirm button for every status except 7 and 8.
			// This overrides the status method's earlier choice.
			if (status == 7 || status == 8) {
				confirmMeetBtn.setVisibility(View.GONE);
			} else {
				confirmMeetBtn.setVisibility(View.VISIBLE);
			}
		}

		if (TextUtils.isEmpty(cancelTimeStr)) {
			topCancelTimeLl.setVisibility(View.GONE);
			bottomCancelTimeLl.setVisibility(View.GONE);
		} else {
			topCancelTimeTv.setText(cancelTimeStr);
			bottomCancelTimeTv.setText(cancelTimeStr);
		}
	}

	/**
	 * Shows the loading dialog, then posts only the stored token to /meet/hourList. The reply is
	 * handled in onResult.
	 */
	private void requestHourList() {
		loadingDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put("token",
				PreferenceStore.getString(this, "hjs_user_token"));

		HttpClient.getInstance().post(requestQueue, this, "/meet/hourList",
				requestData, new PriceListParser());
	}

	// 2:已回应
	private void showWaitingPaymentState() {
		// Level 2 fills the first two steps and marks the third as next. Every action control,
		// including the whole expert_appoint_btn_ll block, is hidden.
		updateProgress(2);
		confirmTimeLl.setVisibility(View.GONE);
		reviewThanksLl.setVisibility(View.GONE);
		confirmMeetBtn.setVisibility(View.GONE);
		shareBtn.setVisibility(View.GONE);
		connectDecTv.setVisibility(View.GONE);
		acceptBtn.setVisibility(View.GONE);
		openCloseLl.setVisibility(View.GONE);
		detailExpanded = false;
		refuseBtn.setVisibility(View.GONE);
		topNumTimeLl.setVisibility(View.GONE);
		findViewById(R.id.expert_appoint_btn_ll).setVisibility(View.GONE);
	}
	
	/**
	 * Collects up to five tag texts from ApiConstants in a fixed order, skipping empty ones. The
	 * tags are added to the folding layout, and each tag's list position goes to its click
	 * listener.
	 */
	private void showOrderDecInfo() {
		findViewById(R.id.order_dec_ll).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.dec)).setText(ApiConstants.userNickName);
		
		AutoFoldingLineLayout mDetailLayout = (AutoFoldingLineLayout) findViewById(R.id.order_dec__detail);
		ArrayList<String> orderDetails = new ArrayList<String>();// 订单详情
		
		if(!TextUtils.isEmpty(ApiConstants.userIconUrl)) {
			orderDetails.add(ApiConstants.userIconUrl);
		}
		if(!TextUtils.isEmpty(ApiConstants.userVerifyCode)) {
			orderDetails.add(ApiConstants.userVerifyCode);
		}
		if(!TextUtils.isEmpty(ApiConstants.userPhonePrefix)) {
			orderDetails.add(ApiConstants.userPhonePrefix);
		}
		if(!TextUtils.isEmpty(ApiConstants.userRoleCode)) {
			orderDetails.add(ApiConstants.userRoleCode);
		}
		if(!TextUtils.isEmpty(ApiConstants.userStatusCode)) {
			orderDetails.add(ApiConstants.userStatusCode);
		}
		fillOrderDetails(mDetailLayout, orderDetails);
	}

	// 状态 5、6、10
	private void showCancelledState(int status) {
		// All three codes show progress level 3. Code 6 also hides chat and the action block and
		// shows the cancel reason on a gray background; codes 5 and 10 keep the chat button and
		// the contact text visible.
		updateProgress(3);
		confirmTimeLl.setVisibility(View.GONE);
		reviewThanksLl.setVisibility(View.GONE);
		shareBtn.setVisibility(View.GONE);
		acceptBtn.setVisibility(View.GONE);
		openCloseLl.setVisibility(View.GONE);
		detailExpanded = false;
		refuseBtn.setVisibility(View.GONE);
		topNumTimeLl.setVisibility(View.GONE);

		if (status == 6) {
			chatToStuBtn.setVisibility(View.GONE);
			connectDecTv.setVisibility(View.GONE);
			
			topDecLl.setBackgroundResource(R.drawable.gray_detail_bg1);
			// Prefers getSlot50() as a prefixed cancel reason and falls back to getSlot07(). The
			// block is hidden only when both are empty.
			if(TextUtils.isEmpty(meetInfo.getSlot07()) && TextUtils.isEmpty(meetInfo.getSlot50())) {
				topDecLl.setVisibility(View.GONE);
			} else {
				topDecLl.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(meetInfo.getSlot50())) {
					topDecTv.setText("取消原因：" + meetInfo.getSlot50());
				} else {
					topDecTv.setText(meetInfo.getSlot07());
				}
			}
			findViewById(R.id.expert_appoint_btn_ll).setVisibility(View.GONE);
		} else {
			chatToStuBtn.setVisibility(View.VISIBLE);
			connectDecTv.setVisibility(View.VISIBLE);
		}
	}

	private void showPaidState() {
		// Level 4 marks the fifth circle as next. The withdrawal status becomes visible and chat
		// is hidden.
		updateProgress(4);
		confirmTimeLl.setVisibility(View.GONE);
		reviewThanksLl.setVisibility(View.GONE);
		confirmMeetBtn.setVisibility(View.GONE);
		acceptBtn.setVisibility(View.GONE);
		openCloseLl.setVisibility(View.GONE);
		detailExpanded = false;
		refuseBtn.setVisibility(View.GONE);
		topNumTimeLl.setVisibility(View.GONE);
		chatToStuBtn.setVisibility(View.GONE);
		connectDecTv.setVisibility(View.GONE);
		moneyStatusTv.setVisibility(View.VISIBLE);
	}

	private void showCompletedState() {
		// Unlike showPaidState, this leaves reviewThanksLl and shareBtn at their layout
		// visibility, so the thanks letter and share button can show.
		updateProgress(5);
		confirmTimeLl.setVisibility(View.GONE);
		confirmMeetBtn.setVisibility(View.GONE);
		acceptBtn.setVisibility(View.GONE);
		openCloseLl.setVisibility(View.GONE);
		detailExpanded = false;
		refuseBtn.setVisibility(View.GONE);
		topNumTimeLl.setVisibility(View.GONE);
		chatToStuBtn.setVisibility(View.GONE);
		connectDecTv.setVisibility(View.GONE);
		moneyStatusTv.setVisibility(View.VISIBLE);
	}

	/**
	 * Every call here passes false, so the bar is always set to level 1 first. Statuses 9 and 13
	 * with a receive time then raise it to 2.
	 */
	private void updateStatusView(int status, boolean isMeetNextDayOrLater) {
		if (!isMeetNextDayOrLater) {
			updateProgress(1);
		}

		// These codes get the gray reason block, and every accept, refuse and chat control is
		// hidden. Other codes reaching here, 1 and 11 from fillData, only switch the reason block
		// to the red background.
		if (status == 9 || status == 3 || status == 4 || status == 12|| status == 13 || status == 6) {
			confirmTimeLl.setVisibility(View.GONE);
			acceptBtn.setVisibility(View.GONE);
			openCloseLl.setVisibility(View.GONE);
			detailExpanded = false;
			refuseBtn.setVisibility(View.GONE);
			chatToStuBtn.setVisibility(View.GONE);
			connectDecTv.setVisibility(View.GONE);
			findViewById(R.id.expert_appoint_btn_ll).setVisibility(View.GONE);

			topDecLl.setBackgroundResource(R.drawable.gray_detail_bg1);
			if(TextUtils.isEmpty(meetInfo.getSlot07()) && TextUtils.isEmpty(meetInfo.getSlot50())) {
				topDecLl.setVisibility(View.GONE);
			} else {
				topDecLl.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(meetInfo.getSlot50())) {
					topDecTv.setText("取消原因：" + meetInfo.getSlot50());
				} else {
					topDecTv.setText(meetInfo.getSlot07());
				}
			}
		} else {
			topDecLl.setBackgroundResource(R.drawable.doappoint_red_bg);
		}

		// Example: status 9 with a non-empty getSlot22() moves the bar from 1 to 2 and shows the
		// time and fee row. Status 9 with an empty value stays at 1.
		if ((status == 9 || status == 13) && !TextUtils.isEmpty(meetInfo.getSlot22())) {
			updateProgress(2);
			timeFeeLl.setVisibility(View.VISIBLE);
		}

		// These three are hidden for every status routed here, whatever the branches above did.
		reviewThanksLl.setVisibility(View.GONE);
		confirmMeetBtn.setVisibility(View.GONE);
		shareBtn.setVisibility(View.GONE);
	}

	/**
	 * Restores every line to dashed, every circle to plain and every label to its starting text.
	 * This lets updateProgress be called again, for example 1 then 2, without red left over from
	 * the earlier call.
	 */
	private void resetProgressViews() {
		progressLineTv1.setBackgroundResource(R.drawable.dash_line);
		progressCircleTv1
				.setBackgroundResource(R.drawable.appointment_circle_bg);
		progressLineTv2.setBackgroundResource(R.drawable.dash_line);
		progressCircleTv2
				.setBackgroundResource(R.drawable.appointment_circle_bg);
		progressLineTv3.setBackgroundResource(R.drawable.dash_line);
		progressCircleTv3
				.setBackgroundResource(R.drawable.appointment_circle_bg);
		progressLineTv4.setBackgroundResource(R.drawable.dash_line);
		progressCircleTv4
				.setBackgroundResource(R.drawable.appointment_circle_bg);
		progressLineTv5.setBackgroundResource(R.drawable.dash_line);
		progressCircleTv5
				.setBackgroundResource(R.drawable.appointment_circle_bg);
		progressLineTv6.setBackgroundResource(R.drawable.dash_line);
		progressYueTv.setText("预约");
		progressHuiyingTv.setText("待回应");
		progressZhifuTv.setText("用户支付");
		progressYuewanTv.setText("完成");
		progressGanxiexinTv.setText("致谢");
	}

	// 更新预约进度状态
	void updateProgress(int codeStatus) {
		resetProgressViews();
		if (codeStatus >= 1) {
			progressLineTv1.setBackgroundResource(R.drawable.red_line);
			progressCircleTv1
					.setBackgroundResource(R.drawable.appointment_circle_red_bg);
		}
		if (codeStatus >= 2) {
			progressLineTv2.setBackgroundResource(R.drawable.red_line);
			progressCircleTv2
					.setBackgroundResource(R.drawable.appointment_circle_red_bg);
			progressHuiyingTv.setText("已回应");
			progressZhifuTv.setText("待用户支付");
		}
		if (codeStatus >= 3) {
			progressLineTv3.setBackgroundResource(R.drawable.red_line);
			progressCircleTv3
					.setBackgroundResource(R.drawable.appointment_circle_red_bg);
			progressZhifuTv.setText("用户已支付");
			progressYuewanTv.setText("待完成");
		}
		if (codeStatus >= 4) {
			progressLineTv4.setBackgroundResource(R.drawable.red_line);
			progressCircleTv4
					.setBackgroundResource(R.drawable.appointment_circle_red_bg);
			progressYuewanTv.setText("已完成");
			progressGanxiexinTv.setText("待致谢");
		}
		if (codeStatus >= 5) {
			progressLineTv5.setBackgroundResource(R.drawable.red_line);
			progressCircleTv5
					.setBackgroundResource(R.drawable.appointment_circle_red_bg);
			progressLineTv6.setBackgroundResource(R.drawable.red_line);
			progressGanxiexinTv.setText("已致谢");
		}
		if (codeStatus == 1) {
			progressLineTv2.setBackgroundResource(R.drawable.dash_red_line);
			progressCircleTv2
					.setBackgroundResource(R.drawable.appointment_circle_red_stroke_bg);
		} else if (codeStatus == 2) {
			progressLineTv3.setBackgroundResource(R.drawable.dash_red_line);
			progressCircleTv3
					.setBackgroundResource(R.drawable.appointment_circle_red_stroke_bg);
		} else if (codeStatus == 3) {
			progressLineTv4.setBackgroundResource(R.drawable.dash_red_line);
			progressCircleTv4
					.setBackgroundResource(R.drawable.appointment_circle_red_stroke_bg);
		} else if (codeStatus == 4) {
			progressLineTv5.setBackgroundResource(R.drawable.dash_red_line);
			progressCircleTv5
					.setBackgroundResource(R.drawable.appointment_circle_red_stroke_bg);
		} else {
			progressLineTv6.setBackgroundResource(R.drawable.red_line);
		}
	}

	/**
	 * The width is four fifths of SCREEN_WIDTH, divided before multiplying: 1080 / 5 * 4 = 864,
	 * and 1084 gives 216 * 4 = 864 as well. The height is a third of SCREEN_HEIGHT. Touching
	 * outside the dialog does not cancel it.
	 */
	private void showConfirmMeetDialog() {
		// The dialog is kept in confirmDialog so that onResult closes it once the request it
		// triggered replies.
		confirmDialog = new Dialog(this, R.style.DialogTheme);
		View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_confirm_meet, null);
		TextView meetDecTv = (TextView) layout.findViewById(R.id.meet_dec_tv);
		meetDecTv.setText(ApiConstants.EXPERT_CONFIRM_REMIND);
		confirmDialog.setContentView(layout);
		Button okBtn = (Button) layout
				.findViewById(R.id.dialog_confirm_meet_confirm_btn);
		Button cancelBtn = (Button) layout
				.findViewById(R.id.dialog_confirm_meet_cancel_btn);
		// Both buttons share toggleClickListener, which receives the clicked view and this
		// activity.
		okBtn.setOnClickListener(toggleClickListener);
		cancelBtn.setOnClickListener(toggleClickListener);
		Window dialogWindow = confirmDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = ApiConstants.SCREEN_WIDTH / 5 * 4;
		lp.height = ApiConstants.SCREEN_HEIGHT / 3;
		dialogWindow.setAttributes(lp);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}
	
	/**
	 * Built when the activity is constructed, so it already exists when any dialog assigns it. The
	 * confirm, accept and refuse dialogs all route their buttons through this one instance.
	 */
	private View.OnClickListener toggleClickListener = new ExpertAppointmentDialogClickListener(this);
	
	/**
	 * Sets the width to four fifths of the screen but no height, unlike showConfirmMeetDialog. Its
	 * buttons use the dismiss listeners rather than toggleClickListener, and the dialog is not
	 * closed in onDestroy.
	 */
	private void showAccessMeetDialog() {
		accessMeetDialog = new Dialog(this, R.style.DialogTheme);
		View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_access_meet_, null);
		accessMeetDialog.setContentView(layout);
		Button okBtn = (Button) layout
				.findViewById(R.id.dialog_access_meet_confirm_btn_);
		Button cancelBtn = (Button) layout
				.findViewById(R.id.dialog_access_meet_cancel_btn_);
		okBtn.setOnClickListener(new ExpertAppointmentConfirmDismissClickListener(this));
		cancelBtn.setOnClickListener(new ExpertAppointmentDismissThirdDialogClickListener(this));
		Window dialogWindow = accessMeetDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = ApiConstants.SCREEN_WIDTH / 5 * 4;
		dialogWindow.setAttributes(lp);
		accessMeetDialog.setCanceledOnTouchOutside(false);
		accessMeetDialog.show();
	}

	/**
	 * Shown from onResult when an IndexedItem reply carries code 52. It has a single button that
	 * only closes it.
	 */
	private void showUnoverDialog() {
		unoverDialog = new Dialog(this, R.style.DialogTheme);
		View layout = LayoutInflater.from(this).inflate(R.layout.unover, null);
		TextView mTextView = (TextView) layout.findViewById(R.id.meet_dec_tv);
		mTextView.setText("预约未到期，无法确认完成");
		unoverDialog.setContentView(layout);
		Button okBtn = (Button) layout
				.findViewById(R.id.dialog_confirm_meet_confirm_btn);
		okBtn.setOnClickListener(new ExpertAppointmentDismissSecondDialogClickListener(this));
		Window dialogWindow = unoverDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = ApiConstants.SCREEN_WIDTH / 5 * 4;
		// This dialog is a quarter of SCREEN_HEIGHT high, shorter than the confirm dialog's
		// third.
		lp.height = ApiConstants.SCREEN_HEIGHT / 4;
		dialogWindow.setAttributes(lp);
		unoverDialog.setCanceledOnTouchOutside(false);
		unoverDialog.show();
	}

	/**
	 * Switches the user-info row to vertical only once. On that first switch it clears decTv's
	 * margins; later calls do nothing.
	 */
	void forceVerticalUserInfo(TextView decTv) {
		LinearLayout mInfoLl = (LinearLayout) findViewById(R.id.expert_appoint_user_info_ll);
		if (mInfoLl.getOrientation() != LinearLayout.VERTICAL) {
			mInfoLl.setOrientation(LinearLayout.VERTICAL);
			((ViewGroup.MarginLayoutParams) decTv.getLayoutParams()).setMargins(0, 0, 0,
					0);
		}
	}

	/**
	 * Registers one pre-draw listener on each view. The first listener also holds the second view
	 * so it can compare the two.
	 */
	private void alignViewHeights(TextView decTv, TextView tagTv) {
		decTv.getViewTreeObserver().addOnPreDrawListener(
				new ExpertAppointmentTwoLinePreDrawListener(this, decTv, tagTv));
		tagTv.getViewTreeObserver().addOnPreDrawListener(
				new ExpertAppointmentOneLinePreDrawListener(this, tagTv));
	}

	/**
	 * Inflates one item per string with no parent. Each item's click listener gets its index in
	 * the list and its text, and the items are appended in list order.
	 */
	private void fillOrderDetails(AutoFoldingLineLayout mDetails,
			ArrayList<String> details) {
		LayoutInflater mInflater = LayoutInflater.from(this);
		int len = details.size();
		for (int i = 0; i < len; i++) {
			String orderDetail = details.get(i);
			View item = mInflater.inflate(R.layout.order_dec_item, null);
			((TextView) item.findViewById(R.id.item_tv)).setText(orderDetail);
			((LinearLayout) item.findViewById(R.id.order_ll))
					.setOnClickListener(new ExpertAppointmentStatusClickListener(this, i, orderDetail));
			mDetails.addView(item);
		}
	}

	/**
	 * Sends the token, the meet id and the chat id to /meet/startChat. The reply comes back
	 * through onResult.
	 */
	private void requestStartChat(String targetMeetId, String chatId) {
		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put("token", PreferenceStore.getString(this, "hjs_user_token"));
		requestData.put("meet_id", targetMeetId);
		requestData.put("chat_id", chatId);
		HttpClient.getInstance().post(requestQueue, this, "/meet/startChat",
				requestData, new MeetTokenParser());
	}

	/**
	 * Opens the picture viewer with the whole picture list wrapped in a StringCollection under
	 * "data", and the starting index under "cur".
	 */
	private void showPics(int position) {
		Intent picsIntent = new Intent(this, PicsDetailActivity.class);
		StringCollection pics = new StringCollection();
		pics.setItems(meetInfo.getSlot10());
		picsIntent.putExtra("data", pics);
		picsIntent.putExtra("cur", position);
		startActivity(picsIntent);
	}

	/**
	 * Shown after a SimpleItem reply with code 0. Both buttons and the dismiss listener hold this
	 * activity; onDestroy closes the dialog if it is still showing.
	 */
	public void showHadReceiveDialog() {
		hadReceiveDialog = new Dialog(this, R.style.DialogTheme);
		View layout = LayoutInflater.from(ExpertAppointmentActivity.this)
				.inflate(R.layout.dialog_had_receive_meet, null);
		hadReceiveDialog.setContentView(layout);
		Button view = (Button) layout
				.findViewById(R.id.dialog_had_receive_meet_return_to_new_meet_btn);
		Button seeDetailBtn = (Button) layout
				.findViewById(R.id.dialog_had_receive_meet_return_to_home_btn);
		view.setOnClickListener(new ExpertAppointmentCloseClickListener(this));
		seeDetailBtn.setOnClickListener(new ExpertAppointmentHomeClickListener(this));
		Window dialogWindow = hadReceiveDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = ApiConstants.SCREEN_WIDTH / 5 * 4;
		dialogWindow.setAttributes(lp);
		hadReceiveDialog.setCanceledOnTouchOutside(false);
		hadReceiveDialog.setOnDismissListener(new ExpertAppointmentDismissListener(this));
		hadReceiveDialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 38 triggers a reload with fromNotification set, so the /meet/info reply
		// relaunches this screen with fresh data. The request code is not checked.
		if (resultCode == 38) {
			fromNotification = true;
			loadMeetInfo(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// shouldCloseOnBack comes from BaseActivity and always runs before finish.
		if (view == backIv) {
			shouldCloseOnBack();
			this.finish();
		} else if (view == acceptBtn) { //接受约见
			// The duration check applies only once a price list has been loaded into orderAdapter.
			if(orderAdapter != null && orderAdapter.getSelectedPosition() == -1l) {
				ToastUtil.showToast(ExpertAppointmentActivity.this, "请确定时长", Toast.LENGTH_SHORT);
			} else {
				// Type "-1" means fillData found no known meet type. Type "1" asks for
				// confirmation here. Types "2" and "3" first post intentAccept, and onResult
				// chooses which dialog to show from the reply.
				if(priceType.equals("-1")) {
					ToastUtil.showToast(ExpertAppointmentActivity.this, "暂时无法预约，请稍候重试...", Toast.LENGTH_SHORT);
				} else if(priceType.equals("1")) {
					showAccessMeetDialog();
				} else {
					intentAccept();
				}
			}
		} else if (view == seeDetailLl) { // 查看订单详情
			// Flips the detail block and keeps the arrow icon and label in step with
			// detailExpanded.
			if (detailExpanded) {
				detailExpanded = false;
				openCloseLl.setVisibility(View.GONE);
				seeDetailIv.setImageResource(R.drawable.open);
				seeDetailTv.setText("查看订单详情");
			} else {
				detailExpanded = true;
				openCloseLl.setVisibility(View.VISIBLE);
				seeDetailIv.setImageResource(R.drawable.close);
				seeDetailTv.setText("收起");
			}
		} else if (view == refuseBtn) { //关闭订单
			// CancelMeetActivity gets the meet id and getSlot09() and is started with request code
			// 37. Only a result code of 38 triggers a reload.
			Intent refuseMeetActivity = new Intent(this, CancelMeetActivity.class);
			refuseMeetActivity.putExtra("meet_id", meetInfo.getSlot02());
			refuseMeetActivity.putExtra("expert_id", meetInfo.getSlot09());
			startActivityForResult(refuseMeetActivity, 37);
		} else if (view == confirmMeetBtn) {
			showConfirmMeetDialog();// 确定约见
		} else if (view == shareBtn) { //分享动作
			ShareManager.getInstance().setExpertProfile(meetInfo.getSlot09());
			ShareManager.getInstance().showShareDialog(
					ExpertAppointmentActivity.this);
		} else if (view == chatToStuBtn) { // 跳转到对话框界面
			// Passing true reloads the meet info. If the reply is a successful SettingsRecord with
			// auto-sync, onResult starts the chat through setupChatTarget.
			loadMeetInfo(true);
		}
	}

	/**
	 * Always sends choose=1 with the token and meet id.
	 */
	private void intentAccept() {
		loadingDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put("token",
				PreferenceStore.getString(this, "hjs_user_token"));
		requestData.put("meet_id", meetInfo.getSlot02());
		requestData.put("choose", "1");

		HttpClient.getInstance().post(requestQueue, this, "/meet/intentAccept",
				requestData, new StatusParser5());
	}
	
	/**
	 * Like intentAccept, but the caller supplies choose, and the reply goes through
	 * ActionResultParser to /meet/accept.
	 */
	void acceptMeet(String choose) {
		loadingDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put("token",
				PreferenceStore.getString(this, "hjs_user_token"));
		requestData.put("meet_id", meetInfo.getSlot02());
		requestData.put("choose", choose);

		HttpClient.getInstance().post(requestQueue, this, "/meet/accept",
				requestData, new ActionResultParser());
	}

	/**
	 * Posts only the token and meet id to /meet/confirm. The reply is handled in the IndexedItem
	 * branch of onResult.
	 */
	final void confirmMeet() {
		loadingDialog = ProgressDialog.show(this, "", "请稍候", true, false);

		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put("token",
				PreferenceStore.getString(this, "hjs_user_token"));
		requestData.put("meet_id", meetInfo.getSlot02());

		HttpClient.getInstance().post(requestQueue, this, "/meet/confirm",
				requestData, new ResponseStatusParser());
	}

	/**
	 * Both branches store their dialog in confirmDialog and route both buttons through
	 * toggleClickListener. The shared window setup below then centers the dialog and sets its
	 * width to four fifths of the screen.
	 */
	private void showAcceptOrRefuseDialog(boolean isAccept) {
		if (isAccept) {
			confirmDialog = new Dialog(this, R.style.DialogTheme);
			View layout = LayoutInflater.from(this).inflate(
					R.layout.dialog_access_meet, null);
			confirmDialog.setContentView(layout);
			Button okBtn = (Button) layout
					.findViewById(R.id.dialog_access_meet_confirm_btn);
			Button cancelBtn = (Button) layout
					.findViewById(R.id.dialog_access_meet_cancel_btn);
			TextView eTextView = (TextView)layout.findViewById(R.id.e_dec_tv);
			eTextView.setText("是否接受这名用户的预约（每月暂时只提供给用户一个长期预约名额）？");
			okBtn.setOnClickListener(toggleClickListener);
			cancelBtn.setOnClickListener(toggleClickListener);
		} else {
			confirmDialog = new Dialog(this, R.style.DialogTheme);
			View layout = LayoutInflater.from(this).inflate(
					R.layout.dialog_refuse_meet, null);
			confirmDialog.setContentView(layout);
			Button okBtn = (Button) layout
					.findViewById(R.id.dialog_refuse_meet_confirm_btn);
			Button cancelBtn = (Button) layout
					.findViewById(R.id.dialog_refuse_meet_cancel_btn);
			okBtn.setOnClickListener(toggleClickListener);
			cancelBtn.setOnClickListener(toggleClickListener);
		}
		Window dialogWindow = confirmDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = ApiConstants.SCREEN_WIDTH / 5 * 4;
		dialogWindow.setAttributes(lp);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}

	/**
	 * Opens the system chooser for a plain-text ACTION_SEND with a fixed subject and body, titled
	 * with the activity title.
	 */
	private void shareApp() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		String subject = "分享";
		share.putExtra(Intent.EXTRA_SUBJECT, subject);
		String text = "我用大咖App解决了很多问题";
		share.putExtra(Intent.EXTRA_TEXT, text);
		share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(share, getTitle()));
	}

	/**
	 * Records the session id as the chat history. It then starts the chat with getSlot05() and
	 * getSlot26() in an order that depends on whether the ChatManager nickname equals
	 * STUDENT_ROLE. The meet id is always the third argument.
	 */
	private void setupChatTarget(String historyId) {
		ChatManager.getInstance().setHistoryId(historyId);
		String currentUserId = PreferenceStore.getString(this,
				"hjs_user_uid");
		if (TextUtils.equals(
				ChatManager.getInstance().getNickname(),
				ApiConstants.STUDENT_ROLE)) {
			ChatManager.getInstance().startChat(meetInfo.getSlot05(),
					meetInfo.getSlot26(), meetInfo.getSlot02());
		} else {
			ChatManager.getInstance().startChat(meetInfo.getSlot26(),
					meetInfo.getSlot05(), meetInfo.getSlot02());
		}
	}

	@Override
	public void onLoadStatus(int status) {
		// Status 3 closes the loading dialog that onResult left open and opens the chat screen.
		// Status 4 closes it with a failure toast. Any other status leaves it showing.
		if (status == 3) {
			dismissLoading();
			Intent chatIntent = new Intent(ExpertAppointmentActivity.this,
					ChatMessateActivity.class);
			startActivity(chatIntent);
		} else if (status == 4) {
			ToastUtil.showToast(this, "创建会话失败", Toast.LENGTH_SHORT);
			dismissLoading();
		}
	}

	@Override
	public void onSendResult(int tag) {

	}

	/**
	 * The reference is not cleared, so later calls dismiss the same dialog again until another
	 * request replaces it.
	 */
	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Shows a titled description dialog whose only button closes it. The dialog is kept in
	 * orderDecDialog so onDestroy can close it.
	 */
	private void showOrderDecDialog(String title, String dec) {
		orderDecDialog = new Dialog(this, R.style.DialogTheme);
		View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_order_dec, null);
		orderDecDialog.setContentView(layout);
		Button okBtn = (Button) layout
				.findViewById(R.id.dialog_access_meet_confirm_btn_);
		TextView titleTv = (TextView) layout.findViewById(R.id.dialog_title);
		TextView decTv = (TextView) layout.findViewById(R.id.dialog_dec);
		titleTv.setText(title);
		decTv.setText(dec);
		okBtn.setOnClickListener(new ExpertAppointmentDismissDialogClickListener(this));
		Window dialogWindow = orderDecDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = ApiConstants.SCREEN_WIDTH / 5 * 4;
		dialogWindow.setAttributes(lp);
		orderDecDialog.setCanceledOnTouchOutside(false);
		orderDecDialog.show();
	}

	/**
	 * Indexes 0 to 4 pick the five description constants, in the same order as the tags built in
	 * showOrderDecInfo. Any other index shows nothing.
	 */
	void showOrderDecByIndex(int index, String title) {
		switch (index) {
		case 0:
			showOrderDecDialog(title, ApiConstants.userIconUrlDesc);
			break;
		case 1:
			showOrderDecDialog(title, ApiConstants.userVerifyCodeDesc);
			break;
		case 2:
			showOrderDecDialog(title, ApiConstants.userPhonePrefixDesc);
			break;
		case 3:
			showOrderDecDialog(title, ApiConstants.userRoleCodeDesc);
			break;
		case 4:
			showOrderDecDialog(title, ApiConstants.userStatusCodeDesc);
			break;
		}
	}

	@Override
	public void onResult(Object result) {
		
		// Every reply type is cast to BaseResponse before the type checks, and code 1 ends the
		// screen. The notification direction and meet id go to LoginActivity so the flow can
		// resume after logging in.
		if (((BaseResponse) result).getResultCode() == 1) {
			dismissLoading();
			Intent it = new Intent(ExpertAppointmentActivity.this, LoginActivity.class);
			it.putExtra("notification_direction", notificationDirection);
			it.putExtra("meet_id", meetId);
			startActivity(it);
			finish();
			return;
		}

		// The loading dialog stays open only for a SettingsRecord with code 0 and auto-sync. In
		// that case chat creation continues, and onLoadStatus closes the dialog later.
		if (!(result instanceof SettingsRecord)) {
			dismissLoading();
		} else {
			SettingsRecord record = (SettingsRecord) result;
			if(record.getResultCode() != 0 || !record.isAutoSync()) {
				dismissLoading();
			}
		}
		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}

		if (result instanceof SettingsRecord) {
			SettingsRecord record = (SettingsRecord) result;
			if (record.getResultCode() == 0) {
				if (record.isAutoSync()) {
					String historyId = record.getSessionId();
					setupChatTarget(historyId);
				} else {
					// An instance waiting on a notification, or a reload after an action, starts a
					// new copy of this screen with the converted record. It adds the "-1"
					// direction only when it has a direction of its own; without one, the new copy
					// fetches /meet/info again with fromNotification false.
					if(fromNotification) {
						ExtendedRecord kamMeet = ImageUtils
								.toMeetInfo(record);
						Intent expertAppointmentIntent = new Intent(
								this,
								ExpertAppointmentActivity.class);
						expertAppointmentIntent.putExtra(
								"meet_list_data", kamMeet);
						if(!TextUtils.isEmpty(notificationDirection)) {
							expertAppointmentIntent.putExtra("notification_direction", "-1");
						}
						startActivity(expertAppointmentIntent);
						delayInit();
					} else {
						// The signature and avatar always describe the other party, so the two
						// record fields swap places depending on whether the ChatManager nickname
						// equals STUDENT_ROLE.
						boolean realTime = TextUtils.equals(ChatManager.getInstance().getNickname(), ApiConstants.STUDENT_ROLE);
						if(realTime) {
							ChatManager.getInstance()
								.setSignature(record.getExportFormat()); // 需要记录的为别人的信息
							ChatManager.getInstance().setAvatar(
									record.getVolume());
						} else {
							ChatManager.getInstance()
							.setSignature(record.getVolume()); // 需要记录的为别人的信息
							ChatManager.getInstance().setAvatar(
									record.getExportFormat());
						}
					}
				}
			} else {
				ToastUtil.showToast(this,
						record.getMessage(),
						Toast.LENGTH_SHORT);
			}
		} else if (result instanceof SimpleItem) {
			SimpleItem res = (SimpleItem) result;
			// Code 0 sets fromNotification, so a later reload relaunches the screen. Codes 51 and
			// 52 reload at once and also show the server message.
			if (res.getResultCode() == 0) {
				fromNotification = true;
				showHadReceiveDialog();
			} else if(res.getResultCode() == 51 || res.getResultCode() == 52) {
				fromNotification = true;
				loadMeetInfo(false);
				Toast.makeText(ExpertAppointmentActivity.this, res.getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ExpertAppointmentActivity.this, res.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		} else if(result instanceof IndexedItem) {
			IndexedItem res = (IndexedItem) result;
			// Code 0 reloads and relaunches the screen with the new status. Code 52 shows the
			// dialog saying the meet cannot yet be confirmed, and any other code shows the server
			// message.
			if (res.getResultCode() == 0) {
				fromNotification = true;
				loadMeetInfo(false);
			} else if(res.getResultCode() == 52){
				showUnoverDialog();
			} else{
				ToastUtil.showToast(this, res.getMessage(), Toast.LENGTH_SHORT);
			}
		} else if(result instanceof Group) {
			Group m = (Group) result;
			if (m.getResultCode() == 0) {
					orderAdapter = new ExpertAppointmentAdapter(this,
							m.getEntries());
					timePriceGv.setAdapter(orderAdapter);
					// One or two entries get that many columns, and anything larger gets three;
					// five entries, for example, make two rows of three and two. The first entry's
					// rule is shown straight away.
					int num = m.getEntries().size();
					if (num == 1) {
						timePriceGv.setNumColumns(1);
					} else if (num == 2) {
						timePriceGv.setNumColumns(2);
					} else {
						timePriceGv.setNumColumns(3);
					}
					
					Summary orderDetail = (Summary) orderAdapter.getItem(0);
					if(orderDetail != null) {
						showPriceRule(orderDetail);
					}
			}
		} else if(result instanceof OrderRecord) {
			OrderRecord m = (OrderRecord) result;
			// Only code 0 is handled; other codes leave the loading dialog as onResult already set
			// it.
			if(m.getResultCode() == 0) {
				dismissLoading();
				Intent chatIntent = new Intent(ExpertAppointmentActivity.this, ChatMessateActivity.class);
				startActivity(chatIntent);
			}
		} else if(result instanceof Note) {
			Note m = (Note) result;
			if(TextUtils.isEmpty(m.getText()) || m.getText().equals("0")) {
				showAccessMeetDialog();
			} else {
				showAcceptOrRefuseDialog(true);
			}
		}
	}
	
	/**
	 * Renders the amount followed by the balance in red through Html.fromHtml. A null detail
	 * leaves the rule block at its layout visibility.
	 */
	public void showPriceRule(Summary orderDetail) {
		if(orderDetail != null) {
			priceRuleLl.setVisibility(View.VISIBLE);
			priceRuleContentTv.setText(Html.fromHtml(orderDetail.getAmount() + 
					"<font color=#ff5a60>" + orderDetail.getBalance()+"</font>"));
		}
	}

	/**
	 * Shows the loading dialog and posts the token and meetId to /meet/info. The chat flag is
	 * passed to the parser as setFromCache, and the reply comes back through onResult.
	 */
	public void loadMeetInfo(boolean chat) {
		loadingDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		HashMap<String, String> requestData = new HashMap<String, String>();
		requestData.put("token", PreferenceStore.getString(this, "hjs_user_token"));
		requestData.put("meet_id", meetId);
		MeetDetailParser parser = new MeetDetailParser();
		parser.setFromCache(chat);
		MeetDetailParser meetInfoParser = new MeetDetailParser();
		meetInfoParser.setFromCache(chat);
		HttpClient.getInstance().post(requestQueue, this, "/meet/info",
				requestData, meetInfoParser);
	}
}
