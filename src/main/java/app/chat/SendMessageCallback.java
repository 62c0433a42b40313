package app.chat;

import android.util.Log;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

class SendMessageCallback extends AVIMConversationCallback {
	final ChatManager chatManager;

	SendMessageCallback(final ChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void done(AVIMException arg0) {
		if (arg0 != null) {
			chatManager.listener.onSendResult(ChatStatusListener.STATUS_SEND_FAILED);
			arg0.printStackTrace();
		} else {
			Log.d("ChatManager", "send msg success conversationId:" + chatManager.conversation.getConversationId());
			chatManager.listener.onSendResult(ChatStatusListener.STATUS_SENT);
		}
	}
}
