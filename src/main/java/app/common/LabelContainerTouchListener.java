/*
 * Callback for sending a chat message that only logs the outcome under the ChatManager tag;
 * progress updates are ignored and nothing is retried.
 */
package app.common;

import com.easemob.EMCallBack;

/**
 * 发送消息回调
 */
class LabelContainerTouchListener implements EMCallBack {
	final ChatManager chatManager;

	LabelContainerTouchListener(final ChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void onSuccess() {
		Logger.debug("ChatManager", "kefu send msg success");
	}

	@Override
	public void onError(int code, String message) {
		Logger.debug("ChatManager", "kefu send msg error:" + code + " " + message);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
