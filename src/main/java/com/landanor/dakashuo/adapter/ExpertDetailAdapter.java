/*
 * Shows expandable text blocks, each with a title, a body or subtitle, and a toggle icon. Whether
 * a block is expanded is stored in its ContentBlock enabled flag. That lets the state survive view
 * recycling, and getItems exposes it to callers. getView draws from that flag and attaches an
 * ExpandToggleListener, which flips the flag and updates the same views directly.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.ContentBlock;

import com.landanor.dakashuo.R;

import java.util.ArrayList;

public class ExpertDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ContentBlock> items;

    class ViewHolder {
        ImageView extendIcon;
        TextView contentView;
        TextView titleView;
    }

    public ExpertDetailAdapter(Context context, ArrayList<ContentBlock> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Returns the adapter's own list, so any expanded flags changed by taps can be seen here.
     */
    public ArrayList<ContentBlock> getItems() {
        return this.items;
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
            convertView = this.inflater.inflate(R.layout.expert_detail_lv_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.expert_detail_lv_item_title_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.expert_detail_lv_item_content_tv);
            holder.extendIcon = (ImageView) convertView.findViewById(R.id.expert_detail_lv_item_extend_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContentBlock data = this.items.get(position);
        holder.titleView.setText(data.getTitle());
        // A recycled row shows the state kept on the item, as ExpandToggleListener sets it.
        holder.contentView.setText(data.getEnabled() ? data.getBody() : data.getSubtitle());
        // The close icon marks an expanded row and the open icon a collapsed one, which matches
        // what ExpandToggleListener sets.
        holder.extendIcon.setImageResource(data.getEnabled() ? R.drawable.expert_detail_close : R.drawable.expert_detail_open);
        ImageView icon = holder.extendIcon;
        TextView contentView = holder.contentView;
        // The listener holds this row's icon and content views, so a tap updates them at once
        // without a full redraw.
        convertView.setOnClickListener(new ExpandToggleListener(this, data, icon, contentView));
        return convertView;
    }
}
