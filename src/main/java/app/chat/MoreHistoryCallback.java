package app.chat;

import android.text.TextUtils;
import android.util.Log;

import app.common.Logger;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.landanor.dakashuo.activity.ChatMessateActivity;

import java.util.List;

class MoreHistoryCallback extends AVIMMessagesQueryCallback {
	final ChatManager chatManager;

	MoreHistoryCallback(final ChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void done(List<AVIMMessage> arg0, AVIMException arg1) {
		if (arg1 != null) {
			Log.d("ChatManager", "get message list failed");
			chatManager.loadingHistory = false;
			if (chatManager.listener != null && chatManager.listener instanceof ChatMessateActivity)
				((ChatMessateActivity) chatManager.listener).appendHistoryMessages(null);
		} else {
			// 如果记录数为0，表示没有更多的历史记录了
			if (arg0.size() > 0) {
				String msgid = arg0.get(0).getMessageId();
				if (TextUtils.equals(msgid, chatManager.lastMessageId)) {
					chatManager.loadingHistory = false;
					if (chatManager.listener != null && chatManager.listener instanceof ChatMessateActivity)
						((ChatMessateActivity) chatManager.listener).appendHistoryMessages(null);
					return;
				}
				chatManager.lastMessageId = msgid;
				chatManager.lastMessageTime = arg0.get(0).getTimestamp();
				Logger.debug("ChatManager", "get history message list success" + arg0.size() + "| msgid:" + chatManager.lastMessageId);
				if (chatManager.listener != null && chatManager.listener instanceof ChatMessateActivity)
					((ChatMessateActivity) chatManager.listener).appendHistoryMessages(arg0);
			} else {
				Logger.debug("ChatManager", "history msg less 0");
				if (chatManager.listener != null && chatManager.listener instanceof ChatMessateActivity)
					((ChatMessateActivity) chatManager.listener).appendHistoryMessages(null);
			}
			chatManager.loadingHistory = false;
		}
	}
}
