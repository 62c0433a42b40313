/*
 * The app's main screen. It hosts three fragments (home, find and personal) in one container and
 * switches them through bottom tabs, with `currentTab` tracking the selected tab. It also loads
 * the home expert list page by page, refreshes the login token and user info, and polls meet
 * counts for badges. Every network request passes this activity as its callback, so `onResult`
 * receives all responses and dispatches on the result's runtime type. It updates the fragments,
 * the static flags in `ShareState` and the static strings in `ApiConstants`.
 * `ShareState.shareInProgress` acts as the logged-in flag throughout. `currentPage`,
 * `homePageCount` and `loadingHome` together gate the home paging.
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
import android.graphics.drawable.Drawable;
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
import android.view.View.OnClickListener;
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

import app.chat.ChatManager;
import app.common.BadgeUtil;
import app.common.ImageUtils;
import app.common.Logger;
import app.common.PreferenceStore;
import app.common.ToastUtil;
import app.config.ApiConstants;
import app.common.EventReporter;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.Batch;
import app.model.ChapterListRecord;
import app.model.FilterRecord;
import app.model.OrderRecord;
import app.model.ProfileRecord;
import app.model.Query;
import app.model.Report;
import app.model.SlotRecord;
import app.parser.ApplyStatusParser;
import app.parser.BannerListParser;
import app.parser.ConsultSettingParser;
import app.parser.ExpertDetailParser;
import app.parser.ExpertListParser;
import app.parser.MeetListParser2;
import app.parser.MeetTokenParser;
import app.parser.TokenParser;
import app.state.ShareState;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.AVQuery;
import com.umeng.update.UmengUpdateAgent;
import com.landanor.dakashuo.R;
import com.landanor.dakashuo.application.HjsApplication;
import com.landanor.dakashuo.fragment.MainHomeFragment;
import com.landanor.dakashuo.fragment.MainPersonalFragment;
import com.landanor.dakashuo.fragment.NewMainFindFragment;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the tabs and top bar, as the response callback for every
 * `HttpClient` request it sends, and as the listener for third-party platform authorization.
 */
public class MainActivity extends BaseActivity implements
        OnClickListener, ResponseCallback, PlatformActionListener {
	private static final String TAG = "MainActivity";
	RadioButton homeRadioButton;
	RadioButton chatRadioButton;
	RadioButton meRadioButton;
	private Button kefuButton;
	private ImageView backImageView;
	private TextView titleTextView;
	private FrameLayout contentLayout;
	NewMainFindFragment findFragment;
	public MainPersonalFragment personalFragment ;
	private MainHomeFragment homeFragment;
	private FragmentManager fragmentManager;
	private TextView homeTabText;
	private TextView chatTabText;
	private TextView meTabText;
	private TextView kefuTabText;
	private View topLayout;// 布局，主要设置背景颜色
	private ImageView topIconImageView;
	private int mainColor;
	private int whiteColor;
	private ProgressDialog progressDialog;
	/**
	 * Sum of the three meet counters from the latest successful count response, written in
	 * `onResult`.
	 */
	public int newMeetCount = 0;
	private TextView chatNewMsgCount;
	private TextView personalNewMsgCount;
	private MessageReceiver receiver;
	private GestureDetector gestureDetector;
	private ImageView leftMenuImageView;
	/**
	 * Last home page requested or loaded. `requestHomeData` increments it before sending, and a
	 * failed response decrements it again, so 0 means no page yet.
	 */
	private int currentPage = 0;// 首页数据加载页
	/**
	 * Total home pages reported by the server. While it is -1, the end-of-list check in
	 * `requestHomeData` is skipped and a request is always sent.
	 */
	private int homePageCount = -1;// 首页数据总页码，-1 代表尚未加载

	/**
	 * Sort value sent with every home list request. It stays as it is when `requestHomeData` is
	 * passed null.
	 */
	private String currentSort = "0";// 首页当前排序方式
	private View topBarChatLayout;

	/**
	 * True from the moment a list request is sent until its response arrives. While it is set,
	 * further `requestHomeData` calls are dropped, so pages cannot overlap or be skipped.
	 */
	private boolean loadingHome = false;
	private EditText searchEditText;
	private String lastSearchKey;
	/**
	 * Set once the personal tab has received a user-info or login-state answer. Until then,
	 * opening that tab also requests a token refresh.
	 */
	private boolean personalLoaded = false;
	/**
	 * Intent extra read in `onCreate`. When it is non-empty, `onCreate` skips the token refresh
	 * and `onRestart` performs it once, then clears the flag.
	 */
	private String toChatListFlag;
	private int retryCount;
	/**
	 * When true, releasing the back key finishes the activity in `onKeyUp`.
	 */
	boolean exitOnBack = false;

	/**
	 * 1 is home, 2 is find, 3 is personal, and -1 follows opening customer service. Each tab
	 * branch in `onClick` runs only when this differs from that tab's value.
	 */
	int currentTab = 1;
	/**
	 * Receives message 0 from the meet-count branch of `onResult`, at most once per `onCreate`.
	 */
	Handler handler = new MainActivityHandler(this);

	/**
	 * 检查APP更新
	 */
	private void checkAppUpdate() {
		// Both branches depend on `ApiConstants.IS_FORCED_UPDATE`; only the forced branch passes
		// the two listener objects built around this activity.
		UmengUpdateAgent.c(false);
		if(!ApiConstants.IS_FORCED_UPDATE){
			UmengUpdateAgent.c(this);
		}else{
			UmengUpdateAgent.b(this);
			UmengUpdateAgent.a(new MainActivityUpdateListener(this));
			UmengUpdateAgent.a(new MainActivityUpdateButtonListener(this));
		}
	}
	
	private void checkNotificationSetting(){
		// When the notification check reports disabled, the settings dialog is shown at startup;
		// otherwise only a log line is written.
		boolean enable = ImageUtils.isNotificationEnabled(this);
		if(!enable){
			this.showNotifyDialog(this);
			Logger.debug(TAG, "notification is not open");
		}else{
			Logger.debug(TAG, "notification is open");
		}
	}
	/**
	 * String flag, "0" or "1". It is reset to "0" in `onCreate` and set to "1" after the handler
	 * message is sent, so that message goes out once per creation.
	 */
	private String mainDataLoaded = "0";

	private void initFragments() {
		// Both fragments are added to the same container in one transaction; home is added last of
		// the two.
		homeFragment = new MainHomeFragment();
		personalFragment = new MainPersonalFragment();
		 fragmentManager= getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.main_content_fl, personalFragment)
				.add(R.id.main_content_fl, homeFragment)
				.commit();
		transaction.hide(personalFragment);
	}

	private void initViews() {
		// Runs after `setContentView` in `onCreate`, because `findViewById` needs the inflated
		// layout. Every later method that touches these fields depends on this having run.
		topBarChatLayout = findViewById(R.id.top_bar_main_chat_rel);//聊天界面
		backImageView = (ImageView) findViewById(R.id.top_bar_back_iv);
		contentLayout = (FrameLayout) findViewById(R.id.main_content_fl);//无内容，待填充
		homeRadioButton = (RadioButton) findViewById(R.id.radio_button0);//首页
		chatRadioButton = (RadioButton) findViewById(R.id.radio_button1);//发现
		meRadioButton = (RadioButton) findViewById(R.id.radio_button2);//约见
		kefuButton = (Button) findViewById(R.id.radio_button3);//客服
		topLayout = findViewById(R.id.main_top_layout);
		homeTabText = (TextView) findViewById(R.id.main_radio_btm_1);
		chatTabText = (TextView) findViewById(R.id.main_radio_btm_2);
		meTabText = (TextView) findViewById(R.id.main_radio_btm_3);
		kefuTabText = (TextView) findViewById(R.id.main_radio_btm_4);
		titleTextView = (TextView) findViewById(R.id.top_bar_txt_tv);
		chatNewMsgCount = (TextView) findViewById(R.id.main_chat_new_msg_count);
		personalNewMsgCount = (TextView) findViewById(R.id.main_personal_new_msg_count);
		leftMenuImageView = (ImageView) findViewById(R.id.top_bar_left_menu_iv);
		topIconImageView = (ImageView) findViewById(R.id.top_bar_icon_iv);
		searchEditText = ((EditText)findViewById(R.id.home_left_menu_search_expert_et));
	}

	private void setupMainViews() {
		topBarChatLayout.setVisibility(View.VISIBLE);
		topBarChatLayout.setOnClickListener(this);

		homeRadioButton.setOnClickListener(this);
		chatRadioButton.setOnClickListener(this);
		kefuButton.setOnClickListener(this);
		topLayout.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		meRadioButton.setOnClickListener(this);

		titleTextView.setVisibility(View.INVISIBLE);
		topIconImageView.setVisibility(View.VISIBLE);
		titleTextView.setTextColor(this.getResources().getColor(
				R.color.main_color));
		topLayout.setBackgroundColor(this.getResources().getColor(
				R.color.main_color));
		// The click goes through `onClick`, whose home branch runs only when `currentTab` is not
		// already 1.
		homeRadioButton.performClick();
		mainColor = this.getResources().getColor(R.color.main_color);
		homeTabText.setTextColor(mainColor);
		whiteColor = this.getResources().getColor(R.color.white);
		leftMenuImageView.setVisibility(View.VISIBLE);
		leftMenuImageView.setOnClickListener(this);
	}

	private void checkMeetDialog() {
		// Runs only when logged in and on the home tab. It reads the stored preference that the
		// zero-count branch of `onResult` sets to -1, and only logs which case applies.
		if (ShareState.shareInProgress && currentTab == 1) {
			// 已经登录
			int alreadyDislog = PreferenceStore.getInt(this,
					"is_user_open_notification");
			if (alreadyDislog == 1) {
				// 已经打开提示框
				Logger.debug(TAG, "will show UncaughtMeetDialog");
			} else {
				Logger.debug(TAG, "not show UncaughtMeetDialog");
			}
		}
	}

	private void registerMessageReceiver() {// 监听新消息
		// One receiver instance handles every action below. It is unregistered in `onDestroy`, so
		// a second registration without that would leak it.
		receiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(getString(R.string.REGISTER_SUCCESS_MESSAGE));
		filter.addAction(getString(R.string.RES_RECIEVE_MESSAGE));
		filter.addAction(getString(R.string.KEFU_RECIEVE_MESSAGE));
		filter.addAction(getString(R.string.KEFU_LOGIN));
		filter.addAction(getString(R.string.DO_REQUEST));
		filter.addAction(getString(R.string.DOM_REQUEST));
		filter.addAction("receive_new_order_info_msg");
		filter.addAction(getString(R.string.FIND_PERFORM));
		filter.addAction(getString(R.string.UPDATE_TITLE));
		this.registerReceiver(receiver, filter);
	}

	private void resetTopBarForHome() {
		// Restores the home look of the top bar: chat entry visible, back arrow and title hidden,
		// logo icon shown, main-color background. The home branch of `onClick` then recolors the
		// title.
		findViewById(R.id.top_bar_cover_new_msg_count_tv).setVisibility(
				View.GONE);
		topBarChatLayout.setVisibility(View.VISIBLE);
		backImageView.setVisibility(View.GONE);
		titleTextView.setVisibility(View.INVISIBLE);
		titleTextView.setTextColor(getResources().getColor(R.color.white));
		topIconImageView.setVisibility(View.VISIBLE);
		topLayout.setBackgroundResource(R.color.main_color);
	}

	private void registerPushUid() {
		String uid = PreferenceStore.getString(this, "hjs_user_uid");
		// Connects the chat manager only when a user id is stored; `onDestroy` logs it out again.
		if(!TextUtils.isEmpty(uid)){
			ChatManager.getInstance().connect(uid);
		}
	}

	private void requestLoginActive() {
		String token = PreferenceStore.getString(this,
				"hjs_user_token");
		// The event is reported with this activity's class name, and only when a token is stored,
		// that is, for a returning logged-in user.
		if(!TextUtils.isEmpty(token)){
			Logger.debug("BaseActivity", "request logined_active");
			EventReporter.reportEvent(this, "logined_active",
					getLocalClassName());
		}
	}

	private void sendCustomPush(){
		AVPush push = new AVPush();
		// The query matches only this device's installation id, so the push is addressed back to
		// the current device.
		AVQuery<AVInstallation> query = AVInstallation.getQuery();
		query.whereEqualTo("installationId", AVInstallation.getCurrentInstallation().getInstallationId());
		push.setQuery(query);
		JSONObject object = new JSONObject();
		try {
			object.put("action", "com.landanor.dakashuo.receive.push.msg");
			// The payload carries an action string and a text field; the background send reports
			// through `MainActivitySendCallback`.
			object.put("custom_msg", "自定义消息 hah ");
		} catch (Exception e) {

		}
		push.setData(object);
		push.setPushToAndroid(true);
		push.sendInBackground(new MainActivitySendCallback(this));
	}
	private void showUnloginDialog() {
		// Shown from `onClick` when the top-bar chat entry is tapped without a login. The confirm
		// button opens customer service and cancel dismisses, through the two listeners built
		// around this activity.
		unloginDialog = new Dialog(this, R.style.DialogTheme);
		LayoutInflater inflater = LayoutInflater.from(this);
		View decorView = inflater.inflate(R.layout.unlogin, null);
		unloginDialog.setContentView(decorView);
		// 初始化控件
		Button kefuButton = (Button) decorView.findViewById(R.id.confirm_btn);
		Button cancelButton = (Button) decorView.findViewById(R.id.cancel_btn);

		kefuButton.setOnClickListener(new MainActivityOpenKefuListener(this));
		cancelButton.setOnClickListener(new MainActivityDismissMenuListener(this));

		Window dialogWindow = unloginDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		// Integer division runs before the multiply. A 1080-pixel screen gives 1080/5=216, times 4
		// is 864; a 1079-pixel screen gives 215×4=860. The height is a quarter, so 1920 gives 480.
		lp.width = ApiConstants.SCREEN_WIDTH / 5 * 4; // 宽度
		lp.height = ApiConstants.SCREEN_HEIGHT / 4; // 高度
		dialogWindow.setAttributes(lp);
		unloginDialog.setCanceledOnTouchOutside(false);
		unloginDialog.show();
	}
	
	private void showGuideDialog() {
		// Shown by `onResult` when the chat list comes back empty. It has three controls (close
		// icon, confirm and cancel), each bound to its own listener.
		guideDialog = new Dialog(this, R.style.DialogTheme);
		LayoutInflater inflater = LayoutInflater.from(this);
		View decorView = inflater.inflate(R.layout.guide_dialog, null);
		guideDialog.setContentView(decorView);
		// 初始化控件
		Button kefuButton = (Button) decorView.findViewById(R.id.confirm_btn);
		Button cancelButton = (Button) decorView.findViewById(R.id.cancel_btn);
		ImageView closeIcon= (ImageView) decorView.findViewById(R.id.dialog_account_info_close_iv);

		closeIcon.setOnClickListener(new MainActivityDismissXListener(this));
		kefuButton.setOnClickListener(new MainActivityOpenKefuDismissListener(this));
		cancelButton.setOnClickListener(new MainActivityDismissPerformListener(this));

		Window dialogWindow = guideDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		lp.width = ApiConstants.SCREEN_WIDTH / 5 * 4; // 宽度
		// Two fifths of the screen height, computed as 1920/5=384, times 2 is 768.
		lp.height = ApiConstants.SCREEN_HEIGHT / 5 * 2; // 高度
		dialogWindow.setAttributes(lp);
		guideDialog.setCanceledOnTouchOutside(false);
		guideDialog.show();
	}
	
	/**
	 * These dialog references persist so `onDestroy` can dismiss any dialog still showing before
	 * the window goes away.
	 */
	Dialog uncaughtMeetDialog;
	Dialog notifyDialog ;
	Dialog unloginDialog ;
	
	Dialog guideDialog ;
	/**
	 * 未录用情况提示框
	 */
	public void showUncaughtMeetDialog() {
		// Returning early while one is showing keeps repeated calls from stacking several copies.
		if(uncaughtMeetDialog != null && uncaughtMeetDialog.isShowing()){
			return;
		}
		uncaughtMeetDialog = new Dialog(this, R.style.DialogTheme);
		LayoutInflater inflater = LayoutInflater.from(this);
		View decorView = inflater.inflate(R.layout.dialog_uncaughtmeet, null);
		uncaughtMeetDialog.setContentView(decorView);
		// 初始化控件
		Button notifyAllow =  (Button)decorView.findViewById(R.id.caught_bt);
		ImageView closeIcon= (ImageView) decorView.findViewById(R.id.dialog_uncaughtmeet_close);
		notifyAllow.setOnClickListener(new MainActivityNotifyAllowListener(this));
		closeIcon.setOnClickListener(new MainActivityNotifyDenyListener(this));

		Window dialogWindow = uncaughtMeetDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		// Only the width is set, two thirds of the screen: 1080/3=360, times 2 is 720. The height
		// keeps the window's existing value.
		lp.width = ApiConstants.SCREEN_WIDTH / 3*2; // 宽度

		dialogWindow.setAttributes(lp);
		uncaughtMeetDialog.setCanceledOnTouchOutside(false);
		uncaughtMeetDialog.setOnDismissListener(new MainActivityDismissListener(this));
		uncaughtMeetDialog.show();
	}

	private void setTabDrawable(RadioButton radioButton, int drawable) {
		// `setCompoundDrawables` draws nothing without bounds, so the drawable is bounded to its
		// minimum size first, then placed above the tab text.
		Drawable drawble = getResources().getDrawable(drawable);
		drawble.setBounds(0, 0, drawble.getMinimumWidth(),
				drawble.getMinimumHeight());// 设置边界
		radioButton.setCompoundDrawables(null, drawble, null, null);
	}

	private void authorizePlatform(Platform platform) {
		// Nothing happens when the platform is already valid with a stored user id. Otherwise this
		// activity becomes its listener and a user request starts; the results reach `onComplete`,
		// `onError` or `onCancel`, which only log.
		if (platform.isValid() && !TextUtils.isEmpty(platform.getDb().getUserId())) {

		} else {//没授权过可以拉起
			platform.setPlatformActionListener(this);
			platform.SSOSetting(true);
			platform.showUser(null);
		}
	}

	void refreshNewMsgCount(boolean count) {
		// When logged in, the chat badge shows the stored per-user count plus the chat unread
		// count, so 2 stored plus 3 unread shows "5". When logged out, only the unread count is
		// shown and the personal badge is hidden. A total of 0 hides the chat badge.
		if (ShareState.shareInProgress) {
			String uid = PreferenceStore.getString(this, "hjs_user_uid");
			
			int storeCount = PreferenceStore.getInt(HjsApplication.getInstance(), uid);
			Logger.debug("MainActivity", "refresh and new msg count:"+storeCount);
			// The unread count comes from `app.common.ChatManager`, a different class from the
			// imported `app.chat.ChatManager` used for connect and logout.
			int unreadCount = app.common.ChatManager.getInstance().getUnreadCount();
			int totalCount = storeCount + unreadCount;
			if (totalCount > 0) {
				chatNewMsgCount.setVisibility(View.VISIBLE);
				chatNewMsgCount.setText(totalCount+"");
			} else {
				chatNewMsgCount.setVisibility(View.INVISIBLE);
			}
		} else {
			int unreadCount = app.common.ChatManager.getInstance().getUnreadCount();
			if (unreadCount > 0) {
				chatNewMsgCount.setVisibility(View.VISIBLE);
				chatNewMsgCount.setText(unreadCount+"");
			} else {
				chatNewMsgCount.setVisibility(View.INVISIBLE);
			}
			personalNewMsgCount.setVisibility(View.INVISIBLE);
		}
	}

	
	final void showFindExpertTab(String filter) {
		// Filters "0", "1" and "2" each set their own title; any other value leaves the title
		// unchanged. A null filter throws `NullPointerException` at this call.
		if(filter.equals("0")){
			showTopBarTitle("查找全部大咖");
		}else if(filter.equals("1")){
			showTopBarTitle("查找单次请教大咖");
		}else if(filter.equals("2")){
			showTopBarTitle("查找长期指导大咖");
		}
		
		currentTab = 2;
		// The find fragment is created lazily on first use and kept afterwards. It is added once
		// and shown on later visits, while the other two fragments are hidden.
		if(findFragment==null){
			findFragment = new NewMainFindFragment();
		}
		findFragment.selectFirstTab();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		if (homeFragment != null)
			transaction.hide(homeFragment);
		if (personalFragment != null) {
			transaction.hide(personalFragment);
		}

		if (!findFragment.isAdded()) {
			transaction.add(R.id.main_content_fl,
					findFragment).commitAllowingStateLoss();
		} else {
			transaction.show(findFragment).commitAllowingStateLoss();
		}

		homeTabText.setTextColor(Color.parseColor("#999999"));
		chatTabText.setTextColor(Color.parseColor("#ff5a60"));
		meTabText.setTextColor(Color.parseColor("#999999"));
		kefuTabText.setTextColor(Color.parseColor("#999999"));

		setTabDrawable(chatRadioButton, R.drawable.main_chat_red);
		setTabDrawable(homeRadioButton, R.drawable.main_home_no_clicked);
		setTabDrawable(meRadioButton, R.drawable.main_me_no_clicked);
	}
	
	
	private void showTopBarTitle(String title) {// 发现界面 约见界面
		// Shared top-bar setup for the find and personal tabs: the title text replaces the logo
		// icon, and the message-count cover view is hidden.
		topBarChatLayout.setVisibility(View.VISIBLE);
		backImageView.setVisibility(View.GONE);
		topIconImageView.setVisibility(View.INVISIBLE);
		topLayout.setBackgroundResource(R.color.main_color);
		findViewById(R.id.top_bar_cover_new_msg_count_tv).setVisibility(
				View.GONE);
		titleTextView.setTextColor(getResources().getColor(R.color.white));
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setText(title);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before anything else so the token refresh below can be skipped when the activity
		// was opened with this flag.
		toChatListFlag = getIntent().getStringExtra("to_chat_list_flag");
		checkAppUpdate();
		
		// Must precede `initViews`, and the views must exist before `setupMainViews` attaches
		// listeners and clicks the home tab.
		setContentView(R.layout.activity_main);
		initFragments();
		initViews();

		registerMessageReceiver();
		setupMainViews();
		// Without the flag, the refresh runs here with the "oncreate" source; with it, the same
		// refresh is deferred to `onRestart`.
		if(TextUtils.isEmpty(toChatListFlag)){
			requestUserRefresh("oncreate");
		}
		registerPushUid();
		requestLoginActive();
		checkNotificationSetting();
		Logger.debug("MainActivity", "main activity oncreate");
		mainDataLoaded = "0";
		
	}

	@Override
	protected void onDestroy() {
		// Logs the chat connection out, unregisters the receiver and dismisses every dialog before
		// calling the superclass, so no dialog outlives the window.
		ChatManager.getInstance().logout();
		if (receiver != null)
			unregisterReceiver(receiver);
		if (notifyDialog != null) {
			notifyDialog.dismiss();
			notifyDialog = null;
		}
		if(unloginDialog != null){
			if(unloginDialog.isShowing()){
				unloginDialog.dismiss();
			}
			unloginDialog = null;
		}
		if(guideDialog != null){
			if(guideDialog.isShowing()){
				guideDialog.dismiss();
			}
			guideDialog =null;
		}
		if (uncaughtMeetDialog != null && uncaughtMeetDialog.isShowing()) {
			uncaughtMeetDialog.dismiss();
		}
		dismissProgressDialog();
		Logger.debug(TAG, "ondestory");
		super.onDestroy();
	}

	/**
	 * 自定义的广播接收器
	 */
	class MessageReceiver extends BroadcastReceiver {
		final MainActivity activity = MainActivity.this;

		@Override
		public void onReceive(Context context, final Intent intent) {
			Logger.debug(TAG, "--------------onReceive--------------");
			
			runOnUiThread(new MainActivityReceiverTask(this, intent));
		}
	}

	public interface Callback {
		void call();
	}

	public void selectChatTab() {
		// Goes through `onClick`, so the find tab is shown only when `currentTab` is not already
		// 2.
		chatRadioButton.performClick();
	}

	public void onKefuLogin() {
	}

	public void showNotifyDialog(Activity activity){
		// Any dialog of this kind that is showing is dismissed before a new one replaces the
		// field, so only one stays on screen.
		if (notifyDialog != null) {
			if(notifyDialog.isShowing()){
				notifyDialog.dismiss();
			}
		}
		notifyDialog = new Dialog(this,
				R.style.DialogTheme);
		LayoutInflater inflater = LayoutInflater.from(this);
		View decorView = inflater.inflate(R.layout.dialog_notifycation_setting,
				null);
		notifyDialog.setContentView(decorView);
		Button confirmButton = (Button) decorView
				.findViewById(R.id.dialog_notifycation_setting_confirm_btn);
		Button cancelButton = (Button) decorView
				.findViewById(R.id.dialog_notifycation_setting_cancel_btn);
		confirmButton
				.setOnClickListener(new MainActivityAppSettingsListener(this));
		cancelButton.setOnClickListener(new MainActivityUpdateDialogClickListener(this));

		Window dialogWindow = notifyDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		// 4/5 of the screen width, computed as width/5*4. The dismiss listener is attached before
		// `show` so it fires however the dialog closes.
		lp.width = ApiConstants.SCREEN_WIDTH / 5 * 4; // 宽度
		dialogWindow.setAttributes(lp);
		notifyDialog.setCanceledOnTouchOutside(false);
		notifyDialog.setOnDismissListener(new MainActivityUpdateDialogDismissListener(this));
		notifyDialog.show();
	}

	/**
	 * 按用户角色打开约见列表，处理未处理的约见
	 */
	void enableNotifications() {
		openMeetListByRole();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void hasPendingNotifications() {
		// Only sends a home list request with sort "0"; it returns nothing and checks nothing.
		requestHomeData("0");
	}

	@Override
	public void onResult(Object result) {
		Logger.debug(TAG, "requestSuccess");
		dismissProgressDialog();
		if (result instanceof Batch) {
			homeFragment.hideLoading();
			Batch batch = (Batch) result;
			// On result code 0, the page and total strings are parsed; empty values or the text
			// "null" keep the previous numbers. A non-numeric value throws
			// `NumberFormatException`.
			if(batch.getResultCode() == 0){
			String page = batch.getPage();
			if (!TextUtils.isEmpty(page)
					&& !"null".equals(page)) {
				currentPage = Integer.parseInt(page);
			}
			String countString = batch.getAllPage();
			if (!TextUtils.isEmpty(countString)
					&& !"null".equals(countString)) {
				homePageCount = Integer.parseInt(countString);
			}
			Logger.debug("MainActivity", "request MainExpertData success");
			// Page 1 goes to the fragment with true and scrolls to the top; every later page is
			// passed with false.
			if (currentPage == 1) {
				homeFragment.setItems(batch.getOrders(), true);
				homeFragment.scrollToTop();
			} else {
				homeFragment.setItems(batch.getOrders(), false);
			}
			
			// Reaching the last page, for example page 5 of 5, triggers `postRefresh` just as
			// `requestHomeData` does when asked past the end.
			if (currentPage == homePageCount) {
				homeFragment.postRefresh();
			}
			}else {
				Logger.debug(TAG, "request MainExpertData failed");
				// `requestHomeData` incremented the page before sending, so a failure rolls it
				// back: a failed page 3 leaves 2. When the first page fails, the page returns to 0
				// and the total to -1, so the next request is not blocked by a stale total.
				currentPage = currentPage - 1;
				if(currentPage ==0){
					homePageCount = -1;
				}
				ToastUtil.showToast(this, batch.getMessage(), Toast.LENGTH_SHORT);
			}
			// Cleared on success and failure alike; otherwise `requestHomeData` would drop every
			// later request.
			loadingHome = false;
			homeFragment.stopLoadMore();
			homeFragment.stopRefresh();
		} else if (result instanceof Query) {
			Query query = (Query) result;
			// A limit of 0 means the results are shown as ads. Any other limit clears the ads and
			// toasts the filter text.
			if (query.getLimit() == 0) {
				homeFragment.setAds(query.getResults());
			} else {
				homeFragment.clearAds();
				Toast.makeText(this, query.getFilter(), Toast.LENGTH_SHORT)
						.show();
			}
		} else if (result instanceof ChapterListRecord) {
			ChapterListRecord chapterRecord = (ChapterListRecord) result;
			if(chapterRecord.getResultCode()==0){
				String dataCount = chapterRecord.getAllPage();
				// An empty or "0" total, or a null or empty page list, shows the guide dialog
				// instead of opening the chat list screen.
				if (TextUtils.isEmpty(dataCount) || dataCount.equals("0")
						|| chapterRecord.getPages() == null
						|| chapterRecord.getPages().size() == 0) {
					showGuideDialog();
				} else {
					Intent intent = new Intent(this,ChatListActivity.class);
					startActivity(intent);
				}
			}else{
				ToastUtil.showToast(this, chapterRecord.getMessage(), Toast.LENGTH_SHORT);
			}
		}else if(result instanceof ProfileRecord){
			ProfileRecord owRecord = (ProfileRecord) result;
			if(owRecord.getResultCode()==0){
				String owner = owRecord.getOwner();
				// The user-info URL and description are kept in `ShareState` and used as the
				// personal avatar and name. If the personal fragment is null, only the meet count
				// is requested.
				ShareState.shareTitle = owRecord.getUrl();
				ShareState.shareDesc = owRecord.getDescription();
				
				if(personalFragment==null){
					requestMeetCount(false);
				}else{
					personalFragment.setUserName(ShareState.shareDesc);
					personalFragment.loadIcon(ShareState.shareTitle);
					
					// An owner value other than "0" sets `shareSuccess` and shows all meet items;
					// "0" clears it and shows only part. Both paths request the meet count and
					// mark the personal tab as loaded.
					if(!TextUtils.equals(owner, "0")){
						ShareState.shareSuccess = true;
						personalFragment.showAllMeetItems();
						requestMeetCount(false);
					}else{
						ShareState.shareSuccess = false;
						personalFragment.showPartialMeetItems();
						requestMeetCount(false);
					}
					personalLoaded = true;
				}

			}else{
				Toast.makeText(this, owRecord.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}else if (result instanceof FilterRecord) {
			FilterRecord filterRecord = (FilterRecord) result;
			// On the enabled path, code 0 stores the new token, marks the user logged in and
			// fetches user info, and any other code marks them logged out; the personal fragment
			// is not touched.
			if (filterRecord.isEnabled()) {
				if (filterRecord.getResultCode() == 0) {
					String token = filterRecord.getAuthor();
					PreferenceStore.putString2(
							this, "hjs_user_token", token);
					Logger.debug("MainActivity", "check power login token:"+token);
					ShareState.shareInProgress = true;
					requestUserInfo();
				} else {
					ShareState.shareInProgress = false;
				}
			} else {
				// On the other path, nothing happens unless the personal fragment exists. Code 0
				// logs in as above and updates the fragment, code 1 logs out silently, and any
				// other code shows the server message and then logs out.
				if (personalFragment != null) {
					if (filterRecord.getResultCode() == 0) {
						String token = filterRecord.getAuthor();
						PreferenceStore.putString2(
								this, "hjs_user_token", token);
						Logger.debug("MainActivity", "check power login token:"+token);
						ShareState.shareInProgress = true;
						personalFragment.updateLoginState(true);
						requestUserInfo();
						
					} else if (filterRecord.getResultCode() == 1) {
						personalLoaded = true;
						personalFragment.setUserName("点击登录");
						personalFragment.updateLoginState(false);
						ShareState.shareInProgress = false;
					} else {
						Toast.makeText(this, filterRecord.getMessage(),
								Toast.LENGTH_SHORT).show();
						personalFragment
								.setUserName("点击登录");
						personalFragment.updateLoginState(false);
						ShareState.shareInProgress = false;
					}
				}
			}

		} else if (result instanceof Report) {
			Report report = (Report) result;
			if (report.getResultCode() == 0) {
				if (personalFragment != null) {
					personalFragment.updateMeetCounts(report);
				}

				// Summary "1", on the home tab and with no message sent yet in this creation,
				// posts handler message 0 once and then flips `mainDataLoaded`.
				if (!TextUtils.isEmpty(report
						.getSummary())
						&& report.getSummary().equals(
								"1") && currentTab==1 && mainDataLoaded.equals("0")) {
					 handler.sendEmptyMessage(0);
					 mainDataLoaded = "1";
				}

				String expertNum = report.getFooter();
				String userNum = report.getSignature();
				String myMeetNum = report.getHeader();

				// The three counters are stored as received, then summed with empty strings
				// counted as 0. For example, "2", "" and "1" give 3, while a non-numeric value
				// throws.
				PreferenceStore.putString2(this, "expert_new",
						expertNum);
				PreferenceStore.putString2(this, "expert_run",
						myMeetNum);
				PreferenceStore.putString2(this, "user_new",
						userNum);

				int t1 = 0;
				if (!TextUtils.isEmpty(expertNum)) {
					t1 = Integer.parseInt(expertNum);
				}
				int t2 = 0;
				if (!TextUtils.isEmpty(userNum)) {
					t2 = Integer.parseInt(userNum);
				}
				int t3 = 0;
				if (!TextUtils.isEmpty(myMeetNum)) {
					t3 = Integer.parseInt(myMeetNum);
				}
				int total = t1 + t2 + t3;
				
				String uid = PreferenceStore.getString(this, "hjs_user_uid");
				// Only when logged in, the app badge becomes the stored per-user count plus this
				// total, for example 4 + 3 = 7. Without a stored user id, it is the total alone.
				if(ShareState.shareInProgress){
					// 角标数量包含本地存储的未读数，约见计数不包含
					BadgeUtil.setBadgeCount(this, !TextUtils.isEmpty(uid)
							? PreferenceStore.getInt(HjsApplication.getInstance(), uid) + total
							: total);
				}

				this.newMeetCount = total;
				// A total of 0 or less writes -1 to the notification preference, hides the
				// personal badge and dismisses the uncaught-meet dialog if one exists. Otherwise
				// the total is shown and `checkMeetDialog` runs.
				if (total <= 0) {
					PreferenceStore.putInt2(this,
							"is_user_open_notification", -1);
					Logger.debug("MainActivity", "the new meet all count ==0");

					personalNewMsgCount.setVisibility(View.INVISIBLE);
					if (uncaughtMeetDialog != null) {
						uncaughtMeetDialog.dismiss();
					}
				} else {
					Logger.debug("MainActivity", "the new meet all count > 0 ");
					personalNewMsgCount.setVisibility(View.VISIBLE);
					personalNewMsgCount.setText(total + "");
					checkMeetDialog();
				}
			}
		} else if (result instanceof OrderRecord) {
			OrderRecord orderRecord = (OrderRecord) result;
			// The record's fields are not read; any `OrderRecord` simply opens the chat message
			// screen.
			Intent chatIntent = new Intent(this, ChatMessateActivity.class);
			startActivity(chatIntent);

		} else if (result instanceof SlotRecord) {
			SlotRecord record = (SlotRecord) result;
			// On code 0, numbered slots are copied into static `ApiConstants` strings that other
			// screens read.
			if (record.getResultCode() == 0) {
				ApiConstants.SINGLE_MEET_DESC = record.getSlot26();
				ApiConstants.HELP_RANGE_DESC = record.getSlot25();
				ApiConstants.USER_REGISTER_REMIND = record.getSlot27();
				ApiConstants.TIME_RANGE_DESC = record.getSlot28();
				ApiConstants.CHAT_REMIND = record.getSlot30();
				ApiConstants.INTRO_PLACEHOLD = record.getSlot31();
				ApiConstants.QUESTION_PLACEHOLD = record.getSlot32();
				ApiConstants.PERIOD_INVALID = record.getSlot34();
				ApiConstants.CHAT_TYPE_DESC = record.getSlot33();
				ApiConstants.PAY_DESC = record.getSlot35();
				ApiConstants.PRE_FINISH_DESC = record.getSlot36();
				ApiConstants.THANK_WORDS = record.getSlot37();
				ApiConstants.NEED_HELP = record.getSlot38();
				// Two help links get "=" and the app version appended, so a slot value ending in a
				// parameter name with version "1.0" becomes that value plus "=1.0".
				ApiConstants.HELP_URL = record.getSlot39()+"="+getAppVersionName();
				ApiConstants.HELP_MEET_URL = record.getSlot40();
				ApiConstants.HELP_PERIOD_URL = record.getSlot41()+"="+getAppVersionName();
				ApiConstants.HELP_INVOICE_URL = record.getSlot42();
				ApiConstants.EXPERT_CONFIRM_REMIND = record.getSlot43();
				ApiConstants.USER_CONFIRM_REMIND = record.getSlot44();
				ApiConstants.PERIOD_MEET_DESC = record.getSlot45();
				ApiConstants.NEW_MEET_REMIND = record.getSlot46();
				ApiConstants.REGISTER_REMIND = record.getSlot47();
				ApiConstants.USER_DETAIL_REMIND = record.getSlot48();
				
				ApiConstants.QUESTION_TYPE = record.getSlot01();
				ApiConstants.BANK_NAME = record.getSlot02();
				ApiConstants.RECOMMEND_EXPERT = record.getSlot03();
				ApiConstants.BANK_ACCOUNT_NAME = record.getSlot04();
				ApiConstants.BANK_ACCOUNT_ID = record.getSlot05();
				ApiConstants.USER_INFO_REMIND = record.getSlot06();
				ApiConstants.MEET_REMIND = record.getSlot07();
				ApiConstants.HELP_RANGE = record.getSlot08();
				ApiConstants.EXPERT_NOT_AVAILABLE = record.getSlot09();
				ApiConstants.TIME_RANGE = record.getSlot10();
				ApiConstants.CHAT_TYPE = record.getSlot11();
				ApiConstants.EXPERT_COUNT = record.getSlot12();
				ApiConstants.PAY = record.getSlot13();
				ApiConstants.PRE_FINISH = record.getSlot14();
				ApiConstants.HELP_DESC = record.getSlot15();
				ApiConstants.USER_PERIOD_DESC = record.getSlot16();
				ApiConstants.EXPERT_PERIOD_DESC = record.getSlot17();
				ApiConstants.PERIOD_MEET_TIME = record.getSlot18();
				ApiConstants.PERIOD_MEET_FRE = record.getSlot19();
				ApiConstants.PERIOD_MEET_SCALE = record.getSlot20();
				ApiConstants.LESSON_NEW_DESC = record.getSlot21();
				ApiConstants.PERIOD_MEET_REMIND = record.getSlot23();
				ApiConstants.LESSON_MEET_DESC = record.getSlot22();
				// Slot 29 becomes the home empty-list text, and the expert count gets a "+"
				// suffix, so "500" shows as "500+".
				homeFragment.setEmptyText(record.getSlot29());
				homeFragment.setTotalNum(ApiConstants.EXPERT_COUNT+"+");
			}
		}
	
	}

	public void startChat(String gid, String uid) {
		// Sends the token with the meet id and chat id; the response returns through `onResult`
		// like every other request.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", PreferenceStore.getString(this,
				"hjs_user_token"));
		map.put("meet_id", gid);
		map.put("chat_id", uid);
		HttpClient.getInstance().request(requestQueue, this, "/meet/startChat",
				map, new MeetTokenParser());
	}

	public void openExpertDetail(int id) {
		Intent intent = new Intent(this, ExpertDetailActivity.class);
		intent.putExtra("expert_id", String.valueOf(id));
		// The id is passed as a string extra with request code 21. `onActivityResult` ignores
		// request codes and acts on result codes only.
		startActivityForResult(intent, 21);
	}

	public void requestHomeData(String sort) {// 请求分页数据
		Logger.debug(TAG, "requestHomeData currPage:" + currentPage + "| mHomePageCount:"
				+ homePageCount);
		// A null sort keeps the previous sort, so later-page requests can pass null.
		if (sort != null) {
			currentSort = sort;
		}
		// A call made while a request is in flight is dropped, not queued.
		if (!loadingHome) {
			// With a known total, reaching it stops paging: page 5 of 5 calls `postRefresh` and
			// sends nothing. With a total of -1, a request is always sent.
			if (currentPage >= homePageCount && homePageCount != -1) {
				homeFragment.postRefresh();
			} else {
				loadingHome = true;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sort", currentSort);
				// The page is incremented before sending, and `onResult` decrements it again on
				// failure. For example, from 0 the first request asks for page 1.
				currentPage = currentPage + 1;
				map.put("page", currentPage + "");
				HttpClient.getInstance().request(requestQueue, this, "/expert/list",
						map, new ExpertListParser());
			}
		}

	}

	public void requestMeetCase() {
		HashMap<String, String> map = new HashMap<String, String>();
		HttpClient.getInstance().request(requestQueue, this, "/meet/case",
				map, new BannerListParser());
	}

	public void requestMeetCount(boolean filter) {
		HashMap<String, String> map = new HashMap<String, String>();
		String token =  PreferenceStore.getString(this,
				"hjs_user_token");
		map.put("token", token);
		ApplyStatusParser parser = new ApplyStatusParser();
		// The flag set on the parser determines which branch of the count-related handling in
		// `onResult` is taken.
		parser.setEnabled(filter);
		HttpClient.getInstance().request(requestQueue, this, "/meet/count",
				map, parser);
	}

	public void requestChatList() {
		// Shows the progress dialog before requesting the first page of the chat list; `onResult`
		// dismisses it when any response arrives.
		showProgressDialog();
		String userToken = PreferenceStore.getString(this,
				"hjs_user_token");
		HashMap<String, String> map = new HashMap<String, String>();
 
		map.put("token", userToken);
		map.put("page", "1");
		HttpClient.getInstance().request(requestQueue, this, "/meet/chatList",
				map, new MeetListParser2());
	}

	public void requestUserInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		String token = PreferenceStore.getString(this,
				"hjs_user_token");
		// Sends both the stored token and the stored uid; the answer is handled by the profile
		// branch of `onResult`.
		String uid = PreferenceStore.getString(this,
						"hjs_user_uid");
		map.put("token", token);
		map.put("uid", uid);
		HttpClient.getInstance().request(requestQueue, this, "/user/info", map,
				new ExpertDetailParser());
	}
	

	public void requestCommonInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		String token = PreferenceStore.getString(this,
				"hjs_user_token");
		map.put("token", token);
		HttpClient.getInstance().request(requestQueue, this,
				"/meet/commonInfo", map, new ConsultSettingParser());
	}

	public void requestUserRefresh(String from) {
		HashMap<String, String> map = new HashMap<String, String>();
		String token = PreferenceStore.getString(this,
				"hjs_user_token");
		// Without a stored token, nothing is sent and no callback follows. A retry-count parameter
		// of "3" travels in the request map.
		if(!TextUtils.isEmpty(token)){
			map.put("request_net_retry_time", "3");
			map.put("token", token);
			TokenParser parser = new TokenParser();
			// Only the "oncreate" source sets the parser count to 10; other sources such as "1"
			// leave the parser's default.
			if(TextUtils.equals(from, "oncreate")){
				parser.setCount(10);
			}
			HttpClient.getInstance().request(requestQueue, this, "/user/refresh", map,
					parser);
	
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("MainActivity", "onactivity_result:" + requestCode + "|" + resultCode);
		// Only result code 32 sends a request, refreshing user info; code 22 just reads a flag.
		// The request code is not consulted.
		if (resultCode == 22) {
			boolean isExpert = ShareState.shareSuccess;
		} else if (resultCode != 39 && resultCode == 32) {
			requestUserInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Each tab branch is skipped when its tab is already current, so re-tapping the selected
		// tab does nothing.
		if (v == homeRadioButton
				&& !(currentTab == 1)) {
			// Resetting paging first makes the `requestHomeData` call at the end of this branch
			// ask for page 1: page 0 becomes 1, and the -1 total bypasses the end check.
			resetHomePaging();
			Logger.debug("a", "a");
			currentTab = 1;
			setTabDrawable(chatRadioButton, R.drawable.main_chat_gray);

			setTabDrawable(homeRadioButton, R.drawable.main_home_clicked);

			setTabDrawable(meRadioButton, R.drawable.main_me_no_clicked);
			if (homeFragment == null) {
				homeFragment = new MainHomeFragment();
			}
			requestMeetCount(false);
			homeFragment.showLoading();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();

			if (findFragment != null) {
				transaction.hide(findFragment);
			}

			if (personalFragment != null) {
				transaction.hide(personalFragment);
			}

			if (!homeFragment.isAdded()) {
				transaction.add(R.id.main_content_fl,
						homeFragment).commitAllowingStateLoss();
			} else {
				transaction.show(homeFragment).commitAllowingStateLoss();
			}
			homeTabText.setTextColor(Color.parseColor("#ff5a60"));
			chatTabText.setTextColor(Color.parseColor("#999999"));
			meTabText.setTextColor(Color.parseColor("#999999"));
			kefuTabText.setTextColor(Color.parseColor("#999999"));

			resetTopBarForHome();
			// Runs after `resetTopBarForHome` so the main color replaces the white title color set
			// there.
			titleTextView.setTextColor(getResources().getColor(R.color.main_color));
			titleTextView.getPaint().setFakeBoldText(true);
			topBarChatLayout.setVisibility(View.VISIBLE);
			
			refreshNewMsgCount(true);
			requestHomeData("0");
		} else if (v == chatRadioButton && !(currentTab == 2)) {
			//发现界面
			ApiConstants.FIND_MEET_TYPE = "0";
			showFindExpertTab("0");
		} else if (v == meRadioButton && !(currentTab == 3)) {
			//约见界面
			setTabDrawable(chatRadioButton, R.drawable.main_chat_gray);

			setTabDrawable(meRadioButton, R.drawable.main_me_clicked);

			setTabDrawable(homeRadioButton, R.drawable.main_home_no_clicked);

			currentTab = 3;

			if (personalFragment == null) {
				personalFragment = new MainPersonalFragment();
			}
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			if (homeFragment != null) {
				transaction.hide(homeFragment);
			}
			if(findFragment !=null){
				transaction.hide(findFragment);
			}

			if (!personalFragment.isAdded()) {
				transaction.add(R.id.main_content_fl,
						personalFragment).commitAllowingStateLoss();
			} else {
				transaction.show(personalFragment).commitAllowingStateLoss();
			}

			homeTabText.setTextColor(Color.parseColor("#999999"));
			chatTabText.setTextColor(Color.parseColor("#999999"));
			meTabText.setTextColor(Color.parseColor("#ff5a60"));
			kefuTabText.setTextColor(Color.parseColor("#999999"));

			showTopBarTitle("约见");
			refreshNewMsgCount(true);
			if(personalFragment!=null){
				personalFragment.refreshUserState();
			}
			// Before the first personal answer, a token refresh is sent along with the user-info
			// request; after that, only user info is requested.
			if (!personalLoaded) {
				requestUserRefresh("1");
				requestUserInfo();
			}else{
				requestUserInfo();
			}
		} else if (v == kefuButton && !(currentTab == 4)) {
			// Opening customer service sets the tab to -1, so the next tap on any tab, home
			// included, passes its guard. `onStart` turns this tab's red text back to gray on
			// return.
			currentTab = -1;
			
			kefuTabText.setTextColor(Color.parseColor("#ff5a60"));
			startActivity(new Intent(this,KefuActivity.class));
		} else if (v == topBarChatLayout) {
			// Without a login, the prompt dialog appears; with one, the chat list request decides
			// between the guide dialog and the chat list screen.
			if (!ShareState.shareInProgress) {
				showUnloginDialog();
			}else{
				requestChatList();
			}
		} else if (v == topLayout) {
			// 顶栏本身的点击不做处理
		} else if (v == leftMenuImageView) {
			Intent intent = new Intent(this, FindExpertActivity.class);
			// The find screen is opened with a "poi" extra of "3".
			intent.putExtra("poi", "3");
			startActivity(intent);
		} else if (v == backImageView) {
			// Only when the find fragment exists, the back arrow hides and the find title returns,
			// along with a badge refresh.
			if (findFragment != null) {
				 backImageView.setVisibility(View.GONE);
				showTopBarTitle("发现");
				refreshNewMsgCount(true);
			} 
		}
	}

	@Override
	protected void onRestart() {
		Logger.debug(TAG, "main activity onrestart");
		// Refreshes the meet count each time a logged-in user comes back to this screen.
		if (ShareState.shareInProgress) {
			requestMeetCount(false);
		}
		// Performs the token refresh deferred from `onCreate`, then clears the flag so later
		// restarts do not repeat it.
		if(!TextUtils.isEmpty(toChatListFlag)){
			requestUserRefresh("oncreate");
			toChatListFlag = null;
		}
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The chat badge is recomputed every time the screen becomes visible, picking up messages
		// that arrived elsewhere.
		refreshNewMsgCount(true);
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// The three platform callbacks only write log lines; no login state changes here.
		Logger.debug("MainActivity", "wei xin login error");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Logger.debug("MainActivity", "wei xin login cancel");
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Logger.debug("MainActivity", "weixin login success and data:" + res.toString());
	}

	/**
	 * 重新加载首页数据
	 */
	public void reloadHome() {
		// Only the page returns to 0; the known total is kept. With a total of 5, 0 is below 5, so
		// page 1 is requested, unless a load is already in flight.
		currentPage = 0;
		requestHomeData("0");
	}

	public String getAppVersionName() {
		// Falls back to "1.0" when the package lookup throws `NameNotFoundException`. The result
		// is appended to the two help links in `onResult`.
		String versionName = "1.0";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo info = packageManager.getPackageInfo(
					this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return versionName;
	}

	public void dismissProgressDialog() {
		// Does nothing when no dialog was ever created or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void resetHomePaging() {
		// Restores both values to their start state, so the next `requestHomeData` fetches page 1
		// without an end-of-list check.
		currentPage = 0;
		homePageCount = -1;
	}

	public void showProgressDialog() {
		// A new dialog is created only when none is showing. It is indeterminate and cannot be
		// cancelled by the user, so it stays until `dismissProgressDialog` runs.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		}
	}

	public void showSearchTopBar() {
		// Switches the top bar to search mode: the chat entry and title hide, the back arrow,
		// search field and search icon appear, and the background turns white.
		topBarChatLayout.setVisibility(View.GONE);
		findViewById(R.id.top_bar_cover_new_msg_count_tv)
				.setVisibility(View.VISIBLE);
		backImageView.setVisibility(View.VISIBLE);
		topLayout.setBackgroundResource(R.color.white);
		chatNewMsgCount.setVisibility(View.GONE);
		titleTextView.setVisibility(View.GONE);
		findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.top_bar_right_search_iv).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart() {
		// Returns the customer-service tab text to gray on every start, undoing the red set in
		// `onClick` when that screen was opened.
		kefuTabText.setTextColor(Color.parseColor("#999999"));
		super.onStart();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// With `exitOnBack` set, the back key finishes the activity and consumes the event before
		// the badge update below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.debug("MainActivity", "on back key up");
			if (exitOnBack) {
				Logger.debug("MainActivity", "on back key up 2");
				finish();
				return true;
			}
		}
		// For a logged-in user, any other key release resets the app badge to the count from
		// `ImageUtils` before default handling runs.
		if (ShareState.shareInProgress) {
			BadgeUtil.setBadgeCount(this, ImageUtils.getBadgeCount(this));
		}
		return super.onKeyUp(keyCode, event);
	}

}
