package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import chat.ChatManager;
import app.model.PageRecord;

class ChatListItemClickListener implements
		AdapterView.OnItemClickListener {

	final ChatListActivity activity;

	ChatListItemClickListener(ChatListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The adapter index is position - 1, because one list row comes before the adapter's
		// items.
		activity.chatSession = (PageRecord) activity.chatAdapter
				.getItem(position - 1);
		String historyId = activity.chatSession.getRegion();

		// The progress dialog cannot be cancelled and stays until other code dismisses it.
		activity.progressDialog = ProgressDialog.show(activity, "",
				"请稍候", true, false);

		// History id, avatar and signature are set on ChatManager before startChat.
		ChatManager.getInstance().setHistoryId(historyId);
		ChatManager.getInstance().setAvatar(
				activity.chatSession.getEmail());
		ChatManager.getInstance().setSignature(
				activity.chatSession.getTags());

		ChatManager.getInstance().startChat(
				activity.chatSession.getCity(),
				activity.chatSession.getPhone(),
				activity.chatSession.getNotes());
	}
}
