/*
 * Runs the app's main screen: a fragment container switched between a home expert list, a find
 * page and a personal meet page, plus a button that opens a customer-service activity. onCreate
 * binds views, creates fragments, registers a broadcast receiver and starts the first requests.
 * Every HTTP call passes this activity as the ResponseCallback, and onResult branches on the
 * runtime type of the parsed result to update fragments, stored preferences and the static
 * ShareState and ApiConstants fields. ShareState.shareInProgress is set when a login token arrives
 * and gates chat-list access, badge updates and meet-count refreshes. Home paging lives in
 * currentPage, pageCount and loadingHome, which requestHomeData and the Batch branch of onResult
 * must keep in step.
 */
package com.landanor.dakashuo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.AVQuery;
import com.umeng.update.UmengUpdateAgent;
import com.landanor.dakashuo.R;
import com.landanor.dakashuo.application.HjsApplication;
import com.landanor.dakashuo.fragment.MainFindFragment;
import com.landanor.dakashuo.fragment.MainHomeFragment;
import com.landanor.dakashuo.fragment.MainPersonalFragment;

import chat.ChatManager;
import app.common.BadgeUtil;
import app.common.ImageUtils;
import app.common.Logger;
import common.MessageCounter;
import app.common.PreferenceStore;
import app.common.ToastUtil;
import app.config.ApiConstants;
import event.EventReporter;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.Batch;
import app.model.Catalog;
import app.model.ChapterListRecord;
import model.ConfigRecord;
import app.model.FilterRecord;
import app.model.OrderRecord;
import app.model.Query;
import app.model.Report;
import app.model.Section;
import app.model.SlotRecord;
import app.parser.ApplyStatusParser;
import app.parser.BannerListParser;
import app.parser.CategoryParser;
import app.parser.ConsultSettingParser;
import app.parser.ExpertDetailParser;
import app.parser.ExpertListParser;
import app.parser.ExpertPageParser;
import app.parser.MeetListParser2;
import app.parser.MeetTokenParser;
import app.parser.TokenParser;
import app.state.ShareState;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 主页面
 * 
 */
public class MainActivity1 extends BaseActivity implements
		View.OnClickListener, ResponseCallback,
		PlatformActionListener {
	/**
	 * Log tag used by every debug line in this class.
	 */
	private static final String TAG = "MainActivity";
	// Page
	private int currentPage = 0;
	/**
	 * Total home page count from the server; -1 means not yet known, which turns off the
	 * end-of-list check in requestHomeData.
	 */
	private int pageCount = -1;
	/**
	 * Sort value sent with each list request; requestHomeData keeps the previous value when passed
	 * null.
	 */
	private String sortOrder = "0";
	/**
	 * True while a home list request is in flight, so repeated calls do not overlap; only the
	 * Batch branch of onResult clears it.
	 */
	private boolean loadingHome = false;
	// End Page

	private TextView titleView;
	private ImageView backView;

	RadioButton homeTab, findTab, mineTab;
	private Button kefuButton;
	/**
	 * Home and personal fragments are created in initFragments; findFragment stays null until the
	 * find tab is first clicked.
	 */
	private MainHomeFragment homeFragment;
	private MainFindFragment findFragment;
	public MainPersonalFragment personalFragment;
	private FragmentManager fragmentManager;
	private FrameLayout contentLayout;
	private TextView homeTabText, findTabText, kefuTabText, personalTabText;
	private TextView personalMsgCount;
	private View topLayout;
	private ImageView topIcon;
	/**
	 * Both colors are read from resources in initTabs.
	 */
	private int selectedColor, normalColor;
	private ProgressDialog loadingDialog;
	private TextView chatMsgCount;
	/**
	 * Registered in registerReceivers and unregistered in onDestroy.
	 */
	private MessageReceiver messageReceiver;
	private ImageView leftMenuIv;
	private EditText searchEt;
	private GestureDetector gestureDetector;
	private String fallbackTag;
	/**
	 * Intent extra read in onCreate; when present, the user refresh is put off to the first
	 * onRestart, which then clears it so it runs only once.
	 */
	private String chatListFlag;
	private int retryCount;
	private View topBarChatLayout;

	/**
	 * Set once a SlotRecord is handled with the personal fragment present, or a logged-out
	 * FilterRecord arrives; while false, opening the personal tab also calls refreshUser.
	 */
	private boolean userInfoLoaded = false;

	/**
	 * Configures the update agent; ApiConstants.manualUpdate picks between registering two
	 * listener objects built on this activity and a single different call on the agent.
	 */
	private void checkUpdate() {
		UmengUpdateAgent.c(false);
		if (ApiConstants.manualUpdate) {
			UmengUpdateAgent.b(this);
			UmengUpdateAgent.a(new MainActivity1UpdateListener(this));
			UmengUpdateAgent.a(new MainActivity1UpdateButtonListener(this));
		} else {
			UmengUpdateAgent.c(this);
		}
	}

	/**
	 * Checks notification permission through ImageUtils and, when it is off, shows the settings
	 * dialog; onCreate calls it last, after the views are bound.
	 */
	private void checkNotificationEnabled() {
		if (!ImageUtils.isNotificationEnabled(this)) {
			showNotifySettingDialog(this);
			Logger.debug(TAG, "notification is not open");
		} else {
			Logger.debug(TAG, "notification is open");
		}
	}

	/**
	 * Creates the home and personal fragments and runs a transaction on the main_content_fl
	 * container. It must run before initTabs, whose performClick on the home tab reaches onClick,
	 * which uses fragmentManager.
	 */
	private void initFragments() {
		homeFragment = new MainHomeFragment();
		personalFragment = new MainPersonalFragment();

		fragmentManager = getSupportFragmentManager();

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		transaction.a(R.id.main_content_fl, personalFragment)
				.a(R.id.main_content_fl, homeFragment).h();
		transaction.b(personalFragment);
	}

	/**
	 * Binds every view field from activity_main; it needs setContentView to have run first, and
	 * every later setup step reads these fields.
	 */
	private void findViews() {

		topBarChatLayout = findViewById(R.id.top_bar_main_chat_rel);
		backView = (ImageView) findViewById(R.id.top_bar_back_iv);
		contentLayout = ((FrameLayout) findViewById(R.id.main_content_fl));
		homeTab = ((RadioButton) findViewById(R.id.radio_button0));
		findTab = ((RadioButton) findViewById(R.id.radio_button1));
		mineTab = ((RadioButton) findViewById(R.id.radio_button2));
		kefuButton = ((Button) findViewById(R.id.radio_button3));
		topLayout = findViewById(R.id.main_top_layout);
		homeTabText = (TextView) findViewById(R.id.main_radio_btm_1);
		findTabText = (TextView) findViewById(R.id.main_radio_btm_2);
		personalTabText = (TextView) findViewById(R.id.main_radio_btm_3);
		kefuTabText = (TextView) findViewById(R.id.main_radio_btm_4);
		titleView = (TextView) findViewById(R.id.top_bar_txt_tv);
		chatMsgCount = (TextView) findViewById(R.id.main_chat_new_msg_count);
		personalMsgCount = (TextView) findViewById(R.id.main_personal_new_msg_count);

		leftMenuIv = (ImageView) findViewById(R.id.top_bar_left_menu_iv);
		topIcon = (ImageView) findViewById(R.id.top_bar_icon_iv);
		searchEt = (EditText) findViewById(R.id.home_left_menu_search_expert_et);
	}

	/**
	 * Attaches this activity as click listener to the tabs and top bar, then sets the initial top
	 * bar and tab label colors.
	 */
	private void initTabs() {
		topBarChatLayout.setVisibility(View.VISIBLE);
		topBarChatLayout.setOnClickListener(this);
		homeTab.setOnClickListener(this);
		findTab.setOnClickListener(this);
		kefuButton.setOnClickListener(this);
		topLayout.setOnClickListener(this);
		backView.setOnClickListener(this);
		mineTab.setOnClickListener(this);
		titleView.setVisibility(View.INVISIBLE);
		topIcon.setVisibility(View.VISIBLE);

		titleView.setTextColor(getResources().getColor(R.color.main_color));
		topLayout.setBackgroundColor(getResources()
				.getColor(R.color.main_color));
		// performClick calls onClick straight away, before the colors below are read.
		homeTab.performClick();
		selectedColor = getResources().getColor(R.color.main_color);
		homeTabText.setTextColor(selectedColor);
		normalColor = getResources().getColor(R.color.white);

		leftMenuIv.setVisibility(View.VISIBLE);
		leftMenuIv.setOnClickListener(this);
	}

	/**
	 * Only logs: when logged in and on the home tab, it records whether the stored
	 * is_user_open_notification value equals 1, which the Report branch of onResult sets to -1
	 * when there are no notices.
	 */
	private void logUnreadNotice() {
		if (ShareState.shareInProgress && currentTab == 1) {
			if (PreferenceStore.getInt(this,"is_user_open_notification")==1) {
				Logger.debug(TAG, "will show UncaughtMeetDialog");
			} else {
				Logger.debug(TAG, "not show UncaughtMeetDialog");
			}
		}
	}

	/**
	 * 注册一些广播接收器
	 */
	private void registerReceivers() {
		// Actions come from string resources plus one literal action; every matching broadcast is
		// handed to MessageReceiver.
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(getString(R.string.REGISTER_SUCCESS_MESSAGE));
		filter.addAction(getString(R.string.RES_RECIEVE_MESSAGE));
		filter.addAction(getString(R.string.KEFU_RECIEVE_MESSAGE));
		filter.addAction(getString(R.string.KEFU_LOGIN));
		filter.addAction(getString(R.string.DO_REQUEST));
		filter.addAction(getString(R.string.DOM_REQUEST));
		filter.addAction("receive_new_order_info_msg");
		registerReceiver(messageReceiver, filter);
	}

	/**
	 * Top bar layout for the home tab: the chat entry and logo are shown, while the back arrow,
	 * cover count and title are hidden.
	 */
	private void showHomeTopBar() {
		findViewById(R.id.top_bar_cover_new_msg_count_tv).setVisibility(
				View.GONE);
		topBarChatLayout.setVisibility(View.VISIBLE);
		backView.setVisibility(View.GONE);
		titleView.setVisibility(View.INVISIBLE);
		titleView.setTextColor(getResources().getColor(R.color.white));
		topIcon.setVisibility(View.VISIBLE);
		topLayout.setBackgroundResource(R.color.main_color);
	}

	/**
	 * Connects the chat manager only when a user id is stored; onDestroy calls logout on the same
	 * manager.
	 */
	private void bindPushUser() {
		String uid = PreferenceStore.getString(this, "hjs_user_uid");
		if (!TextUtils.isEmpty(uid)) {
			ChatManager.getInstance().connect(uid);
		}
	}

	/**
	 * Reports the logined_active event only when a token is stored, tagged with this activity's
	 * local class name.
	 */
	private void requestLoggedActive() {
		String token = PreferenceStore.getString(this, "hjs_user_token");
		if (!TextUtils.isEmpty(token))// logined
		{
			Logger.debug("BaseActivity", "request logined_active");
			EventReporter.sendEvent(this, "logined_active", getLocalClassName());
		}
	}

	/**
	 * Builds a push aimed only at the current device's installation id, with an action and a
	 * custom_msg field. Errors from JSONObject.put are swallowed, and the send result goes to
	 * MainActivity1SendCallback.
	 */
	private void sendTestPush() {
		AVPush push = new AVPush();
		AVQuery<AVInstallation> query = AVInstallation.getQuery();
		query.whereEqualTo("installationId", AVInstallation
				.getCurrentInstallation().getInstallationId());
		push.setQuery(query);
		JSONObject object = new JSONObject();
		try {
			object.put("action", "com.landanor.dakashuo.receive.push.msg");
			object.put("custom_msg", "自定义消息 hah ");
		} catch (Exception e) {
		}
		push.setData(object);
		push.setPushToAndroid(true);
		push.sendInBackground(new MainActivity1SendCallback(this));
	}

	Dialog notifyDialog;
	Dialog loginDialog;
	Dialog guideDialog;

	/**
	 * Shown from the top bar chat entry when not logged in. Sizing divides before multiplying, so
	 * a 1080x1920 screen gives width 1080/5*4 = 864 and height 1920/4 = 480.
	 */
	private void showLoginDialog() {
		loginDialog = new Dialog(this, R.style.DialogTheme);
		View view = LayoutInflater.from(this).inflate(R.layout.unlogin, null);
		loginDialog.setContentView(view);
		Button confirmButton = (Button) view.findViewById(R.id.confirm_btn);
		Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);
		confirmButton.setOnClickListener(new MainActivity1OpenKefuListener(this));
		cancelButton.setOnClickListener(new MainActivity1DismissMenuListener(this));
		Window dialogWindow = loginDialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		params.width = ApiConstants.screenWidth / 5 * 4;
		params.height = ApiConstants.screenHeight / 4;
		dialogWindow.setAttributes(params);
		loginDialog.setCanceledOnTouchOutside(false);
		loginDialog.show();
	}

	/**
	 * Shown when the chat-list result is empty. On a 1080x1920 screen it is 864 wide and 1920/5*2
	 * = 768 high; its three controls each get their own listener class.
	 */
	private void showGuideDialog() {
		guideDialog = new Dialog(this, R.style.DialogTheme);
		View view = LayoutInflater.from(this).inflate(R.layout.guide_dialog,
				null);
		guideDialog.setContentView(view);
		Button confirmButton = (Button) view.findViewById(R.id.confirm_btn);
		Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);
		ImageView closeIv = (ImageView) view
				.findViewById(R.id.dialog_account_info_close_iv);
		closeIv.setOnClickListener(new MainActivity1DismissXListener(this));
		confirmButton.setOnClickListener(new MainActivity1OpenKefuDismissListener(this));
		cancelButton.setOnClickListener(new MainActivity1DismissPerformListener(this));
		Window dialogWindow = guideDialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		params.width = ApiConstants.screenWidth / 5 * 4;
		params.height = ApiConstants.screenHeight / 5 * 2;
		dialogWindow.setAttributes(params);
		guideDialog.setCanceledOnTouchOutside(false);
		guideDialog.show();
	}

	/**
	 * Starts a user lookup through SSO only when the platform is not valid or has no stored user
	 * id; the outcome reaches onComplete, onError or onCancel, which only log.
	 */
	private void authorizeSso(Platform plat) {
		if (!plat.isValid() || TextUtils.isEmpty(plat.getDb().getUserId())) {
			plat.setPlatformActionListener(this);
			plat.SSOSetting(true);
			plat.showUser(null);
		}
	}

	/**
	 * Creates a new dialog only when none is showing, so nested requests do not stack dialogs; the
	 * final false argument makes it non-cancelable, so it stays until dismissLoading.
	 */
	public void showLoading() {
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		}
	}

	/**
	 * 顶部搜索条
	 */
	public void showSearchBar() {
		topBarChatLayout.setVisibility(View.GONE);
		findViewById(R.id.top_bar_cover_new_msg_count_tv).setVisibility(
				View.VISIBLE);
		backView.setVisibility(View.VISIBLE);
		topLayout.setBackgroundResource(R.color.white);
		chatMsgCount.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.top_bar_right_search_iv)
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Simulated click on the find tab; onClick ignores it when the find tab is already current.
	 */
	public void selectFindTab() {
		findTab.performClick();
	}

	public void noop() {
	}

	Dialog meetDialog;
	/**
	 * Set by the Report branch of onResult to the summed notice count.
	 */
	public int newMeetCount = 0;
	/**
	 * String flag, "0" or "1", that lets the Report branch send handler message 0 at most once
	 * until onCreate sets it back to "0".
	 */
	private String meetDialogShown = "0";

	/**
	 * Builds the meet dialog only if none is showing. Its width is two thirds of the screen, e.g.
	 * 1080/3*2 = 720, and its dismiss listener is MainActivity1DismissListener.
	 */
	public void showMeetDialog() {
		if (meetDialog == null || !meetDialog.isShowing()) {
			meetDialog = new Dialog(this, R.style.DialogTheme);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_uncaughtmeet, null);
			meetDialog.setContentView(view);
			Button caughtButton = (Button) view.findViewById(R.id.caught_bt);
			ImageView closeView = (ImageView) view
					.findViewById(R.id.dialog_uncaughtmeet_close);
			caughtButton.setOnClickListener(new MainActivity1NotifyAllowListener(this));
			closeView.setOnClickListener(new MainActivity1NotifyDenyListener(this));
			Window dialogWindow = meetDialog.getWindow();
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			params.width = ApiConstants.screenWidth / 3 * 2;
			dialogWindow.setAttributes(params);
			meetDialog.setCanceledOnTouchOutside(false);
			meetDialog.setOnDismissListener(new MainActivity1DismissListener(this));
			meetDialog.show();
		}
	}

	public void setCurrentPage(int page) {
		currentPage = page;
	}

	/**
	 * Receives message 0 from the Report branch of onResult; what it does with it is defined in
	 * MainActivity1Handler.
	 */
	Handler handler = new MainActivity1Handler(this);

	/**
	 * Dismisses any dialog already showing before building a new one, so at most one of these is
	 * shown at a time. It is 4/5 of the screen wide, and dismissal goes to
	 * MainActivity1UpdateDialogDismissListener.
	 */
	public void showNotifySettingDialog(Activity activity) {
		if (notifyDialog != null && notifyDialog.isShowing()) {
			notifyDialog.dismiss();
		}
		notifyDialog = new Dialog(this, R.style.DialogTheme);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_notifycation_setting, null);
		notifyDialog.setContentView(view);
		Button confirmButton = (Button) view
				.findViewById(R.id.dialog_notifycation_setting_confirm_btn);
		Button cancelButton = (Button) view
				.findViewById(R.id.dialog_notifycation_setting_cancel_btn);
		confirmButton
				.setOnClickListener(new MainActivity1AppSettingsListener(this));
		cancelButton.setOnClickListener(new MainActivity1UpdateDialogClickListener(this));
		Window dialogWindow = notifyDialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		params.width = ApiConstants.screenWidth / 5 * 4;
		dialogWindow.setAttributes(params);
		notifyDialog.setCanceledOnTouchOutside(false);
		notifyDialog
				.setOnDismissListener(new MainActivity1UpdateDialogDismissListener(
						this));
		notifyDialog.show();
	}

	/**
	 * Inner class, so runOnUiThread belongs to the enclosing activity; the work is handed to
	 * MainActivity1ReceiverTask, which gets this receiver and the intent.
	 */
	class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			Logger.debug(TAG, "--------------onReceive--------------");
			runOnUiThread(new MainActivity1ReceiverTask(this, intent));
		}
	}

	/**
	 * Top bar for the find and personal tabs: a white title on the main color, with the logo
	 * hidden and the chat entry shown.
	 */
	private void showTopTitle(String title) {
		topBarChatLayout.setVisibility(View.VISIBLE);
		backView.setVisibility(View.GONE);
		topIcon.setVisibility(View.INVISIBLE);
		topLayout.setBackgroundResource(R.color.main_color);
		findViewById(R.id.top_bar_cover_new_msg_count_tv).setVisibility(
				View.GONE);
		titleView.setTextColor(getResources().getColor(R.color.white));
		titleView.setVisibility(View.VISIBLE);
		titleView.setTextColor(Color.WHITE);
		titleView.setText(title);
	}

	public interface RefreshCallback {
		public void refresh();
	}

	@Override
	public void onResult(Object result) {
		Logger.debug(TAG, "requestSuccess");
		dismissLoading();
		// Home expert list page, answering requestHomeData.
		if (result instanceof Batch) {// 首页
			homeFragment.hideLoading();
			Batch batch = (Batch) result;
			if (batch.getResultCode() == 0) {
				String page = batch.getPage();
				// Empty or literal "null" values leave the page fields unchanged; any other
				// non-numeric text would make parseInt throw.
				if (!TextUtils.isEmpty(page) && !"null".equals(page)) {
					currentPage = Integer.parseInt(page);
				}
				String allPage = batch.getAllPage();
				if (!TextUtils.isEmpty(allPage) && !"null".equals(allPage)) {
					pageCount = Integer.parseInt(allPage);
				}
				Logger.debug(TAG, "request MainExpertData success");
				// Only page 1 is passed with the true flag and scrolled to the top; later pages
				// are passed with false.
				if (currentPage == 1) {
					homeFragment.setItems(batch.getOrders(), true);// 刷新
					homeFragment.scrollToTop();
				} else {
					homeFragment.setItems(batch.getOrders(), false);
				}
				// Reaching the last page, e.g. page 3 of 3, calls postRefresh, and the next
				// requestHomeData then stops without sending a request.
				if (currentPage == pageCount) {
					homeFragment.postRefresh();
				}
			} else {
				Logger.debug(TAG, "request MainExpertData failed");
				// Undoes the increment made in requestHomeData so a retry asks for the same page;
				// dropping back to 0 also resets the total to unknown.
				currentPage--;
				if (currentPage == 0) {
					pageCount = -1;
				}
				ToastUtil.showToast(this, batch.getMessage(),
						Toast.LENGTH_SHORT);
			}

			// Cleared on both success and failure, so the next scroll can request again.
			loadingHome = false;
			homeFragment.stopLoadMore();
			homeFragment.stopRefresh();

		} else if (result instanceof Query) {// 首页广告
			Query ad = (Query) result;
			// A limit of 0 counts as success here; any other value clears the ads and shows
			// getFilter as a toast.
			if (ad.getLimit() == 0) {
				homeFragment.setAds(ad.getResults());
			} else {
				homeFragment.clearAds();
				Toast.makeText(this, ad.getFilter(), Toast.LENGTH_SHORT).show();
			}
		} else if (result instanceof ChapterListRecord) {
			// Opens ChatListActivity only when getAllPage is non-empty and not "0" and the page
			// list is non-empty; otherwise the guide dialog is shown.
			ChapterListRecord record = (ChapterListRecord) result;
			if (record.getResultCode() == 0) {
				String status = record.getAllPage();
				if (TextUtils.isEmpty(status)
						|| status.equals("0")
						|| record.getPages() == null
						|| record.getPages().size() == 0) {
					showGuideDialog();
				} else {
					startActivity(new Intent(this, ChatListActivity.class));
				}
			} else {
				ToastUtil.showToast(this, record.getMessage(),
						Toast.LENGTH_SHORT);
			}
		} else if (result instanceof SlotRecord) {
			// Stores getUrl as the share title and getDescription as the share description; an
			// owner value of "0" turns shareSuccess off. Every success path ends in
			// requestMeetCount(false).
			SlotRecord record = (SlotRecord) result;
			if (record.getResultCode() == 0) {
				String isOpenShare = record.getOwner();

				ShareState.shareTitle = record.getUrl();
				ShareState.shareDesc = record.getDescription();
				if (personalFragment == null) {
					requestMeetCount(false);
				} else {
					personalFragment.setNameText(ShareState.shareDesc);
					personalFragment.setTitleText(ShareState.shareTitle);
					if (TextUtils.equals(isOpenShare, "0")) {
						ShareState.shareSuccess = false;
						personalFragment.showDisabledState();
						requestMeetCount(false);
					} else {
						ShareState.shareSuccess = true;
						personalFragment.showEnabledState();
						requestMeetCount(false);
					}
					userInfoLoaded = true;
				}
			} else {
				Toast.makeText(this, record.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		} else if (result instanceof FilterRecord) {
			final FilterRecord record = (FilterRecord) result;
			// isEnabled picks between two modes. In the enabled mode a code of 0 stores the token,
			// marks login and fetches user info, and any other code just marks logged out without
			// touching the UI.
			if (record.isEnabled()) {
				if (record.getResultCode() == 0) {
					PreferenceStore.putString(this,
							"hjs_user_token", record.getAuthor());
					Logger.debug(TAG, "check power login token received");
					ShareState.shareInProgress = true;

					requestUserInfo();// 请求用户信息并做处理
				} else {
					ShareState.shareInProgress = false;
				}
			} else {
				// Without the personal fragment nothing happens in this mode. Code 0 logs in and
				// updates the fragment, code 1 shows the logged-out state silently and marks user
				// info as loaded, and any other code also shows the server message.
				if (personalFragment != null) {
					if (record.getResultCode() == 0) {
						PreferenceStore.putString(this,
								"hjs_user_token", record.getAuthor());
						Logger.debug(TAG, "check power login token received");
						ShareState.shareInProgress = true;
						personalFragment.setLoggedIn(true);
						requestUserInfo();
					} else if (record.getResultCode() == 1) {
						userInfoLoaded = true;
						personalFragment.setNameText("点击登录");
						personalFragment.setLoggedIn(false);
						ShareState.shareInProgress = false;
					} else {
						Toast.makeText(this, record.getMessage(),
								Toast.LENGTH_SHORT).show();
						personalFragment.setNameText("点击登录");
						personalFragment.setLoggedIn(false);
						ShareState.shareInProgress = false;
					}
				}
			}
		} else if (result instanceof Report) {
			// Meet-count report. A summary of "1" while on the home tab triggers handler message 0
			// once, guarded by meetDialogShown.
			Report report = (Report) result;
			if (report.getResultCode() == 0) {
				if (personalFragment != null) {
					personalFragment.showReport(report);
				}
				if (!TextUtils.isEmpty(report.getSummary())
						&& report.getSummary().equals("1") && currentTab == 1) {
					if (meetDialogShown.equals("0")) {
						handler.sendEmptyMessage(0);
						meetDialogShown = "1";
					}

				}

				// Footer, signature and header are stored as expert_new, user_new and expert_run,
				// then summed into the notice count.
				String important = report.getFooter();
				String newOrder = report.getSignature();
				String chatOrder = report.getHeader();
				PreferenceStore
						.putString(this, "expert_new", important);
				PreferenceStore.putString(this,
						"expert_run", chatOrder);
				PreferenceStore.putString(this, "user_new",
						newOrder);

				// Empty strings are skipped, so "2", "" and "3" give 5; non-numeric text would
				// make parseInt throw.
				int noticeCount = 0;
				if (!TextUtils.isEmpty(important)) {
					noticeCount += Integer.parseInt(important);
				}
				if (!TextUtils.isEmpty(newOrder)) {
					noticeCount += Integer.parseInt(newOrder);
				}
				if (!TextUtils.isEmpty(chatOrder)) {
					noticeCount += Integer.parseInt(chatOrder);
				}

				String uid = PreferenceStore.getString(this, "hjs_user_uid");
				// Runs only when logged in; with no stored uid, the badge is the notice count
				// alone.
				if (ShareState.shareInProgress) {
					// the badge also counts the stored chat messages of this user
					BadgeUtil.setBadgeCount(this, !TextUtils.isEmpty(uid)
							? PreferenceStore.getInt(HjsApplication.getInstance(), uid) + noticeCount
							: noticeCount);
				}
				newMeetCount = noticeCount;
				// With no notices, the personal count is hidden, any meet dialog is dismissed and
				// the preference read by logUnreadNotice is set to -1.
				if (noticeCount <= 0) {
					PreferenceStore.putInt(this,
							"is_user_open_notification", -1);
					Logger.debug(TAG, "the new meet all count ==0");
					personalMsgCount.setVisibility(View.INVISIBLE);
					if (meetDialog != null) {
						meetDialog.dismiss();
					}
				} else {
					Logger.debug(TAG, "the new meet all count > 0 ");
					personalMsgCount.setVisibility(View.VISIBLE);
					personalMsgCount.setText(String.valueOf(noticeCount));
					logUnreadNotice();
				}

			}
		} else if (result instanceof OrderRecord) {
			// Opens the chat message screen whatever the record holds.
			OrderRecord order = (OrderRecord) result;
			startActivity(new Intent(this, ChatMessateActivity.class));
		} else if (result instanceof Catalog) {
			Catalog catagories = (Catalog) result;

			// findFragment is created in the find-tab branch of onClick before requestExpertTypes
			// is sent from there.
			if (catagories.getResultCode() == 0) {
				findFragment.setCategoryData(catagories);
			} else {
				ToastUtil.showToast(this, catagories.getMessage(),
						Toast.LENGTH_SHORT);
			}
		} else if (result instanceof Section) {
			Section sectionRecord = (Section) result;
			// Only errors are acted on, by showing the server message.
			if (sectionRecord.getResultCode() != 0) {
				ToastUtil.showToast(this, sectionRecord.getMessage(),
						Toast.LENGTH_SHORT);
			}
		} else if (result instanceof ConfigRecord) {
			ConfigRecord configRecord = (ConfigRecord) result;
			// Copies server settings into static ApiConstants fields. slot39 and slot41 get "="
			// plus the app version appended, e.g. "x" with version 1.0 gives "x=1.0". slot29
			// becomes the home empty-list text, and a non-zero code changes nothing.
			if (configRecord.getResultCode() == 0) {
				ApiConstants.slot26 = configRecord.getSlot26();
				ApiConstants.slot25 = configRecord.getSlot25();
				ApiConstants.slot27 = configRecord.getSlot27();
				ApiConstants.slot28 = configRecord.getSlot28();
				ApiConstants.slot30 = configRecord.getSlot30();
				ApiConstants.slot31 = configRecord.getSlot31();
				ApiConstants.slot32 = configRecord.getSlot32();
				ApiConstants.slot34 = configRecord.getSlot34();
				ApiConstants.slot33 = configRecord.getSlot33();
				ApiConstants.slot35 = configRecord.getSlot35();
				ApiConstants.slot36 = configRecord.getSlot36();
				ApiConstants.slot37 = configRecord.getSlot37();
				ApiConstants.slot38 = configRecord.getSlot38();

				ApiConstants.slot39 = configRecord.getSlot39()
						+ ("=" + getAppVersion());
				ApiConstants.slot40 = configRecord.getSlot40();

				ApiConstants.slot41 = configRecord.getSlot41()
						+ ("=" + getAppVersion());
				ApiConstants.slot42 = configRecord.getSlot42();
				ApiConstants.slot43 = configRecord.getSlot43();
				ApiConstants.slot44 = configRecord.getSlot44();
				ApiConstants.slot45 = configRecord.getSlot45();
				ApiConstants.slot46 = configRecord.getSlot46();
				ApiConstants.slot47 = configRecord.getSlot47();
				ApiConstants.slot48 = configRecord.getSlot48();
				homeFragment.setEmptyText(configRecord.getSlot29());

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(TAG, "onactivity_result:" + requestCode + "|"
				+ resultCode);
		if (resultCode == 22) {
			boolean shareSuccess = ShareState.shareSuccess;
		} else if (resultCode != 39 && resultCode == 32) {
			requestUserInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCancel(Platform plat, int arg1) {
		Logger.debug(TAG, "wei xin login cancel");
	}

	/**
	 * Current tab: 1 home, 2 find, 3 personal, -1 after opening the customer-service screen. It
	 * starts at 1, and each tab branch in onClick is skipped when its tab is already current.
	 */
	int currentTab = 1;

	/**
	 * Branches on the clicked view. After the customer-service button sets -1, the next click on
	 * any tab, even the one still visible, runs that tab's branch again.
	 */
	@Override
	public void onClick(View view) {
		if (view == homeTab && currentTab != 1) {
			// The home branch resets paging here and ends with requestHomeData("0"), so returning
			// to home always reloads page 1.
			resetPaging();
			Logger.debug("a", "a");
			currentTab = 1;
			if (homeFragment == null) {
				homeFragment = new MainHomeFragment();
			}
			requestMeetCount(false);

			homeFragment.showLoading();

			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			if (findFragment != null) {
				transaction.b(findFragment);
			}
			if (personalFragment != null) {
				transaction.b(personalFragment);
			}
			if (!homeFragment.v()) {
				transaction
						.a(R.id.main_content_fl, homeFragment)
						.i();
			} else {
				transaction.c(homeFragment).i();
			}

			// The selected label gets #ff5a60 and the others #999999; every tab branch repeats
			// this pattern.
			homeTabText.setTextColor(Color.parseColor("#ff5a60"));
			findTabText.setTextColor(Color.parseColor("#999999"));
			personalTabText.setTextColor(Color.parseColor("#999999"));
			kefuTabText.setTextColor(Color.parseColor("#999999"));

			MainActivity1.this.showHomeTopBar();
			titleView.setTextColor(getResources().getColor(R.color.main_color));
			titleView.getPaint().setFakeBoldText(true);
			topBarChatLayout.setVisibility(View.VISIBLE);

			if (findFragment != null) {
				findFragment.closeSearch();
			}

			updateNewMsgCount(true);

			requestHomeData("0");
		} else if (view == findTab && currentTab != 2) {// 全部类目

			// The find branch shows the loading dialog, which the first onResult from either of
			// the two requests below dismisses.
			showTopTitle("发现");
			currentTab = 2;
			if (findFragment == null) {
				findFragment = new MainFindFragment();
			}
			findFragment.onRefreshDone();

			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			if (homeFragment != null) {
				transaction.b(homeFragment);
			}
			if (personalFragment != null) {
				transaction.b(personalFragment);
			}
			if (!findFragment.v()) {
				transaction.a(R.id.main_content_fl, findFragment)
						.i();
			} else {
				transaction.c(findFragment).i();
			}

			homeTabText.setTextColor(Color.parseColor("#999999"));
			findTabText.setTextColor(Color.parseColor("#ff5a60"));
			personalTabText.setTextColor(Color.parseColor("#999999"));
			kefuTabText.setTextColor(Color.parseColor("#999999"));
			showLoading();
			requestExpertTypes();
			requestHotTopics();
		} else if (view == mineTab && currentTab != 3) {
			// The personal branch calls refreshUser only until user info has loaded once, but
			// calls requestUserInfo on every switch.
			currentTab = 3;
			if (personalFragment == null) {
				personalFragment = new MainPersonalFragment();
			}
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			if (homeFragment != null) {
				transaction.b(homeFragment);
			}
			if (findFragment != null) {
				transaction.b(findFragment);
			}
			if (!personalFragment.v()) {
				transaction
						.a(R.id.main_content_fl,
								personalFragment).i();
			} else {
				transaction.c(personalFragment)
						.i();
			}

			homeTabText.setTextColor(Color.parseColor("#999999"));
			findTabText.setTextColor(Color.parseColor("#999999"));
			personalTabText.setTextColor(Color.parseColor("#ff5a60"));
			kefuTabText.setTextColor(Color.parseColor("#999999"));
			showTopTitle("约见");
			if (findFragment != null) {
				findFragment.closeSearch();
			}

			updateNewMsgCount(true);
			if (personalFragment != null) {
				personalFragment.onTabShown();
			}
			if (!userInfoLoaded) {
				refreshUser("1");
			}

			requestUserInfo();
		} else if (view == kefuButton && currentTab != 4) {
			// 转到客服界面
			currentTab = -1;
			kefuTabText.setTextColor(Color.parseColor("#ff5a60"));
			Intent intent = new Intent(this, KefuActivity.class);
			startActivity(intent);
		} else if (view == topBarChatLayout) {
				// Logged in opens the chat list by request; otherwise the login dialog is shown.
				if(ShareState.shareInProgress){
					requestChatList();
				}else{
					showLoginDialog();
				}
			} else if (view == topLayout) {

			} else if (view == leftMenuIv) {
				// Opens expert search with poi "3".
				Intent intent = new Intent(this, FindExpertActivity.class);
				intent.putExtra("poi", "3");
				startActivity(intent);
			} else if (view == backView) {
				// Leaves the find page's search mode and restores its titled top bar.
				if (findFragment != null) {
					backView.setVisibility(View.GONE);
					showTopTitle("发现");
					updateNewMsgCount(true);
					findFragment.closeSearch();
				}
			}
	}

	/**
	 * Sends the stored token with the meet and chat ids to /meet/startChat, parsed by
	 * MeetTokenParser; the result comes back through onResult.
	 */
	public void startChat(String meetId,String chatId){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", PreferenceStore.getString(this,
				"hjs_user_token"));
		params.put("meet_id", meetId);
		params.put("chat_id", chatId);
		HttpClient.getInstance()
				.request(requestQueue, this,
						"/meet/startChat", params,
						new MeetTokenParser());
		
	}
	/**
	 * Opens expert detail with request code 21, passing the id as a string.
	 */
	public void openExpertDetail(int expertId) {
		Intent detailIntent = new Intent(this, ExpertDetailActivity.class);
		
		detailIntent.putExtra("expert_id", String.valueOf(expertId));
		startActivityForResult(detailIntent, 21);
	}

	/**
	 * Puts paging back to its start state, page 0 with an unknown total.
	 */
	public void resetPaging() {
		currentPage = 0;
		pageCount = -1;
	}

	/**
	 * Example: from page 0 with total -1, a call sends page 1; once the server reports 3 pages,
	 * later calls send 2 and 3, and at page 3 of 3 postRefresh is called instead. Calls made while
	 * a request is in flight are ignored, though a non-null order still replaces the sort value.
	 */
	public void requestHomeData(String order) {
		Logger.debug(TAG, "requestHomeData currPage:" + currentPage
				+ "| mHomePageCount:" + pageCount);
		if (order != null) {
			sortOrder = order;
		}
		if (!loadingHome) {
			if (currentPage >= pageCount && pageCount != -1) {
				homeFragment.postRefresh();
			} else {
				loadingHome = true;
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("sort", sortOrder);
				currentPage += 1;
				params.put("page", currentPage + "");
				HttpClient.getInstance()
						.request(requestQueue, this,
								"/expert/list", params, new ExpertListParser());
			}
		}
	}

	/**
	 * Resets only the page, not the total, so with 3 known pages the next request is page 1 with
	 * sort "0".
	 */
	public void reloadFromFirstPage() {
		currentPage = 0;
		requestHomeData("0");
	}

	/**
	 * Asks for the next home page with sort "0" without resetting paging.
	 */
	public void hasPendingNotifications() {
		requestHomeData("0");
	}

	/**
	 * The flag reaches the parser through setEnabled before the /meet/count request is sent with
	 * the stored token.
	 */
	public void requestMeetCount(boolean showdialog) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token",
				PreferenceStore.getString(this, "hjs_user_token"));
		ApplyStatusParser parser = new ApplyStatusParser();
		parser.setEnabled(showdialog);
		HttpClient.getInstance().request(requestQueue, this,
				"/meet/count", params, parser);
	}

	/**
	 * Sends /meet/case with no parameters, parsed by BannerListParser.
	 */
	public void requestMeetCase() {
		HashMap<String, String> params = new HashMap<String, String>();
		HttpClient.getInstance()
				.request(requestQueue, this,
						"/meet/case", params, new BannerListParser());
	}

	/**
	 * Shows the loading dialog and asks for the first chat-list page only.
	 */
	public void requestChatList() {
		showLoading();
		String token = PreferenceStore.getString(this,
				"hjs_user_token");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("page", "1");
		HttpClient
				.getInstance()
				.request(requestQueue, this,
						"/meet/chatList", params,
						new MeetListParser2());
	}

	/**
	 * Sends nothing when no token is stored. Passing "oncreate" sets the parser count to 10; any
	 * other value keeps the parser's default.
	 */
	public void refreshUser(String s) {
		HashMap<String, String> params = new HashMap<String, String>();
		String token = PreferenceStore.getString(this,
				"hjs_user_token");
		if (!TextUtils.isEmpty(token)) {
			params.put("request_net_retry_time", "3");
			params.put("token", token);
			TokenParser p = new TokenParser();
			if (TextUtils.equals(s, "oncreate")) {
				p.setCount(10);
			}
			HttpClient.getInstance()
					.request(requestQueue, this,
							"/user/refresh", params, p);
		}
	}

	/**
	 * Fixed type and argu values select the category list shown on the find tab.
	 */
	public void requestExpertTypes() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "0");
		params.put("argu", "1");
		HttpClient
				.getInstance()
				.request(requestQueue, this,
						"/expert/typeList", params,
						new CategoryParser());
	}

	/**
	 * Sends the stored token and uid as they are, without checking that either is present.
	 */
	public void requestUserInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		String token = PreferenceStore.getString(this,
				"hjs_user_token");
		String uid = PreferenceStore.getString(this,
				"hjs_user_uid");
		params.put("token", token);
		params.put("uid", uid);
		HttpClient.getInstance().request(requestQueue, this,
				"/user/info", params, new ExpertDetailParser());
	}

	public void requestCommonInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		String token = PreferenceStore.getString(this,
				"hjs_user_token");
		params.put("token", token);
		HttpClient
				.getInstance()
				.request(requestQueue, this,
						"/meet/commonInfo", params,
						new ConsultSettingParser());
	}

	/**
	 * Page sent by requestHotTopics; nothing in this class assigns it, so it stays 1.
	 */
	private int hotTopicPage = 1;

	public void requestHotTopics() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", hotTopicPage + "");
		HttpClient
				.getInstance()
				.request(requestQueue, this,
						"/expert/hotTopic", params,
						new ExpertPageParser());
	}

	/**
	 * Safe to call when no dialog exists or it is already hidden.
	 */
	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private boolean autoRefresh = true;

	/**
	 * Returns the manifest version name, or "1.0" when the package lookup fails; the ConfigRecord
	 * branch appends it to two settings.
	 */
	public String getAppVersion() {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 16384);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException ex) {
		}
		return "1.0";
	}

	/**
	 * When true, releasing the back key finishes the activity directly.
	 */
	boolean exitOnBack = false;

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		// Login success is only logged; the returned data is not stored.
		Logger.debug(TAG, "weixin login success and data:" + arg2.toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chatListFlag = getIntent().getStringExtra("to_chat_list_flag");
		// 启动友盟服务
		checkUpdate();// 检测新版本
		setContentView(R.layout.activity_main);

		initFragments();

		findViews();

		registerReceivers();

		initTabs();

		if (TextUtils.isEmpty(chatListFlag)) {
			refreshUser("oncreate");
		}

		bindPushUser();
		requestLoggedActive();

		checkNotificationEnabled();

		Logger.debug(TAG, "main activity oncreate");

		meetDialogShown = "0";
	}

	@Override
	protected void onDestroy() {
		ChatManager.getInstance().logout();
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}

		if (notifyDialog != null) {
			notifyDialog.dismiss();
			notifyDialog = null;
		}

		if (loginDialog != null) {
			if (loginDialog.isShowing()) {
				loginDialog.dismiss();
			}
			loginDialog = null;
		}

		if (guideDialog != null) {
			if (guideDialog.isShowing()) {
				guideDialog.dismiss();
			}
			guideDialog = null;
		}

		if (meetDialog != null && meetDialog.isShowing()) {
			meetDialog.dismiss();
		}
		dismissLoading();

		Logger.debug(TAG, "ondestory");
		super.onDestroy();
	}

	@Override
	public void onError(Platform plat, int arg1, Throwable throwable) {
		Logger.debug(TAG, "wei xin login error");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.debug(TAG, "on back key up");
			if (exitOnBack) {
				Logger.debug(TAG, "on back key up 2");
				this.finish();
				return true;
			}
		}
		

		if (ShareState.shareInProgress) {
			BadgeUtil.setBadgeCount(this,
					ImageUtils.getUnreadCount(this));
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onRestart() {
		Logger.debug(TAG, "main activity onrestart");
		if (ShareState.shareInProgress) {
			requestMeetCount(false);
		}
		if (!TextUtils.isEmpty(chatListFlag)) {
			refreshUser("oncreate");
			chatListFlag = null;
		}
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateNewMsgCount(true);
		if (findFragment != null && currentTab == 2) {
			findFragment.resumeRefresh();
		}
		
	}

	/**
	 * Logged in: the count is the per-uid stored count plus the MessageCounter unread count, e.g.
	 * 2 + 3 shows 5, and zero hides the label. Logged out: only the MessageCounter count is used,
	 * and the personal count is hidden.
	 */
	private void updateNewMsgCount(boolean refresh) {
		if (ShareState.shareInProgress) {
			String uid = PreferenceStore
					.getString(this, "hjs_user_uid");
			int count = PreferenceStore.getInt(HjsApplication.getInstance(), uid);
			Logger.debug(TAG, "refresh and new msg count:" + count);
			count += MessageCounter.getInstance()
					.getUnreadCount();
			if (count > 0) {
				chatMsgCount.setVisibility(View.VISIBLE);
				chatMsgCount.setText(count + "");
			} else {
				chatMsgCount.setVisibility(View.INVISIBLE);
			}
		} else {
			int unread = MessageCounter.getInstance()
					.getUnreadCount();
			if (unread > 0) {
				chatMsgCount.setVisibility(View.VISIBLE);
				chatMsgCount.setText(unread + "");
			} else {
				chatMsgCount.setVisibility(View.INVISIBLE);
			}
			personalMsgCount.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onStart() {
		// Puts the customer-service label back to grey, because its click turns it selected before
		// opening KefuActivity.
		kefuTabText.setTextColor(Color.parseColor("#999999"));
		super.onStart();
	}


}
