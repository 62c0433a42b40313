/*
 * Wraps the Easemob chat SDK for a single conversation whose id is ApiConstants.CLIENT_TYPE_CODE.
 * initChat configures and initialises the SDK and registers a new-message listener and a
 * connection listener. Login goes through loginAsync (a new thread), login2 or autoLogin.
 * loadConversation must run before the message methods, which otherwise only show a toast.
 * loadAllMessages sets the lastMsgId cursor that loadMoreMessages then pages backwards from, and
 * received messages and logins are announced by broadcasts whose actions come from string
 * resources.
 */
package app.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.config.ApiConstants;

import com.easemob.EMConnectionListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.landanor.dakashuo.R;
import com.landanor.dakashuo.application.HjsApplication;

import java.util.List;

public class ChatManager {
	private static ChatManager instance = null;
	
	/**
	 * The instance is created lazily under a class lock; the second null check stops two threads
	 * that both passed the first check from creating two instances.
	 */
	public static ChatManager getInstance(){
        if(instance==null){
            synchronized (ChatManager.class){
                if(instance==null){
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }
	
	/**
	 * Holds the id of the oldest message loaded so far, which loadMoreMessages uses as the
	 * starting point for the next older page.
	 */
	private String lastMsgId;
	private String currentUserName;
	private String currentChatId;
	EMConversation conversation;
	/**
	 * One listener instance is kept so that unregisterMessageListener removes the same object that
	 * registerMessageListener added.
	 */
	private final LabelItemTouchListener messageListener = new LabelItemTouchListener(this);
	
	public interface ChatCallback{
		public void onComplete();
	}
	
	/**
	 * 发送收到消息的广播
	 */
	final void sendReceiveBroadcast(String msg, String receiverTime, String msgid, String from){
		// The extras carry the message text, receive time, message id and sender under fixed keys,
		// and receivers must read them back by the same names.
		Context c = HjsApplication.getInstance();
		Intent intent = new Intent();            
        intent.setAction(c.getString(R.string.KEFU_RECIEVE_MESSAGE));
        Bundle extras = new Bundle();
		extras.putString("msg", msg);
		extras.putString("receiver_time", receiverTime);
		extras.putString("msgid", msgid);
		extras.putString("from", from);
        intent.putExtras(extras);
        c.sendBroadcast(intent);
	}
	
	final void sendLoginBroadcast(){
		Context c = HjsApplication.getInstance();
		Intent intent = new Intent();
        intent.setAction(c.getString(R.string.KEFU_LOGIN));
        c.sendBroadcast(intent);
	}
	
	public void initChat(Application app){
		// Auto login is switched off and background notifications are disabled before init, and
		// the listeners are registered only after init.
		EMChat.getInstance().setAutoLogin(false);
		EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);
		
		// init 
		EMChat.getInstance().init(app.getApplicationContext());
		EMChat.getInstance().setDebugMode(false);	
		
		registerMessageListener();
		registerConnectionListener();
	}
	
	/**
	 * 设置全部已读
	 * @param context
	 */
	public void markAllRead(Context context){
		if(conversation == null){
			// A toast duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(context, "创建会话失败！", 0).show();
    	}else{
    		conversation.markAllMessagesAsRead();
    	}
	}
	
	/**
	 * 根据消息id加载消息
	 * @param context
	 * @param id
	 */
	public void loadMessage(Context context, String id){
		if(conversation == null){
			Toast.makeText(context, "创建会话失败！", 0).show();
    	}else{
    		conversation.getMessage(id, true);
    	}
	}
	
	public void setCurrentUserName(String username){
		this.currentUserName = username;
	}
	
	/**
	 * 发送消息
	 * @param message
	 * @param context
	 */
	public void sendTextMessage(String message, Context context){
		if(conversation == null){
    		Toast.makeText(context, "创建会话失败！", 0).show();
    	}else{
    		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
    		TextMessageBody body = new TextMessageBody(message);
    		// 设置消息body
    		msg.addBody(body);
    		// The receiver is the same id that loadConversation uses, so sent messages go to that
    		// one conversation. The message is added to the local conversation before sending, and
    		// the send result reaches the callback object.
    		msg.setReceipt(ApiConstants.CLIENT_TYPE_CODE);
    		conversation.addMessage(msg);
    		EMChatManager.getInstance().sendMessage(msg, new LabelContainerTouchListener(this));
    	}
	}
	
	/**
	 * 异步登录
	 * @param username
	 * @param password
	 * @param app
	 */
	public void loginAsync(final String username, final String password, final Application app){
		// Each call starts a separate thread, and nothing here prevents two logins from running at
		// once.
		Thread receiveThread = new Thread(new ReceiveRunnable2(this, username, password, app));
		receiveThread.start();
	}
	
	public String getCurrentUserName(){
		return currentUserName;
	}
	
	/**
	 * 创建会话
	 * @param app
	 */
	public void loadConversation(Application app){
		conversation = EMChatManager.getInstance().getConversation(ApiConstants.CLIENT_TYPE_CODE);
	}
	
	/**
	 * 加载全部消息
	 * @param context
	 * @return
	 */
	public List<EMMessage> loadAllMessages(Context context){
		List<EMMessage> messages = null;
		if(conversation == null){
			Toast.makeText(context, "创建会话失败！", 0).show();
    	}else{
    		List<EMMessage> allMessages = conversation.getAllMessages();  
    		// Returns null rather than an empty list when there is no conversation or it holds no
    		// messages. Otherwise the first element's id becomes the paging cursor.
    		if(allMessages != null && allMessages.size() != 0){
    			lastMsgId = allMessages.get(0).getMsgId();
    			messages = allMessages;
    		}
    	}
		return messages;
	}
	
	public void setCurrentChatId(String currentChatId){
		this.currentChatId = currentChatId;
	}
	
	/**
	 * 登录
	 * @param username
	 * @param password
	 * @param app
	 */
	public void login2(final String username, final String password, final Application app){
    	// call login method
    	EMChatManager.getInstance().login(username, password, new ToastButtonListener(this, app, username));
    }
	
	public String getCurrentChatId(){
		return currentChatId;
	}
	
	/**
	 * 注销
	 */
	public void logout2(final Application app){
    	EMChatManager.getInstance().logout(new BackClickListener2(this, app));
    }
	
	/**
	 * 加载之前消息
	 * @param context
	 * @return
	 */
	public List<EMMessage> loadMoreMessages(Context context){
		List<EMMessage> messages = null;
		if(conversation == null){
			Toast.makeText(context, "创建会话失败！", 0).show();
		}else if(!TextUtils.isEmpty(lastMsgId)){
			// Loads up to 10 older messages from the local database. Null is returned while no
			// cursor exists, so loadAllMessages must have found messages first.
			List<EMMessage> moreMessages = conversation.loadMoreMsgFromDB(lastMsgId, 10);  
    		if(moreMessages != null && moreMessages.size() != 0){
    			lastMsgId = moreMessages.get(0).getMsgId();
    			messages = moreMessages;
    		}
		}

		return messages;
	}
	
	/**
	 * 自动登录
	 */
	public void autoLogin(Application app){
		// The device id is generated once and then cached. The login name is the stored user uid
		// when one exists, otherwise the device id, and both use the same password constant.
		String ulc = PreferenceStore.getCachedString(app, "device_id");
		if (TextUtils.isEmpty(ulc)) {
			ulc = ImageUtils.getDeviceId(app);
			PreferenceStore.storeString(app, "device_id", ulc);
		}
		String uid = PreferenceStore.getString(app, "hjs_user_uid");
		if (TextUtils.isEmpty(uid)) {
			ChatManager.getInstance().loginAsync(ulc, ApiConstants.SIGN_SECRET, app);
		}else{
			ChatManager.getInstance().loginAsync(uid, ApiConstants.SIGN_SECRET, app);
		}
	}
	
	/**
	 * 判断是否登录
	 * @return
	 */
	public boolean isLoggedIn2(){
		return EMChat.getInstance().isLoggedIn();
	}
	
	/**
	 * 获取未读消息数量
	 * @return
	 */
	public int getUnreadCount(){
		int count = 0;
		// The count stays 0 when no conversation has been loaded.
		if(conversation != null){
			count = conversation.getUnreadMsgCount();
		}
		return count;
	}
	
	/**
	 * 监听消息
	 */
	public void registerMessageListener(){
		EMChatManager.getInstance().registerEventListener(
				messageListener, 
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
	}
	
	public void unregisterMessageListener(){
		EMChatManager.getInstance().unregisterEventListener(messageListener);
	}
	
	/**
	 * 监听连接状态
	 */
	public void registerConnectionListener(){
		// Each call adds a fresh listener, so calling this more than once registers duplicates.
		EMChatManager.getInstance().addConnectionListener(new ChatConnectionListener());
	}
	
	/**
	 * 连接监听类
	 *
	 */
	private class ChatConnectionListener implements EMConnectionListener{

		@Override
		public void onConnected() {
			
		}

		@Override
		public void onDisconnected(int error) {
			// Only -1014 changes state, marking chat as disconnected on the application object;
			// -1023 and every other code are ignored.
			if (error == -1023) {
				// -1023 needs no handling
			} else if (error == -1014) {
				HjsApplication.getInstance().chatConnected = false;
			} 
		}
	}
}
