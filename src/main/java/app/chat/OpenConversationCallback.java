package app.chat;

import android.util.Log;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

class OpenConversationCallback extends AVIMClientCallback {
	final ChatManager chatManager;

	private final  AVIMClient client;
	private final  String uid;
	private final  String partnerUid;

	OpenConversationCallback(final ChatManager chatManager, final AVIMClient client, final String uid, final String partnerUid) {
		this.chatManager = chatManager;
		this.client = client;
		this.uid = uid;
		this.partnerUid = partnerUid;
	}

	@Override
	public void done(AVIMClient arg0, AVIMException arg1) {
		if (arg1 != null) {
			Log.d("ChatManager", "error");
			chatManager.listener.onLoadStatus(ChatStatusListener.STATUS_ERROR);
		} else {
			chatManager.openConversation(this.client, this.uid, this.partnerUid, chatManager.chatTargetId);
		}
	}
}
