/*
 * Shows Header entries as selectable cards. The row at selectedIndex is highlighted in the main
 * color on a red background, and rows that cannot be chosen are greyed out. Callers pass the items
 * together with a status string through setItems. That status, combined with each item's date
 * value, decides whether a row is disabled. The disabled style is applied after the selection
 * style, so it wins when both apply.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.Header;

import com.landanor.dakashuo.R;

import java.util.ArrayList;

public class SelectTypeAdapter extends BaseAdapter {

    /**
     * Starts at 3, so the fourth row is highlighted until setSelectedIndex is called.
     */
    int selectedIndex = 3;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Header> items;
    String status;

    public SelectTypeAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * -1 is mapped to 0, so the first row is highlighted. This does not call notifyDataSetChanged,
     * so the caller must refresh the list (for example with setItems) to see the change.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (selectedIndex == -1) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = selectedIndex;
        }
    }

    /**
     * status is read in getView for every item whose date is "2", so it must be non-null whenever
     * such items exist.
     */
    public void setItems(ArrayList<Header> items, String status) {
        this.items = items;
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setItems is called, counts as zero rows.
        return this.items == null ? 0 : this.items.size();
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
        SelectTypeViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.select_type_item, null);
            holder = new SelectTypeViewHolder();
            holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.select_ll);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.descView = (TextView) convertView.findViewById(R.id.dec_tv);
            convertView.setTag(holder);
        } else {
            holder = (SelectTypeViewHolder) convertView.getTag();
        }
        // Both branches set the colors and background, because a recycled view keeps whatever
        // style it had for its last position.
        if (selectedIndex == position) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.descView.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.containerLayout.setBackgroundResource(R.drawable.do_appointment_list_red_bg);
        } else {
            holder.nameView.setTextColor(Color.parseColor("#303030"));
            holder.descView.setTextColor(Color.parseColor("#8e8e8e"));
            holder.containerLayout.setBackgroundResource(R.drawable.do_appointment_list_gray_bg);
        }

        Header item = items.get(position);
        holder.nameView.setText(item.getAuthor());
        // For example, a title "A" and a subtitle "B" show as "A(B)".
        holder.descView.setText(item.getTitle() + "(" + item.getSubtitle() + ")");

        // 不可选的条目显示为灰色
        if (item.getDate().equals("2") && status.equals("0")) {
            // This is the only disabled case: date "2" with status "0". It overrides the selection
            // style set above, so a disabled row stays grey even when it is selectedIndex.
            holder.nameView.setTextColor(Color.parseColor("#B3B3B3"));
            holder.descView.setTextColor(Color.parseColor("#B3B3B3"));
            holder.containerLayout.setBackgroundResource(R.drawable.gray_bg);
        }

        return convertView;
    }

    class SelectTypeViewHolder {
        LinearLayout containerLayout;
        TextView nameView;
        TextView descView;
    }
}
