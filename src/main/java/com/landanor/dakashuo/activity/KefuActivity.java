/*
 * Customer-service chat screen backed by the chat SDK's stored conversation. onCreate sets the
 * chat user name from the "icon" preference, builds the list and its adapter over chatItems, and
 * registers a receiver for the KEFU_RECIEVE_MESSAGE and KEFU_LOGIN actions. It then loads history.
 * Each stored EMMessage becomes a Config row whose port marks the sender side, whose protocol
 * holds the text and whose host holds the formatted time. Incoming broadcasts are passed to
 * KefuReceiverTask on the UI thread, and onDestroy unregisters the receiver.
 */
package com.landanor.dakashuo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.chat.EMMessage;
import com.landanor.dakashuo.R;
import com.landanor.dakashuo.adapter.ChatMessageAdapter;

import app.common.ImageUtils;
import app.common.ChatManager;
import app.common.PreferenceStore;
import app.config.ApiConstants;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.model.Config;

import java.util.ArrayList;
import java.util.List;

public class KefuActivity extends BaseActivity{

    ListView messageListView;
    ArrayList<String> textList = new ArrayList<String>();
    /**
     * Backing list passed to ChatMessageAdapter when the adapter is built in setupViews.
     */
    ArrayList<Config> chatItems = new ArrayList<Config>();
    ChatMessageAdapter chatAdapter;
    EditText messageEdit;
    MessageReceiver receiver;
    Handler handler = new KefuMessageHandler(this);
    private Button sendButton;
    private ImageView backIv;

    /**
     * Splits only at the first colon (limit 2) and drops the first and last character of the rest.
     * For example, a body of txt:"hello" gives "hello" and then hello. A body with no colon makes
     * array[1] throw ArrayIndexOutOfBoundsException, and a remainder shorter than two characters
     * makes substring throw.
     */
    final String parseContent(String msg){
        String[] array = msg.split(":", 2);
        return array[1].substring(1, array[1].length()-1);
    }

    /**
     * One receiver handles both actions; it must stay paired with the unregisterReceiver call in
     * onDestroy.
     */
    private void registerMessageReceiver() {
        receiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.KEFU_RECIEVE_MESSAGE));
        filter.addAction(getString(R.string.KEFU_LOGIN));
        registerReceiver(receiver, filter);
    }

    private void loadMessages(){
        // Marks the conversation read before loading it, so opening this screen clears the unread
        // state.
        ChatManager.getInstance().markAllRead(this);

        List<EMMessage> messages = ChatManager.getInstance().loadAllMessages(this);
        // A null list adds nothing and leaves the list view's selection and transcript mode as
        // they were.
        if (messages != null) {
            ArrayList<Config> configs = new ArrayList<Config>();
            for (int index = 0; index < messages.size(); index ++) {
                EMMessage message = messages.get(index);
                String from = message.getFrom();
                Config config = new Config();
                // Config is used as a chat row here: port is the sender side, protocol is the text
                // and host is the formatted time. Only messages from ApiConstants.KEFU_USER_NAME get
                // LEVEL_ADVANCED.
                if (TextUtils.equals(ApiConstants.KEFU_USER_NAME, from)) {
                    config.setPort(Config.LEVEL_ADVANCED);
                } else {
                    config.setPort(Config.LEVEL_BASIC);
                }
                config.setProtocol(parseContent(message.getBody().toString()));
                config.setHost(ImageUtils.formatTime(message.getMsgTime()));
                configs.add(config);
            }

            chatAdapter.prependMessages(configs);
            // Jumps to the last loaded row; with five messages that is position 4. Transcript mode
            // ALWAYS_SCROLL then keeps the list pinned to the bottom as rows are added.
            messageListView.setSelection(configs.size() - 1);
            messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
        return;
    }

    private void setupViews(){
        backIv = (ImageView) findViewById(R.id.back_iv);
        sendButton = (Button) findViewById(R.id.send_msg_btn);
        messageEdit = (EditText) findViewById(R.id.msg_et);
        messageListView = (ListView) findViewById(R.id.msg_lv);
        backIv.setOnClickListener(new KefuCloseClickListener(this));
        sendButton.setOnClickListener(new KefuSendClickListener(this));
        messageListView.setOnScrollListener(new KefuScrollListener(this, ImageLoader.getInstance(), true, true));
        chatAdapter = new ChatMessageAdapter(this, chatItems);
        messageListView.setAdapter(chatAdapter);
    }

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kefu_layout);
        // Keeps the soft keyboard hidden when the screen opens until the user taps the input
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Set before setupViews and loadMessages so the chat manager has the user name before
        // history is read.
        ChatManager.getInstance().setCurrentUserName(PreferenceStore.getString(this, "icon"));
        setupViews();
        registerMessageReceiver();
        loadMessages();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Skips unregistering if onCreate never got as far as registering the receiver.
        if(receiver != null){
            unregisterReceiver(receiver);
        }
    }

    class MessageReceiver extends BroadcastReceiver {
        /**
         * Exposes the enclosing activity to KefuReceiverTask, which receives this receiver object
         * rather than the activity.
         */
        final KefuActivity activity = KefuActivity.this;
        public void onReceive(Context context, Intent intent) {
            // onReceive only posts the intent to the UI thread, so the task can update views and
            // the adapter.
            runOnUiThread( new KefuReceiverTask(this, intent));
        }
    }
}
