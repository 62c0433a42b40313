package app.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.common.ImageUtils;
import app.common.Logger;
import app.common.PreferenceStore;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.landanor.dakashuo.R;
import com.landanor.dakashuo.application.HjsApplication;

public class TypedMessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {
	private static final String TAG = "MessageHandler";
	private Context context;
	public TypedMessageHandler(Context context) {
		this.context = context;
	}
	public static String lastMessage="";
	@Override
	public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
		Logger.debug(TAG, "receive msg content:"+message.getContent()+"|"+conversation.getConversationId());
		// 如果消息发送方为空，则不显示给用户
		String from = message.getFrom();
		if(from.equals("")){
			return;
		}
		String content = message.getContent();
		String time = ImageUtils.formatTime(message.getTimestamp());
		String time2 = String.valueOf(message.getTimestamp());
		String from_temp = message.getFrom();
		String conversationId = conversation.getConversationId();
		String uid = PreferenceStore.getString(HjsApplication.getContext(), "hjs_user_uid");
		broadcastMessage(content, time, conversationId);
	}
	
	private void broadcastMessage(String msg, String time, String conversationId) {
		Context context = HjsApplication.getContext();
		// 从string.xml文件中获取发送广播的action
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
