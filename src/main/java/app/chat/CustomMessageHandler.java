package app.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.chat.db.ChatDbManager;
import app.common.Logger;
import app.common.PreferenceStore;
import app.config.ApiConstants;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.landanor.dakashuo.R;
import com.landanor.dakashuo.application.HjsApplication;

/**
 * <p>
 * 自定义消息数据处理
 * </p>
 * 
 */
public class CustomMessageHandler extends AVIMMessageHandler {
	public CustomMessageHandler() {

	}

	private static String lastReceiveTime = "";
	@Override
	public void onMessage(AVIMMessage message, AVIMConversation conversation,
			AVIMClient client) {
		String content = message.getContent();
		if (TextUtils.isEmpty(content)) {
			Logger.debug(TAG, "message content is empty!, return and do nothing");
			return;
		}
		Logger.debug(TAG, "receive msg:"+client.getClientId()+"|"+conversation.getConversationId()+" 收到一条新消息：" + content);
		Logger.debug(TAG, "from:"+message.getFrom());
		Logger.debug(TAG, "msg time:"+message.getTimestamp());
		String uid = client.getClientId();
		String time = String.valueOf(message.getTimestamp());
		String time2 = String.valueOf(message.getTimestamp());
		String from_temp = message.getFrom();
		// 自己的消息，不管
		if(TextUtils.equals(ChatManager.getInstance().getClientId(), from_temp))
		{
			Logger.debug(TAG,"from is mine return");
			return;
		}
		Logger.debug(TAG,"last time:"+lastReceiveTime+"| recTime:"+time);
		if(ChatDbManager.getInstance(HjsApplication.getContext(), true).ensureChatTime(String.valueOf(time2))){
			Logger.debug(TAG, "already exist msg time");
			return;
		}
		lastReceiveTime = time2;
		String conversationId = conversation.getConversationId();
		broadcastMessage(content, time, conversationId);
		// 当前在聊天界面时，接受消息直接显示，否则根据会话id来判断消息所属的对象给出红点提示
		if(!TextUtils.equals(ChatManager.getInstance().getConversationId(), conversationId))
		{
			if(!TextUtils.isEmpty(uid)){
				String local_temp_newMsg = conversationId+"_"+uid;
				int newMsgCount = PreferenceStore.getInt(HjsApplication.getContext(), local_temp_newMsg);
				newMsgCount++;
				PreferenceStore.putInt2(HjsApplication.getContext(), local_temp_newMsg, newMsgCount);
				int count = PreferenceStore.getInt(HjsApplication.getContext(), uid);
				count++;
				PreferenceStore.putInt2(HjsApplication.getContext(), uid, count);
				Logger.debug(TAG, "saved message count");
				// 仅用于测试
				count = PreferenceStore.getInt(HjsApplication.getContext(), uid);
				Logger.debug(TAG, "count num------"+count+"|uid:"+uid);
				if(ApiConstants.IS_LOGGED_IN){
					String str = PreferenceStore.getString(HjsApplication.getContext(), "debug_key");
					str += uid+"|"+from_temp+"|"+content+"|"+"new MsgCount:"+count+"\n";
					PreferenceStore.putString2(HjsApplication.getContext(), "debug_key", str);
				}
			}
			else{
				Logger.debug(TAG, "not saved message count");
			}
			
			Logger.debug(TAG, "conversation not current drop");
			return;
		}
	}

	@Override
	public void onMessageReceipt(AVIMMessage message,
			AVIMConversation conversation, AVIMClient client) {
		Logger.debug(TAG, "user had receive msg");
	}

	private static final String TAG = "CustomMessageHandler";
	
	/**
	 * 发送广播
	 * @param msg
	 * @param time
	 * @param conversationId
	 */
	private void broadcastMessage(String msg, String time, String conversationId) {
		// 从string.xml文件中获取发送广播的action
		Context context = HjsApplication.getContext();
		Intent intent = new Intent();
		intent.setAction(context.getString(R.string.RES_RECIEVE_MESSAGE));
		intent.setPackage(context.getPackageName());
		Bundle bundle = new Bundle();
		bundle.putString("msg", msg);
		bundle.putString("receiver_time", time);
		bundle.putString("conversation_id", conversationId);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
}
