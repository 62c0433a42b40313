package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.ChatManager;
import app.chat.UserInfo;
import app.common.AsyncImageLoader;
import app.common.ImageUtils;
import app.common.Logger;
import app.common.PreferenceStore;
import app.model.PageRecord;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.application.HjsApplication;

import java.util.ArrayList;

/**
 * Conversation list over PageRecord entries, changed in place. Row content mixes record fields
 * with the UserInfo that ChatManager caches under the record's region.
 */
public class ChatListAdapter extends BaseAdapter {
	private static final String TAG = "ChatListAdapter";
    private ArrayList<PageRecord> chats;
    private long chatId = 0;
    private LayoutInflater inflater;
    private Context context;
    private int mainColor;
    private int textColor;
	private boolean editMode = false;

    
    public ChatListAdapter(Context context, ArrayList<PageRecord> chats) {
        super();
        this.context = context;
        this.chats = chats;
        inflater = LayoutInflater.from(this.context);
        textColor = context.getResources().getColor(R.color.little_text_color);
        mainColor = context.getResources().getColor(R.color.main_color);
    }
    
    /**
     * A null page is ignored entirely, even with isFromStart, so the list is then not cleared.
     */
    public void loadChats(ArrayList<PageRecord> data, boolean isFromStart) {
        if (data != null) {
            if (isFromStart) {
                chats.clear();
            }
                
            chats.addAll(data);
            notifyDataSetChanged();
        }
    }

	public void setEditMode(boolean mode) {
		editMode = mode;
	}

	public boolean isEditMode() {
		return editMode;
	}

    public void clearChats() {
        chats.clear();
        notifyDataSetChanged();
    }

    public long getChatId() {
        return chatId;
    }

    public int getCount() {
        return chats.size();
    }

    public Object getItem(int position) {
        return chats.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
       final ChatListHolder holder;
       if (null == convertView) {
           convertView = inflater.inflate(R.layout.chat_list_item, null);
           holder = new ChatListHolder();
           holder.icon = (ImageView)convertView.findViewById(R.id.chat_list_icon_iv);
		   holder.nameText = (TextView)convertView.findViewById(R.id.chat_list_name_iv);
           holder.lastMsgText = (TextView)convertView.findViewById(R.id.chat_list_last_msg_iv);
           holder.timeText = (TextView)convertView.findViewById(R.id.chat_list_time_iv);
           holder.unreadBadge = (TextView)convertView.findViewById(R.id.main_chat_list_item_new_msg_count);
           convertView.setTag(holder);
       } else {
           holder = (ChatListHolder)convertView.getTag();
       }

       PageRecord chat = chats.get(position);
	   String userId =  chat.getRegion();
	   UserInfo userInfo = ChatManager.getInstance().userInfoMap.get(userId);
	   String name = chat.getSummary();
	   holder.nameText.setText(name);
	   // When cached user info exists, the time comes from its avatar field if that is non-empty,
	   // else from the record's address. The second line comes from its name, else the record's
	   // title. Long.parseLong throws NumberFormatException on non-numeric text, and here the
	   // address is neither trimmed nor checked for empty.
	   if (userInfo != null) {
		   if (TextUtils.isEmpty(userInfo.getAvatar())) {
			   holder.timeText.setText(ImageUtils.formatTime(Long.parseLong(chat.getAddress())));
		   } else {
			   holder.timeText.setText(ImageUtils.formatTime(Long.parseLong(userInfo.getAvatar())));
		   }
		   if (TextUtils.isEmpty(userInfo.getName())) {
			   holder.lastMsgText.setText(chat.getTitle());
		   } else {
			   holder.lastMsgText.setText(userInfo.getName());
		   }
	   } else {
		   holder.lastMsgText.setText(chat.getTitle());
		   String time = chat.getAddress();
		   // Only this branch trims and checks the time. An empty value sets blank text, which
		   // also clears text left over from a recycled row.
		   if (!TextUtils.isEmpty(time)) {
			   holder.timeText.setText(ImageUtils.formatTime(Long.parseLong(time.trim())));
		   } else {
			   holder.timeText.setText("");
		   }
	   }
	   AsyncImageLoader.display(holder.icon,
			   chat.getTags(),
			   R.drawable.main_personal_unlogin,
			   true,
			   false);


	   String userid = chat.getCity();
	   // The unread-count preference key is "<region>_<city>": region "12" and city "34" give
	   // "12_34". A null region becomes "null" through String.valueOf.
	   String key = (new StringBuilder(String.valueOf(userId))).append("_").append(userid).toString();
	   int count_before = PreferenceStore.getInt(HjsApplication.getInstance(), key);
	   Logger.debug(TAG, "the before count:"+count_before+"|"+key);
	   // A count of zero or below hides the badge. INVISIBLE keeps its layout space, so the row
	   // does not shift.
	   if (count_before > 0) {
		   holder.unreadBadge.setVisibility(View.VISIBLE);
		   holder.unreadBadge.setText(String.valueOf(count_before));
	   } else {
		   holder.unreadBadge.setVisibility(View.INVISIBLE);
	   }

	   return convertView;
    }

    class ChatListHolder {
        ImageView icon;
		TextView nameText;
        TextView lastMsgText;
        TextView timeText;
        TextView unreadBadge;
    }
 
}
