/*
 * Backs a chat ListView with Config messages, drawing each as a right-side or left-side bubble
 * chosen by getPort, with the time from getHost and the text from getProtocol. Each side has one
 * shared avatar bitmap. While that bitmap is null, getView asks AsyncImageLoader for it;
 * onBitmapLoaded stores the result by side tag, and later rows reuse it. releaseBitmaps recycles
 * both and clears them, so the next binds load the avatars again. Adding, prepending or replacing
 * messages notifies the list.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AsyncImageLoader;
import app.common.ChatManager;
import app.common.Logger;
import app.model.Config;

import com.landanor.dakashuo.R;

import java.util.ArrayList;

public class ChatMessageAdapter extends BaseAdapter implements AsyncImageLoader.BitmapCallback {

	private static final String TAG = "ChatMessageAdapter";

	static class ChatViewHolder {
		int side;
		TextView timeView;
		ImageView avatarView;
		TextView messageView;
	}

	private Context context;
	private ArrayList<Config> messages;
	private LayoutInflater inflater;
	private long lastId = 0;
	private int littleTextColor;
	private int mainColor;
	private Bitmap leftBitmap;
	private Bitmap rightBitmap;
	private String leftAvatarUrl = "";
	private String rightAvatarUrl = "";

	public ChatMessageAdapter(Context context, ArrayList<Config> messages) {
		this.context = context;
		this.messages = messages;
		inflater = LayoutInflater.from(this.context);
		littleTextColor = this.context.getResources().getColor(R.color.little_text_color);
		mainColor = this.context.getResources().getColor(R.color.main_color);

		// The left avatar is looked up by the current chat id and the right avatar by the current
		// user name, both read once from ChatManager at construction.
		leftAvatarUrl = ChatManager.getInstance().getCurrentChatId();
		rightAvatarUrl = ChatManager.getInstance().getCurrentUserName();

	}

	public long getLastId() {
		return lastId;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, ImageView view, int tag) {
		// The tag passed to displayWithCallback tells which side's bitmap arrived: LEVEL_ADVANCED
		// is the right side, LEVEL_BASIC the left, and any other tag is ignored.
		if (tag == Config.LEVEL_ADVANCED) {
			Logger.debug(TAG, "set the right bmp");
			rightBitmap = bitmap;
		} else if (tag == Config.LEVEL_BASIC) {
			Logger.debug(TAG, "set the left bmp");
			leftBitmap = bitmap;
		}
	}

	public void addMessage(Config message) {
		this.messages.add(message);
		notifyDataSetChanged();
	}

	public void setMessages(ArrayList<Config> messages) {
		// A null list is ignored, keeping the current messages.
		if (messages != null) {
			this.messages = messages;
			notifyDataSetChanged();
		}
	}

	public void releaseBitmaps() {
		if (rightBitmap != null) {
			rightBitmap.recycle();
			rightBitmap = null;
		}
		if (leftBitmap != null) {
			leftBitmap.recycle();
			leftBitmap = null;
		}
		System.gc();
	}

	public void prependMessages(ArrayList<Config> messages) {
		// Older messages go in at the front in their given order, so every existing position
		// shifts by the number added.
		this.messages.addAll(0, messages);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Config message = messages.get(position);
		ChatViewHolder holder = null;

		// A recycled row is reused only if it was inflated for the same side, since the right and
		// left layouts differ; otherwise a fresh layout and holder are built. The cast assumes
		// every convertView came from this adapter and carries a ChatViewHolder.
		if (convertView == null || ((ChatViewHolder) convertView.getTag()).side != message.getPort()) {
			holder = new ChatViewHolder();
			if (message.getPort() == Config.LEVEL_ADVANCED) {
				convertView = inflater.inflate(R.layout.chat_message_right_item, null);
				holder.side = Config.LEVEL_ADVANCED;
			} else {
				convertView = inflater.inflate(R.layout.chat_message_left_item, null);
				holder.side = Config.LEVEL_BASIC;
			}
			holder.timeView = (TextView) convertView.findViewById(R.id.chat_message_item_time_tv);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.chat_message_item_aiv);
			holder.messageView = (TextView) convertView.findViewById(R.id.chat_message_item_msg_tv);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		holder.timeView.setText(message.getHost());
		if (holder.side == Config.LEVEL_ADVANCED) {
			if (rightBitmap == null) {
				Logger.debug(TAG, "will load img");
				AsyncImageLoader.displayWithCallback(this, holder.avatarView, rightAvatarUrl, R.drawable.main_personal_unlogin, true, false, Config.LEVEL_ADVANCED);
			} else {
				Logger.debug(TAG, "not load img");
				holder.avatarView.setImageBitmap(rightBitmap);
			}
		} else {
			if (leftBitmap == null) {
				Logger.debug(TAG, "will load img");
				AsyncImageLoader.displayWithCallback(this, holder.avatarView, leftAvatarUrl, R.drawable.kefu_icon, true, false, Config.LEVEL_BASIC);
			} else {
				Logger.debug(TAG, "not load img");
				holder.avatarView.setImageBitmap(leftBitmap);
			}
		}
		holder.messageView.setText(message.getProtocol());
		return convertView;
	}
}
