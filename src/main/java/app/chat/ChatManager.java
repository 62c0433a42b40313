package app.chat;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.common.Logger;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 聊天管理器
 * 
 */
public class ChatManager {
	private static final String TAG = "ChatManager";
	private static ChatManager instance = null;
	private AVIMClient client;
	AVIMConversation conversation;
	String conversationId = "";
	String historyId;
	List<AVIMMessage> historyMessages = new ArrayList<AVIMMessage>();
	private String nickname = "";
	private String clientId = "";
	private String avatar = "";
	private String signature = "";
	String chatTargetId = "";
	public HashMap<String, UserInfo> userInfoMap = new HashMap<String, UserInfo>();
	private boolean historyEmpty = false;
	ChatStatusListener listener;
	Handler handler = new Handler();
	Runnable autoCloseTask = new AutoCloseTask(this);
	Context context;
	// 用户是否自动登录
	boolean autoLoggedIn = false;
	
	/**
	 * 根据之前是否获取到会话id，创建或者获取会话
	 * @param client
	 * @param uid
	 * @param partnerUid
	 * @param chatTargetId
	 */
	final void openConversation(final AVIMClient client, final String uid,final String partnerUid,final String chatTargetId) {
		Log.d(TAG,"success");
		// 会话id为空表示没有聊过，创建新的聊天
		if(TextUtils.isEmpty(historyId)){
			createConversation(client,uid,partnerUid,chatTargetId);
		}
		// 如果之前获取的会话id不为空，表示之前在该用户跟该喵友之间聊过
		else{
			Logger.debug(TAG, "his conversation id not empty:"+historyId);
			conversation = client.getConversation(historyId);
			conversationId = conversation.getConversationId();
			Logger.debug(TAG, "get conversation id:"+conversationId);
			if(TextUtils.equals(conversationId, historyId)){
				Logger.debug(TAG, "old conversation");
				loadRecentMessages();
			}
			else{
				Logger.debug(TAG, "new conversation");
				listener.onLoadStatus(ChatStatusListener.STATUS_READY);
			}
		}
		
	}
	
	final AVIMClientCallback closeCallback = new LogoutCallback(this);

	public static ChatManager getInstance() {
		if (instance == null) {
			synchronized (ChatManager.class) {
				if (instance == null) {
					instance = new ChatManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 创建会话
	 * @param client
	 * @param uid
	 * @param partnerUid
	 * @param chatTargetId
	 */
	private void createConversation(final AVIMClient client, final String uid,final String partnerUid,final String chatTargetId){
		Logger.debug(TAG, "create new conversation");
		List<String> list = new ArrayList<String>();
		list.add(uid);
		list.add(partnerUid);
		Map<String, Object> attrMap = new HashMap<String, Object>();
		attrMap.put("type", 0);
		attrMap.put("my_time", System.currentTimeMillis());
		client.createConversation(list, attrMap, new CreateConversationCallback(this));
	}
	
	/**
	 * 获取最近50条记录
	 */
	final void loadRecentMessages(){
		
		conversation.queryMessages(50, new HistoryQueryCallback(this));
		
	}
	
	public String getChatTargetId() {
		return chatTargetId;
	}

	public void setListener(ChatStatusListener listener) {
		this.listener = listener;
	}

	public void setChatTargetId(String chatTargetId) {
		this.chatTargetId = chatTargetId;
	}

	public void sendMessage(String content, long time) {
		final AVIMMessage message = new AVIMMessage();
		message.setContent(content);
		message.setTimestamp(time);
		if (conversation != null) {
			conversation.sendMessage(message, 17, new SendMessageCallback(this));
		}
	}
	/**
	 * 用户登录
	 * @param clientId
	 * @param context
	 */
	public void login(String clientId,Context context) {
		this.context=context;
		// 如果已经自动登录，直接返回
		if(autoLoggedIn){
			Logger.debug(TAG, "had auto logined set post delayed and return");
			return;
		}
		this.clientId = clientId;
		client = AVIMClient.getInstance(clientId);
		client.open(new LoginCallback(this));
	}

	public void startChat(String uid, final String partnerUid,final String chatTargetId) {
		Log.d(TAG, "uid detail:" + uid + "|" + partnerUid);
		historyMessages.clear();
		this.clientId = uid;
		this.chatTargetId = chatTargetId;
		client = AVIMClient.getInstance(uid);
		client.open(new OpenConversationCallback(this, client, uid, partnerUid));
	}

	public void setHistoryEmpty(boolean historyEmpty) {
		this.historyEmpty = historyEmpty;
		
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public String getNickname(){
		return nickname;
	}	
	
	public void setHistoryId(String historyId) {
		if (TextUtils.isEmpty(historyId)) {
			historyEmpty = true;
		} else {
			historyEmpty = false;
		}
		this.historyId = historyId;
		Logger.debug(TAG, "will set histtoryid:"+this.historyId);
	}

	public String getConversationId() {
		return conversationId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void resetConversationId(){
		this.conversationId ="";
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void release() {

	}

	public void connect(String uid) {
		this.clientId = uid;
		client = AVIMClient.getInstance(uid);
		client.open(new ConnectCallback(this));
	}

	public void clearUserCache() {
		userInfoMap.clear();
	}

	public boolean isHistoryEmpty() {

		return historyEmpty;
	}

	public String getHistoryId() {

		return historyId;
	}

	public List<AVIMMessage> getHistoryMessages() {

		return historyMessages;
	}

	public String getAvatar() {

		return avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void logout() {
		if(client!=null){
			client.close(closeCallback);
			client = null;
		}
		conversation = null;
	}

	public String getClientId() {
		return clientId;
	}
	
	String lastMessageId = "";
	long lastMessageTime = 0l;
	
	boolean loadingHistory = false;
	/**
	 * 加载更多聊天记录
	 */
	public void loadMoreHistory(){
		if(!loadingHistory){
			loadingHistory = true;
			conversation.queryMessages(lastMessageId, lastMessageTime, 10, new MoreHistoryCallback(this));
		}
		
	}
}
