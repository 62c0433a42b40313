/*
 * Shows meeting records from ExtendedRecord items: an avatar, name, description, status, time, a
 * fixed booking-type label and a handle button shown only for some status codes. updateList
 * replaces or extends the list and triggers a redraw. getView fills every field on each bind, so
 * recycled rows show the current record.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AsyncImageLoader;
import app.model.ExtendedRecord;

import com.landanor.dakashuo.R;

import java.util.ArrayList;

public class MeetListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ExtendedRecord> items;

    class ViewHolder {
        ImageView avatarView;
        TextView briefView;
        TextView decView;
        TextView handleButton;
        TextView nameView;
        TextView statusView;
        TextView subjectView;
        TextView timeView;
        TextView topicView;
    }
    private int normalColor;
    private int mainColor;
    private long selectedPosition = 0;

    public MeetListAdapter(Context context, ArrayList<ExtendedRecord> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        this.normalColor = context.getResources().getColor(R.color.little_text_color);
        this.mainColor = context.getResources().getColor(R.color.main_color);
    }

    public long getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * This changes the list given to the constructor in place; with clear false, new records are
     * appended to the end.
     */
    public void updateList(ArrayList<ExtendedRecord> list, boolean clear) {
        if (clear) {
            this.items.clear();
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.expert_meet_list_item, null);
            holder = new ViewHolder();
            holder.topicView = (TextView) convertView.findViewById(R.id.meet_list_topic_tv);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.expert_meet_list_icon_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.expert_meet_list_item_name_tv);
            holder.statusView = (TextView) convertView.findViewById(R.id.expert_meet_list_item_status_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.expert_meet_list_item_time_tv);
            holder.handleButton = (TextView) convertView.findViewById(R.id.expert_meet_list_item_handle_meet_btn);
            holder.subjectView = (TextView) convertView.findViewById(R.id.yyxs_tv);
            holder.decView = (TextView) convertView.findViewById(R.id.dec_tv);
            holder.briefView = (TextView) convertView.findViewById(R.id.i_do_expert_list_item_brief_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExtendedRecord data = this.items.get(position);
        // The topic view is hidden on every row.
        holder.topicView.setVisibility(View.GONE);
        // An empty code or "1" picks the first label, and "2" and "3" pick the other two.
        if (TextUtils.isEmpty(data.getSlot08()) || data.getSlot08().equals("1")) {
            holder.subjectView.setText("预约形式：单次请教");
        } else if (data.getSlot08().equals("2")) {
            holder.subjectView.setText("预约形式：长期指导");
        } else if (data.getSlot08().equals("3")) {
            holder.subjectView.setText("预约形式：讲课培训");
        }
        holder.nameView.setText(data.getSlot49());
        // The description is the first field, a space, then the second field; String.valueOf turns
        // a null first field into "null".
        holder.decView.setText(new StringBuilder(String.valueOf(data.getSlot48())).append(" ").append(data.getSlot15()).toString());
        holder.statusView.setText(data.getSlot20());
        holder.timeView.setText(data.getSlot34());
        AsyncImageLoader.display(holder.avatarView, data.getSlot18(), R.drawable.main_personal_unlogin, true, false);
        String brief = data.getSlot42();
        if (TextUtils.isEmpty(brief)) {
            // INVISIBLE keeps the brief's space even when the brief is empty.
            holder.briefView.setVisibility(View.INVISIBLE);
        } else {
            holder.briefView.setText(brief);
            holder.briefView.setVisibility(View.VISIBLE);
        }
        String status = data.getSlot33();
        // An empty status or the literal text "null" hides the button; otherwise the text is
        // parsed as an int, and only 1, 5 or 10 show it.
        if (!TextUtils.isEmpty(status) && !"null".equals(status)) {
            int intStatus = Integer.parseInt(status);
            if (intStatus == 1 || intStatus == 5 || intStatus == 10) {
                holder.handleButton.setVisibility(View.VISIBLE);
            } else {
                holder.handleButton.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.handleButton.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
