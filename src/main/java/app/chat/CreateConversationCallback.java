package app.chat;

import app.common.Logger;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

class CreateConversationCallback extends AVIMConversationCreatedCallback {
	final ChatManager chatManager;

	CreateConversationCallback(final ChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void done(AVIMConversation arg0, AVIMException arg1) {
		if (arg0 != null) {
			chatManager.conversation = arg0;
			chatManager.conversationId = chatManager.conversation.getConversationId();
			chatManager.historyId = chatManager.conversationId;
			Logger.debug("ChatManager", "create conversation success id:"+chatManager.conversationId);
			chatManager.loadRecentMessages();
		} else {
			chatManager.listener.onLoadStatus(ChatStatusListener.STATUS_ERROR);
		}
	}
}
