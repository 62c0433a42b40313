/*
 * Shows a grid of Summary items where exactly one cell is highlighted. selectedPosition starts at
 * 0, so the first cell is selected before any tap. Each cell gets an
 * ExpertAppointmentClickListener, which moves the selection, hands the item to
 * ExpertAppointmentActivity and requests a redraw.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.Summary;

import com.landanor.dakashuo.R;

import java.util.ArrayList;

public class ExpertAppointmentAdapter extends BaseAdapter {
    /**
     * Package-private because ExpertAppointmentClickListener casts it to
     * ExpertAppointmentActivity.
     */
    Context context;
    private int normalColor;
    private int selectedColor;
    private LayoutInflater inflater;
    private ArrayList<Summary> items;

    class ViewHolder {
        TextView textView;
    }
    /**
     * The default of 0 makes the first cell selected at the start, so getSelectedItem returns
     * items.get(0) before any tap.
     */
    long selectedPosition = 0;

    public ExpertAppointmentAdapter(Context context, ArrayList<Summary> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        this.normalColor = context.getResources().getColor(R.color.little_text_color);
        this.selectedColor = context.getResources().getColor(R.color.main_color);
    }

    public long getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * This returns null only for a negative position, which no code shown here sets.
     */
    public Summary getSelectedItem() {
        if (this.selectedPosition >= 0) {
            return this.items.get((int) this.selectedPosition);
        }
        return null;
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
            convertView = this.inflater.inflate(R.layout.expert_appoint_gridview_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.expert_appoint_gv_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (this.selectedPosition == position) {
            holder.textView.setTextColor(this.selectedColor);
            holder.textView.setBackgroundResource(R.drawable.do_appointment_list_red_bg);
        } else {
            holder.textView.setTextColor(this.normalColor);
            holder.textView.setBackgroundResource(R.drawable.do_appointment_list_gray_bg);
        }
        Summary item = this.items.get(position);
        // The cell shows the tax value, then a line break, then the subtotal; for example, values
        // A and B are shown as "A\nB".
        holder.textView.setText(new StringBuilder(String.valueOf(item.getTax())).append("\n").append(item.getSubtotal()).toString());
        convertView.setOnClickListener(new ExpertAppointmentClickListener(this, position, item));
        return convertView;
    }
}
