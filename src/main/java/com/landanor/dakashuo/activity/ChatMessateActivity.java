/*
 * Runs a one-to-one chat screen for the conversation held by the ChatManager singleton. onCreate
 * binds views, turns ChatManager's history into DocumentRecord rows for ChatMessageAdapter2,
 * registers a broadcast receiver for incoming messages, and clears this conversation's unread
 * count. When ChatManager reports empty history, it also posts the conversation id to
 * /meet/startChat. Incoming broadcasts are posted onto uiHandler before they reach the list, typed
 * messages are shown locally before ChatManager sends them, and older pages are prepended through
 * appendHistoryMessages. onDestroy unregisters the receiver and releases ChatManager.
 */
package com.landanor.dakashuo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.landanor.dakashuo.R;
import com.landanor.dakashuo.application.HjsApplication;
import com.landanor.dakashuo.adapter.ChatMessageAdapter2;

import app.chat.ChatManager;
import app.chat.ChatStatusListener;
import app.chat.UserInfo;
import app.chat.db.ChatDbManager;
import app.common.ImageUtils;
import app.common.Logger;
import app.common.PreferenceStore;
import app.common.ToastUtil;
import app.config.ApiConstants;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.DocumentRecord;
import app.model.OrderRecord;
import app.parser.MeetTokenParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatMessateActivity extends BaseActivity implements OnClickListener,
        ChatStatusListener, ResponseCallback {
    private final static String LOG_TAG = "ChatMessateActivity";
    private AVIMConversation conversation;
    private String conversationId;
    ListView messageListView;
    /**
     * Created together with this activity; MessageReceiver posts every broadcast onto it, so list
     * updates run through this handler rather than inside onReceive.
     */
    private Handler uiHandler = new ChatMessageHandler(this);
    private ImageView backImageView;
    private TextView titleTextView;
    private EditText inputEditText;
    private Button sendButton;
    private TextView remindTextView, hintTextView;
    private ChatMessageAdapter2 messageAdapter;
    private MessageReceiver messageReceiver;
    private String pendingContent;
    private boolean uploaded = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; it does no work itself and wraps each
     * intent in a ChatMessageReceiverRunnable posted to uiHandler.
     */
    class MessageReceiver extends BroadcastReceiver {
        final ChatMessateActivity activity = ChatMessateActivity.this;
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(LOG_TAG, "--------------onReceive--------------");
            ChatMessateActivity.this.uiHandler.post(new ChatMessageReceiverRunnable(this, intent));
        }
    }

    /**
     * Only the RES_RECIEVE_MESSAGE action is handled. Its extras must carry msg, conversation_id
     * and receiver_time, the last as a decimal millisecond string because it goes through
     * Long.parseLong. Messages for any conversation other than ChatManager's current one return
     * early, so they leave the list untouched.
     */
    void handleBroadcastIntent(Intent intent) {
        String action = intent.getAction();
        Logger.debug(LOG_TAG, action);
        Bundle bundle = intent.getExtras();
        if (action.equals(this.getString(R.string.RES_RECIEVE_MESSAGE))) {
            String message = bundle.getString("msg");
            String receiverTime = bundle.getString("receiver_time");
            String receiverConversationId = bundle.getString("conversation_id");
            Logger.debug(LOG_TAG, "receive msg conversation id:" + receiverConversationId
                    + "current chat id:"
                    + ChatManager.getInstance().getConversationId());
            // 只接收该conversation发送的消息
            if (!TextUtils.equals(receiverConversationId, ChatManager.getInstance()
                    .getConversationId())) {
                Logger.debug(LOG_TAG, "no current conversation id drop");
                return;
            }
            DocumentRecord record = new DocumentRecord();
            record.setLevel(DocumentRecord.firstCount);
            record.setMessage(message);
            record.setTitle(ImageUtils.formatTime(Long.parseLong(receiverTime)));
            // Always-scroll transcript mode makes the list jump to the bottom when the row below
            // is added.
            messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            messageAdapter.addMessage(record);
        }
    }

    /**
     * Sends the stored token plus meet_id and chat_id; MeetTokenParser parses the reply, which
     * arrives in onResult.
     */
    private void uploadConversationId(String expertId, String conversationId) {
        Logger.debug(LOG_TAG, "will uploadConversationId");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", PreferenceStore.getString(this, "hjs_user_token"));
        params.put("meet_id", expertId);
        params.put("chat_id", conversationId);
        HttpClient.getInstance().request(requestQueue, this, "/meet/startChat",
                params, new MeetTokenParser());
    }

    /**
     * Binds every view the later setup steps use, so it must run before setupChatList in onCreate.
     */
    private void hasPendingNotifications() {
        backImageView = (ImageView) findViewById(R.id.top_bar_back_iv);
        titleTextView = (TextView) findViewById(R.id.top_bar_txt_tv);
        messageListView = (ListView) findViewById(R.id.chat_message_content_lv);
        inputEditText = (EditText) findViewById(R.id.chat_message_content_et);
        sendButton = (Button) findViewById(R.id.chat_message_send_msg_btn);
        remindTextView = (TextView) findViewById(R.id.little_all_remind_tv);
        OnScrollListener scrollListener = new ChatMessageScrollListener(this,
                ImageLoader.getInstance(), true, true);
        messageListView.setOnScrollListener(scrollListener);
    }

    /**
     * Messages whose sender equals ChatManager's client id get level secondCount and all others
     * get firstCount; each title is the formatted timestamp. After the adapter is set, the last
     * row is selected and this activity becomes ChatManager's listener.
     */
    private void setupChatList() {
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);
        titleTextView.setText("聊天");
        sendButton.setOnClickListener(this);
        ArrayList<DocumentRecord> messageRecords = new ArrayList<DocumentRecord>();
        List<AVIMMessage> messages = ChatManager.getInstance().getHistoryMessages();
        DocumentRecord record = null;
        int messageCount = messages.size();
        Logger.debug("ChatManager", "chatmessageActivity count:" + messageCount);
        String currentUserId = ChatManager.getInstance().getClientId();
        for (int index = 0; index < messageCount; index++) {
            AVIMMessage message = messages.get(index);
            String from = message.getFrom();
            record = new DocumentRecord();
            if (TextUtils.equals(currentUserId, from)) {
                record.setLevel(DocumentRecord.secondCount);
            } else {
                record.setLevel(DocumentRecord.firstCount);
            }
            record.setMessage(message.getContent());
            record.setTitle(ImageUtils.formatTime(message.getTimestamp()));
            Logger.debug(LOG_TAG, "from:" + message.getFrom());
            messageRecords.add(record);
        }
        // The remind text is replaced only when the constant is non-empty; otherwise the layout's
        // own text stays.
        if (!TextUtils.isEmpty(ApiConstants.CHAT_REMIND)) {
            remindTextView.setText(ApiConstants.CHAT_REMIND);
        }

        messageAdapter = new ChatMessageAdapter2(this, messageRecords);
        messageListView.setAdapter(messageAdapter);
        messageListView.setSelection(messageRecords.size() - 1);
        ChatManager.getInstance().setListener(this);
    }

    private void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(this.getString(R.string.RES_RECIEVE_MESSAGE));
        this.registerReceiver(messageReceiver, filter);
    }

    /**
     * The per-chat key is conversationId_uid. Its count is reset to 0 and subtracted from the
     * total stored under the uid, with the result clamped at 0. For example, total 7 and chat 3
     * give 4, while total 2 and chat 5 give -3, which is stored as 0. Since onCreate and onStop
     * both call this method, a second call subtracts whatever the chat key holds by then.
     */
    private void saveUnreadCount() {
        String currentUserId = PreferenceStore.getString(this, "hjs_user_uid");
        String chatUnreadKey = ChatManager.getInstance().getConversationId() + "_" + currentUserId;
        int chatUnreadCount = PreferenceStore.getInt(HjsApplication.getContext(), chatUnreadKey);
        PreferenceStore.putInt2(HjsApplication.getContext(), chatUnreadKey, 0);
        int allUnreadCountForCurrentUser = PreferenceStore.getInt(HjsApplication.getContext(),
                currentUserId);
        int newUnreadCount = allUnreadCountForCurrentUser - chatUnreadCount;
        if (newUnreadCount < 0) {
            newUnreadCount = 0;
        }
        PreferenceStore.putInt2(HjsApplication.getContext(), currentUserId, newUnreadCount);
    }

    @Override
    public void onLoadStatus(int status) {
    }

    /**
     * Result code 0 marks the upload done and sets ChatManager's history as not empty, so
     * onCreate's isHistoryEmpty check no longer triggers an upload while that flag holds; other
     * types and codes are ignored.
     */
    @Override
    public void onResult(Object object) {
        if (object instanceof OrderRecord) {
            OrderRecord order = (OrderRecord) object;
            if (order.getResultCode() == 0) {
                uploaded = true;
                ChatManager.getInstance().setHistoryEmpty(false);
                Logger.debug("ChatManager", "upload conversation id success:"
                        + order.getSummary());
            }
        }
    }

    /**
     * Converts older messages with the same sender rule as setupChatList and prepends them. Null
     * or empty input returns before the adapter is touched; otherwise the adapter must already
     * exist from setupChatList.
     */
    public void appendHistoryMessages(List<AVIMMessage> messages) {
        if (null == messages)
            return;
        int messageCount = messages.size();
        if (messageCount == 0)
            return;
        ArrayList<DocumentRecord> messageRecords = new ArrayList<DocumentRecord>();
        DocumentRecord record = null;
        String currentUserId = ChatManager.getInstance().getClientId();
        for (int index = 0; index < messageCount; index++) {
            AVIMMessage message = messages.get(index);
            String from = message.getFrom();
            record = new DocumentRecord();
            if (TextUtils.equals(currentUserId, from)) {
                record.setLevel(DocumentRecord.secondCount);
            } else {
                record.setLevel(DocumentRecord.firstCount);
            }
            record.setMessage(message.getContent());
            record.setTitle(ImageUtils.formatTime(message.getTimestamp()));
            Logger.debug(LOG_TAG, "from:" + message.getFrom());
            messageRecords.add(record);
        }
        messageAdapter.prependMessages(messageRecords);
    }

    /**
     * Status 1 and 2 are only logged, so a failed send keeps the row that onClick already added;
     * any other status is ignored.
     */
    @Override
    public void onSendResult(int status) {
        if (status == 1) {
            Logger.debug(LOG_TAG, "send msg success");
        } else if (status == 2) {
            Logger.debug(LOG_TAG, "send msg failed");
        }
    }

    /**
     * Send rejects text that is blank after trimming, but keeps the untrimmed text for both the
     * row and the message. The row and sendMessage share one currentTimeMillis value, so the shown
     * time matches the time passed to ChatManager.
     */
    @Override
    public void onClick(View view) {
        if (view == backImageView) {
            this.finish();
        } else if (view == sendButton) {
            pendingContent = inputEditText.getText().toString();

            if (TextUtils.isEmpty(pendingContent.trim())) {
                ToastUtil.showToast(this, "请输入聊天内容", 0);
                return;
            }

            long messageTime = System.currentTimeMillis();
            String displayedTime = ImageUtils.formatTime(messageTime);
            DocumentRecord record = new DocumentRecord();
            record.setTitle(displayedTime);
            record.setLevel(DocumentRecord.secondCount);
            record.setMessage(pendingContent);
            messageAdapter.addMessage(record);
            messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            ChatManager.getInstance().sendMessage(pendingContent, messageTime);
            inputEditText.setText("");
            // Stores the sent text in name and the millisecond time, as a string, in avatar, keyed
            // by conversation id in ChatManager's userInfoMap.
            UserInfo userInfo = new UserInfo();
            userInfo.setName(pendingContent);
            userInfo.setAvatar(String.valueOf(messageTime));
            ChatManager.getInstance().userInfoMap.put(ChatManager.getInstance().getConversationId(),
                    userInfo);

        }
    }

    /**
     * Order matters: views are bound before setupChatList, and the adapter exists before the
     * receiver is registered because handleBroadcastIntent writes to it. The upload pairs the chat
     * target id with ChatManager's history id, and the stored chat time for that id is then
     * deleted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_message);
        hasPendingNotifications();
        setupChatList();
        registerMessageReceiver();
        saveUnreadCount();
        conversationId = ChatManager.getInstance().getHistoryId();
        if (ChatManager.getInstance().isHistoryEmpty()) {
            uploadConversationId(ChatManager.getInstance().getChatTargetId(), conversationId);
        }
        ChatDbManager.getInstance(HjsApplication.getContext(), true)
                .deleteChatTime(conversationId);
    }

    /**
     * The receiver is unregistered only if it was created, and the adapter's bitmaps are recycled
     * before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (messageReceiver != null) {
            this.unregisterReceiver(messageReceiver);
        }
        ChatManager.getInstance().release();
        if (messageAdapter != null) {
            messageAdapter.recycleBitmaps();
        }
        super.onDestroy();
    }

    /**
     * Repeats the unread reset each time the screen stops being visible, not only at creation.
     */
    @Override
    protected void onStop() {
        saveUnreadCount();
        super.onStop();
    }
}
