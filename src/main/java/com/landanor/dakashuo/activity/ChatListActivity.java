package com.landanor.dakashuo.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.landanor.dakashuo.R;
import com.landanor.dakashuo.adapter.ChatListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.chat.ChatManager;
import app.chat.ChatStatusListener;
import app.config.ApiConstants;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.model.ChapterListRecord;
import app.model.PageRecord;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.parser.MeetListParser2;
import app.common.AsyncImageLoader;
import app.common.ImageUtils;
import app.common.Logger;
import app.common.PreferenceStore;
import app.common.ToastUtil;

/**
 * Chat contact list paged from /meet/chatList, with a fixed customer-service row as the list
 * header.
 */
public class ChatListActivity extends BaseActivity implements View.OnClickListener, ChatStatusListener, ResponseCallback {
	
	private final static String TAG = "ChatListActivity";

	PageRecord kefuChatRecord;
	
	PageRecord chatSession;
	
	Dialog guideDialog;
	
	private ImageView backButton;
	private TextView titleView;
	ListView chatListView;
	
	//No data
	private View noDataLayout;
	private TextView noDataTitle, noDataContent;
	
	//Kefu view
	TextView nameView, lastMsgView, timeView, msgCountView;
	
	ChatListAdapter chatAdapter = null;

	/**
	 * currentPage is the last page requested. A totalPage of -1 means unknown, so the first load
	 * always runs.
	 */
	private int currentPage = 0;
	private int totalPage = -1;
	
	private MessageReceiver messageReceiver;
	
	ProgressDialog progressDialog;
	
	private String savedExpertId, savedMeetId;
	
	Handler messageHandler = new ChatListMessageHandler(this);
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleView = (TextView) findViewById(R.id.top_bar_txt_tv);
		chatListView = (ListView) findViewById(R.id.main_chat_listview);
		
		//No data
		noDataLayout = findViewById(R.id.no_data_layout);
		noDataTitle = (TextView) noDataLayout.findViewById(R.id.no_data_title);
		noDataContent = (TextView) noDataLayout.findViewById(R.id.no_data_content);
		
		//Kefu view
		View kefuView = LayoutInflater.from(this).inflate(R.layout.kefu_item, null);
		ImageView imageView = (ImageView) kefuView.findViewById(R.id.icon_iv);
		msgCountView = (TextView) kefuView.findViewById(R.id.msg_count);
		nameView = (TextView) kefuView.findViewById(R.id.list_name_tv);
		lastMsgView = (TextView) kefuView.findViewById(R.id.last_msg_tv);
		timeView = (TextView) kefuView.findViewById(R.id.list_time_tv);
		AsyncImageLoader.display(imageView, "", R.drawable.kefu_icon, true, false);
		kefuView.setOnClickListener(new ChatListKefuClickListener(this));
		// As a ListView header, this row takes position 0, and item click positions count it.
		chatListView.addHeaderView(kefuView);
	}
	
	private void initList() {
		ChatManager.getInstance().clearUserCache();
		
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleView.setText("聊天");
		chatAdapter = new ChatListAdapter(this, new ArrayList<PageRecord>());
		chatListView.setAdapter(chatAdapter);
		noDataTitle.setText("您还没有约见联系人");
		noDataContent.setVisibility(View.GONE);
		chatListView.setOnScrollListener(new ChatListScrollListener(this, ImageLoader.getInstance(), true, true));
		chatListView.setOnItemClickListener(new ChatListItemClickListener(this));
	}
	
	private void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Expects a body shaped like txt:"content" and returns the text between the quotes, e.g.
	 * txt:"hi" gives hi. Everything after the first colon is used.
	 */
	String extractMessageBody(String messageBody) {
		// txt:"content"
		String[] strs = messageBody.split(":", 2);
		String content = strs[1].substring(1, strs[1].length() - 1);
		return content;
	}

	/**
	 * Listens for both chat and customer-service messages. The receiver is unregistered in
	 * onDestroy.
	 */
	private void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(getString(R.string.RES_RECIEVE_MESSAGE));
		filter.addAction(getString(R.string.KEFU_RECIEVE_MESSAGE));
		registerReceiver(messageReceiver, filter);
	}

	private void showGuideDialog() {
		guideDialog = new Dialog(this, R.style.DialogTheme);
		View view = LayoutInflater.from(this).inflate(R.layout.guide_dialog, null);
		guideDialog.setContentView(view);
		Button confirmButton = (Button) view.findViewById(R.id.confirm_btn);
		Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);
		confirmButton.setOnClickListener(new ChatListKefuMenuClickListener(this));
		cancelButton.setOnClickListener(new ChatListCloseClickListener(this));
		Window dialogWindow = guideDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Integer division: four fifths of SCREEN_WIDTH wide and two fifths of SCREEN_HEIGHT
		// high, e.g. 1080 gives 864 and 1920 gives 768.
		lp.width = ApiConstants.SCREEN_WIDTH / 5 * 4;
		lp.height = ApiConstants.SCREEN_HEIGHT / 5 * 2;
		dialogWindow.setAttributes(lp);
		guideDialog.setCanceledOnTouchOutside(false);
		guideDialog.show();
	}
	
	@Override
	public void onLoadStatus(int status) {
		if (status == 3) {
			dismissProgress();
			Intent intent = new Intent(this, ChatMessateActivity.class);
			startActivity(intent);
		} else if (status == 4) {
			ToastUtil.showToast(this, "创建会话失败", Toast.LENGTH_SHORT);
			dismissProgress();
		}
	}
	
	@Override
	public void onResult(Object object) {
		dismissProgress();
		if (object instanceof ChapterListRecord) {
			ChapterListRecord o = (ChapterListRecord) object;
			if (o.getResultCode() == 0) {
				// update paging
				String currentStr = o.getPage();
				// An empty or literal "null" page number keeps the previous value.
				if (!TextUtils.isEmpty(currentStr) && !"null".equals(currentStr)) {
					currentPage = Integer.parseInt(currentStr);
				}
				String totalStr = o.getAllPage();
				if (!TextUtils.isEmpty(totalStr) && !"null".equals(totalStr)) {
					totalPage = Integer.parseInt(totalStr);
				}
				if (currentPage == 1) {
					updateList(o.getPages(), true);
				} else {
					updateList(o.getPages(), false);
				}
			} else {
				currentPage--;
				ToastUtil.showToast(this, o.getMessage(), Toast.LENGTH_SHORT);
			}
		}
	}
	
	public void updateList(ArrayList<PageRecord> models,
			boolean isFirstPage) {
		// An empty first page shows the guide dialog instead of loading the list.
		if (isFirstPage && models.size() == 0) {
			showGuideDialog();
		} else {
			chatAdapter.loadChats(models, isFirstPage);
		}
	}
	
	@Override
	public void onSendResult(int status) {
	}
	
	public void updateReadState(boolean read) {
		chatAdapter.setEditMode(read);
		chatAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			// The return value is ignored: a back-button click always finishes, even after
			// MainActivity was started.
			shouldCloseOnBack();
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_list);
		initViews();
		initList();
		
		ChatManager.getInstance().setListener(this);
		
		registerMessageReceiver();
		
		loadNextPage();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
		if (guideDialog != null) {
			if (guideDialog.isShowing()) {
				guideDialog.dismiss();
			}
			guideDialog = null;
		}
		dismissProgress();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Set again on every resume, so this page is the chat listener whenever it is in front.
		ChatManager.getInstance().setListener(this);
		ChatManager.getInstance().resetConversationId();
		
		if (chatAdapter != null) {
			chatAdapter.notifyDataSetChanged();
		}
		
		int unreadCount = app.common.ChatManager.getInstance().getUnreadCount();
		// Zero unread hides the count badge.
		if (unreadCount == 0) {
			msgCountView.setVisibility(View.GONE);
		} else {
			msgCountView.setVisibility(View.VISIBLE);
			msgCountView.setText(app.common.ChatManager.getInstance().getUnreadCount() + "");
		}
		
		List<EMMessage> messageList = app.common.ChatManager.getInstance().loadAllMessages(this);
		if (messageList == null || messageList.size() == 0) {
			nameView.setText("大咖说客服");
			lastMsgView.setVisibility(View.GONE);
			timeView.setVisibility(View.GONE);
		} else {
			// The last message in the list is shown as the latest customer-service message.
			EMMessage lastMessage = messageList.get(messageList.size() - 1);
			nameView.setText("大咖说客服");
			String content = extractMessageBody(lastMessage.getBody().toString());
			lastMsgView.setText(content);
			String time = ImageUtils.formatTime(lastMessage.getMsgTime());
			timeView.setText(time);
			lastMsgView.setVisibility(View.VISIBLE);
			timeView.setVisibility(View.VISIBLE);
		}
	}

	public void clearChatList() {
		if (chatAdapter != null) {
			chatAdapter.clearChats();
		}
	}

	public void showNoData() {
		noDataLayout.setVisibility(View.VISIBLE);
	}

	public void loadNextPage() {
		// Skips when all pages are loaded or a request is still showing progress. The counter
		// advances before the request, e.g. from 0 to 1 on the first load.
		if (currentPage < totalPage || totalPage == -1) {
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = ProgressDialog.show(this, "", "请稍候",
						true, false);
				String token = PreferenceStore.getString(
						this, "hjs_user_token");
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("token", token);
				currentPage++;
				params.put("page", currentPage + "");
				HttpClient.getInstance().request(
						requestQueue, this, "/meet/chatList",
						params, new MeetListParser2());
			}
		}
	}
	
	/**
	 * Restores the initial state, so the next loadNextPage fetches page 1.
	 */
	public void resetPaging() {
		currentPage = 0;
		totalPage = -1;
	}

	class MessageReceiver extends BroadcastReceiver {
		final ChatListActivity activity = ChatListActivity.this;

		@Override
		public void onReceive(Context context, final Intent intent) {
			Logger.debug(TAG, "--------------onReceive--------------");
			// onReceive may run off the UI thread's view work, so the update is posted to it.
			runOnUiThread(new ChatListReceiverRunnable(this, intent));
		}
	}
}
