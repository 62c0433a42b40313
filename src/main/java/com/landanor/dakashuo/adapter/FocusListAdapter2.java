/*
 * Backs a list of Order rows, each showing the customer note as the name, the ship address, an
 * optional note line, an avatar loaded from the tracking code and a folding row of chips built
 * from the keys of the order's lines. The adapter owns its own list, which updateData either
 * appends to or clears and refills. Every change goes through notifyDataSetChanged so the list
 * view rebinds. getView reuses row views through a tag-stored holder and resets the chips, note
 * and cancel icon on every bind so a recycled row does not show the previous order's data.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AsyncImageLoader;
import app.model.Order;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.widget.AutoFoldingLineLayout;

import java.util.ArrayList;

public class FocusListAdapter2 extends BaseAdapter {
    private static final String TAG = "FocusListAdapter";
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Order> items = new ArrayList<Order>();
    private int littleTextColor;
    private int mainColor;
    private boolean editMode = false;
    private long selectedPosition = 0l;

    public FocusListAdapter2(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.littleTextColor = this.context.getResources().getColor(
                R.color.little_text_color);
        this.mainColor = this.context.getResources()
                .getColor(R.color.main_color);
    }

    /**
     * One chip is inflated per line, using the line's key as its text; getView only calls this
     * when the lines list is non-null and non-empty.
     */
    private void addLabels(
            AutoFoldingLineLayout labelLayout, Order item) {
        View labelConvertView = null;
        TextView nameView = null;
        int len = item.getLines().size();
        String name;
        for (int i = 0; i < len; i++) {
            name = item.getLines().get(i).getKey();
            labelConvertView = inflater.inflate(
                    R.layout.expert_list_lable_item, null);
            nameView = (TextView) labelConvertView
                    .findViewById(R.id.expert_detail_expert_want_see_item_tv);
            nameView.setText(name);
            labelLayout.addView(labelConvertView);
        }
    }

    /**
     * Flips editMode and asks the list view to redraw its rows.
     */
    public void toggleEditMode() {
        if (this.editMode) {
            this.editMode = false;
        } else {
            this.editMode = true;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Only the elements are copied into the adapter's own list, so later changes to the caller's
     * list are not seen. With clear false the new orders go after the existing ones, as in paging.
     */
    public void updateData(ArrayList<Order> items, boolean clear) {
        if (clear) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The long position is cast to int so that the index overload of remove is chosen rather than
     * remove(Object).
     */
    public void removeSelected() {
        this.items.remove((int) this.selectedPosition);
        this.notifyDataSetChanged();
    }

    public long getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public int getCount() {
        // Never null, because items is created in the field initializer and only cleared or
        // appended to.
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
        FocusViewHolder holder;
        Order item;

        // The first bind inflates the row and caches its child views in the holder; recycled rows
        // reuse it from the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.find_expert_list_item,
                    null);

            holder = new FocusViewHolder();
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.focus_list_icon_iv);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.focus_list_name_tv);
            holder.jobView = (TextView) convertView
                    .findViewById(R.id.focus_list_job_tv);
            holder.cancelView = (ImageView) convertView
                    .findViewById(R.id.focus_list_cancel_iv);
            holder.topicLayout = (LinearLayout) convertView
                    .findViewById(R.id.focus_list_topic_ll);
            holder.briefView = (TextView) convertView
                    .findViewById(R.id.focus_list_item_brief_tv);
            holder.dividerView = convertView
                    .findViewById(R.id.find_expert_list_item_divider_tv);
            holder.detailLayout=(AutoFoldingLineLayout) convertView.findViewById(R.id.pp_detail);
            convertView.setTag(holder);
        } else {
            holder = (FocusViewHolder) convertView.getTag();
        }
        item = this.items.get(position);
        // Chips are cleared on every bind, even when the new order has no lines, so a recycled row
        // never keeps stale chips.
        holder.detailLayout.removeAllViews();
        if (item.getLines()!=null&&item.getLines().size()!=0) {
            addLabels(holder.detailLayout,item);
        }
        holder.nameView.setText(item.getCustomerNote());
        String note = item.getNote();
        if (TextUtils.isEmpty(note)) {
            // INVISIBLE rather than GONE keeps the row's height the same whether or not a note
            // exists.
            holder.briefView.setVisibility(View.INVISIBLE);
        } else {
            holder.briefView.setVisibility(View.VISIBLE);
            holder.briefView.setText(note);
        }

        holder.jobView.setText(item.getShipAddress());

        // The main_personal_unlogin drawable is passed as the image to use while or instead of
        // loading the tracking-code URL.
        AsyncImageLoader.display(holder.iconView, item.getTrackingCode(),
                R.drawable.main_personal_unlogin, true, false);

        // The cancel icon is hidden on every bind.
        holder.cancelView.setVisibility(View.GONE);
        return convertView;
    }

    class FocusViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView jobView;
        ImageView cancelView;
        LinearLayout topicLayout;
        View dividerView;
        TextView briefView;
        AutoFoldingLineLayout detailLayout;
    }
}
