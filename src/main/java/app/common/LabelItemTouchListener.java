package app.common;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;

/**
 * 新消息监听
 */
class LabelItemTouchListener implements EMEventListener {
	final ChatManager chatManager;

	LabelItemTouchListener(final ChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage:
			// The receivers parse the body text themselves and show the time as it is.
			EMMessage message = (EMMessage) event.getData();
			chatManager.sendReceiveBroadcast(message.getBody().toString(),
					ImageUtils.formatTime(message.getMsgTime()), message.getMsgId(), message.getFrom());
			break;
		default:
			break;
		}
	}
}
