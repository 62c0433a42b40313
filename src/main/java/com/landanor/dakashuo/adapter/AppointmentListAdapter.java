/*
 * Shows a list of ContentBlock titles and highlights one selected row. The selection is held in
 * selectedPosition, where -1 means none. setSelectedPosition and AppointmentClickListener2 change
 * it, and getView repaints each row from it. A tap goes through AppointmentClickListener2, which
 * writes the selection back into this adapter and then calls the CommentCallback registered with
 * setOnSelectListener.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.callback.CommentCallback;
import app.model.ContentBlock;

import com.landanor.dakashuo.R;

import java.util.ArrayList;

public class AppointmentListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ContentBlock> items;

    class ViewHolder {
        TextView topicView;
    }
    private int normalColor;
    /**
     * Package-private so AppointmentClickListener2 can call it after a tap. It stays null until
     * setOnSelectListener is called.
     */
    CommentCallback listener;
    /**
     * Starts at -1, so no row is highlighted until a tap or setSelectedPosition picks one.
     */
    long selectedPosition = -1;
    private int selectedColor;

    public AppointmentListAdapter(Context context, ArrayList<ContentBlock> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        this.normalColor = context.getResources().getColor(R.color.little_text_color);
        this.selectedColor = context.getResources().getColor(R.color.main_color);
    }

    public long getSelectedPosition() {
        return this.selectedPosition;
    }

    // Values above 1 clear the selection; otherwise the first item is selected.
    public void setSelectedPosition(int topicCount) {
        if (topicCount > 1) {
            this.selectedPosition = -1;
        } else {
            this.selectedPosition = 0;
        }
    }

    public void setOnSelectListener(CommentCallback listener) {
        this.listener = listener;
    }

    /**
     * A one-item list always yields that item, even with no selection; for example,
     * selectedPosition -1 over a list of size 1 still returns the item at index 0.
     */
    public ContentBlock getSelectedItem() {
        if (this.items != null && this.items.size() == 1) {
            return this.items.get(0);
        }
        // Otherwise, -1 maps to null, and any other value is used as an index into items.
        return this.selectedPosition == -1 ? null : this.items.get((int) this.selectedPosition);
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
            convertView = this.inflater.inflate(R.layout.do_appointment_list_item, null);
            holder = new ViewHolder();
            holder.topicView = (TextView) convertView.findViewById(R.id.do_appointment_list_item_topic_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The long selection is compared with the int position, so -1 matches no row and every row
        // gets the gray style.
        if (this.selectedPosition == position) {
            holder.topicView.setTextColor(this.selectedColor);
            holder.topicView.setBackgroundResource(R.drawable.do_appointment_list_red_bg);
        } else {
            holder.topicView.setTextColor(this.normalColor);
            holder.topicView.setBackgroundResource(R.drawable.do_appointment_list_gray_bg);
        }
        holder.topicView.setText(this.items.get(position).getTitle());
        // A new listener is attached on every bind, because a recycled view may now show a
        // different position.
        convertView.setOnClickListener(new AppointmentClickListener2(this, position));
        return convertView;
    }
}
