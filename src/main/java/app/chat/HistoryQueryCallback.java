package app.chat;

import android.util.Log;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.List;

class HistoryQueryCallback extends AVIMMessagesQueryCallback {
	final ChatManager chatManager;

	HistoryQueryCallback(final ChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void done(List<AVIMMessage> arg0, AVIMException arg1) {
		if (arg1 != null) {
			Log.d("ChatManager", "get message list failed");
		} else {
			Log.d("ChatManager", "historyMsgList count:" + chatManager.historyMessages.size());
			chatManager.historyMessages.clear();
			Log.d("ChatManager", "after clear historyMsgList count:" + chatManager.historyMessages.size());
			chatManager.historyMessages = arg0;
			if (chatManager.historyMessages.size() > 0) {
				chatManager.lastMessageId = chatManager.historyMessages.get(0).getMessageId();
				chatManager.lastMessageTime = chatManager.historyMessages.get(0).getTimestamp();
			}
			Log.d("ChatManager", "get message list success" + arg0.size());
			Log.d("ChatManager", "his msg count list success" + chatManager.historyMessages.size());
		}
		chatManager.listener.onLoadStatus(ChatStatusListener.STATUS_READY);
	}
}
