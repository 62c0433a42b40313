/*
 * Event listener that ignores every event it receives.
 */
package app.common;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

/**
 * 消息监听（注销时使用）
 */
class MessageEventListener implements EMEventListener {
	final ChatManager chatManager;

	MessageEventListener(final ChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
	}
}
