package app.chat;

import app.common.Logger;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

class LoginCallback extends AVIMClientCallback {
	final ChatManager chatManager;

	LoginCallback(final ChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void done(AVIMClient arg0, AVIMException arg1) {
		if (arg1 != null) {
			Logger.debug("ChatManager", "chat connect error");
		} else {
			chatManager.autoLoggedIn = true;
			Logger.debug("ChatManager", "chat connect success");
			chatManager.handler.postDelayed(chatManager.autoCloseTask, 20 * 1000);
		}
	}
}
