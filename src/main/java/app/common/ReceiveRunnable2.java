/*
 * Carries login credentials and the application to ChatManager.login2, so the login runs on
 * whichever thread executes this runnable.
 */
package app.common;

import android.app.Application;

/**
 * 在新线程中登录
 */
class ReceiveRunnable2 implements Runnable {
	final ChatManager chatManager;
	private final String username;
	private final String password;
	private final Application app;

	ReceiveRunnable2(final ChatManager chatManager, String username, String password, Application app) {
		this.chatManager = chatManager;
		this.username = username;
		this.password = password;
		this.app = app;
	}

	@Override
	public void run() {
		chatManager.login2(username, password, app);
	}
}
