package app.chat;

import app.common.ImageUtils;
import app.common.Logger;

class AutoCloseTask implements Runnable {
	final ChatManager chatManager;

	AutoCloseTask(final ChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void run() {
		if (ImageUtils.isAppInBackground(chatManager.context)) {
			Logger.debug("ChatManager", "leanCloud auto closed");
			chatManager.logout();
		}
		chatManager.autoLoggedIn = false;
	}
}
