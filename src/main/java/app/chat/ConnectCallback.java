package app.chat;

import android.util.Log;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

class ConnectCallback extends AVIMClientCallback {
	final ChatManager chatManager;

	ConnectCallback(final ChatManager chatManager) {
		this.chatManager = chatManager;
	}

	@Override
	public void done(AVIMClient arg0, AVIMException arg1) {
		if (arg1 != null) {
			Log.d("ChatManager", "chat connect error");
		} else {
			Log.d("ChatManager", "chat connect success");
		}
	}
}
