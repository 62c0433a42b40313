package app.common;

import android.app.Application;

import com.easemob.EMCallBack;
import com.landanor.dakashuo.application.HjsApplication;

/**
 * 注销回调
 */
class BackClickListener2 implements EMCallBack {
	final ChatManager chatManager;
	private final Application app;

	BackClickListener2(final ChatManager chatManager, Application app) {
		this.chatManager = chatManager;
		this.app = app;
	}

	@Override
	public void onSuccess() {
		// The callers change the stored uid just before logging out, so logging in again picks up
		// the new name (the uid, or the device id when it was cleared).
		HjsApplication.getInstance().isLoggedIn = false;
		Logger.debug("ChatManager", "kefu logout success");
		chatManager.autoLogin(app);
	}

	@Override
	public void onError(int code, String message) {
		Logger.debug("ChatManager", "kefu logout error:" + code + " " + message);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
