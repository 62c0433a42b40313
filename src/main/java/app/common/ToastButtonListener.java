/*
 * Login callback: on success it marks the app logged in, records the username, loads the
 * conversation and broadcasts the login; errors are only logged.
 */
package app.common;

import android.app.Application;

import app.config.ApiConstants;

import com.easemob.EMCallBack;
import com.landanor.dakashuo.application.HjsApplication;

/**
 * 登录回调
 */
class ToastButtonListener implements EMCallBack {
	final ChatManager chatManager;
	private final Application app;
	private final String username;

	ToastButtonListener(final ChatManager chatManager, Application app, String username) {
		this.chatManager = chatManager;
		this.app = app;
		this.username = username;
	}

	@Override
	public void onSuccess() {
		// The conversation is created before the login broadcast, because KefuReceiverTask sends
		// the queued texts through it.
		HjsApplication.getInstance().isLoggedIn = true;
		// The name is stored both in ChatManager and in the shared ApiConstants field, so code
		// reading either one sees the account just logged in.
		chatManager.setCurrentUserName(username);
		ApiConstants.KEFU_USER_NAME = username;
		chatManager.loadConversation(app);
		chatManager.sendLoginBroadcast();
		Logger.debug("ChatManager", "kefu login success");
	}

	@Override
	public void onError(int code, String message) {
		// A failed login leaves isLoggedIn unchanged and sends no broadcast.
		Logger.debug("ChatManager", "kefu login error:" + code + " " + message);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
