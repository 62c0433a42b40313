package app.chat;

import app.common.Logger;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

class LogoutCallback extends AVIMClientCallback {
	final ChatManager chatManager;

	LogoutCallback(final ChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void done(AVIMClient arg0, AVIMException arg1) {
		chatManager.historyId = "";
		chatManager.conversationId = "";
		if (arg1 != null) {
			Logger.debug("ChatManager", "loginout error");
		} else {
			Logger.debug("ChatManager", "loginout success");
		}
	}
}
