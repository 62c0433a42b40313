/*
 * Adapts a list of DocumentRecord chat messages into two row layouts, choosing right or left by
 * each record's level. Each row shows the record's title as time text, its message text and an
 * avatar. The right side uses the URL from getAvatar and the left side the URL from getSignature,
 * both read once from ChatManager in the constructor. Avatars load through AsyncImageLoader with
 * this adapter as callback, and onBitmapLoaded caches each side's bitmap so later rows of that
 * side reuse it instead of loading again. recycleBitmaps frees both cached bitmaps and clears the
 * cache.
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

import app.chat.ChatManager;
import app.common.AsyncImageLoader;
import app.common.Logger;
import app.model.DocumentRecord;

import com.landanor.dakashuo.R;

import java.util.ArrayList;

public class ChatMessageAdapter2 extends BaseAdapter implements AsyncImageLoader.BitmapCallback {
	private final static String TAG = "ChatMessageAdapter";
	private LayoutInflater inflater;
	private Context context;
	private long lastMessageId = 0;
	private ArrayList<DocumentRecord> messages;
	private int mainColor;
	private int textColor;
	private String leftAvatarUrl = "";
	private String rightAvatarUrl = "";
	private Bitmap leftBitmap;
	private Bitmap rightBitmap;

	public ChatMessageAdapter2(Context context, ArrayList<DocumentRecord> messages) {
		super();
		this.context = context;
		this.messages = messages;
		inflater = LayoutInflater.from(this.context);
		textColor = context.getResources().getColor(R.color.little_text_color);
		mainColor = context.getResources().getColor(R.color.main_color);
		leftAvatarUrl = ChatManager.getInstance().getSignature();
		rightAvatarUrl = ChatManager.getInstance().getAvatar();
	}

	public long getLastMessageId() {
		return lastMessageId;
	}

	/**
	 * The tag passed to displayWithCallback tells the sides apart; a tag matching neither constant
	 * is ignored.
	 */
	@Override
	public void onBitmapLoaded(Bitmap bmp, ImageView imageView, int tag) {
		if (tag == DocumentRecord.secondCount) {
			Logger.debug(TAG, "set the right bmp");
			rightBitmap = bmp;
		} else if (tag == DocumentRecord.firstCount) {
			Logger.debug(TAG, "set the left bmp");
			leftBitmap = bmp;
		}
	}

	public void addMessage(DocumentRecord message) {
		messages.add(message);
		notifyDataSetChanged();
	}
	
	/**
	 * A null list is ignored and the current messages stay; otherwise the given list itself
	 * becomes the backing list, so addMessage and prependMessages then change it.
	 */
	public void setMessages(ArrayList<DocumentRecord> data) {
		if (data != null) {
			this.messages = data;
			notifyDataSetChanged();
		}
	}

	/**
	 * Once the fields are null, the next getView for a side starts a new load of that side's
	 * avatar.
	 */
	public void recycleBitmaps() {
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

	/**
	 * Inserts the whole batch at the front in its given order, e.g. data [a, b] before existing
	 * [c] gives [a, b, c].
	 */
	public void prependMessages(ArrayList<DocumentRecord> data) {
		messages.addAll(0, data);
		notifyDataSetChanged();
	}

	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		return messages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessageHolder holder;
		DocumentRecord chatMessage = messages.get(position);
		// A recycled view is reused only if its holder's side equals the message's level, since
		// left and right rows use different layouts. A level equal to neither constant gets the
		// left layout marked firstCount, so it never matches and a new view is inflated each time.
		if ((null == convertView)
				|| ((ChatMessageHolder) convertView.getTag()).side != chatMessage.getLevel()) {
			holder = new ChatMessageHolder();

			if (chatMessage.getLevel() == DocumentRecord.secondCount) {
				convertView = inflater.inflate(R.layout.chat_message_right_item,
						null);
				holder.side = DocumentRecord.secondCount;
			} else {
				convertView = inflater.inflate(R.layout.chat_message_left_item,
						null);
				holder.side = DocumentRecord.firstCount;
			}

			holder.timeText = (TextView) convertView
					.findViewById(R.id.chat_message_item_time_tv);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.chat_message_item_aiv);
			holder.messageText = (TextView) convertView
					.findViewById(R.id.chat_message_item_msg_tv);
			convertView.setTag(holder);
		} else {
			holder = (ChatMessageHolder) convertView.getTag();
		}

		holder.timeText.setText(chatMessage.getTitle());
		if (holder.side == DocumentRecord.secondCount) {
			if (rightBitmap == null) {
		 	Logger.debug(TAG, "will load img");
			AsyncImageLoader.displayWithCallback(this,
					holder.avatar,
					rightAvatarUrl,
					R.drawable.main_personal_unlogin,
					true,
					false,
					DocumentRecord.secondCount);
			} else {
				Logger.debug(TAG, "not load img");
				holder.avatar.setImageBitmap(rightBitmap);
			}
		} else {
			if (leftBitmap == null) {
				Logger.debug(TAG, "will load img");
				AsyncImageLoader.displayWithCallback(this,
						holder.avatar,
						leftAvatarUrl,
						R.drawable.main_personal_unlogin,
						true,
						false,
						DocumentRecord.firstCount);
			} else {
				Logger.debug(TAG, "not load img");
				holder.avatar.setImageBitmap(leftBitmap);
			}
		}

		holder.messageText.setText(chatMessage.getMessage());
		
		return convertView;
	}

	static class ChatMessageHolder {
		ImageView avatar;
		TextView timeText;
		TextView messageText;
		int side;
	}

}
