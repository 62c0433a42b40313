/*
 * Lists followed experts from Schedule records with labels, a brief, an avatar and a remove icon
 * that appears only in edit mode. toggleEditMode flips that mode, and updateList either replaces
 * or extends the list. Removal is split into two steps. FocusRemoveClickListener first stores the
 * row in selectedPosition and calls FocusExpertListActivity.unfavoriteExpert, and removeSelected
 * later deletes that stored row. So removeSelected must come after a tap has set the position.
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
import app.model.Pair;
import app.model.Schedule;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.widget.AutoFoldingLineLayout;

import java.util.ArrayList;

public class FocusExpertAdapter extends BaseAdapter {
    private static final String TAG = "FocusListAdapter";

    /**
     * Package-private because FocusRemoveClickListener casts it to FocusExpertListActivity.
     */
    Context context;
    private boolean editMode = false;
    private LayoutInflater inflater;
    private ArrayList<Schedule> items;

    class ViewHolder {
        ImageView avatarView;
        TextView briefView;
        View dividerView;
        TextView jobView;
        LinearLayout topicContainer;
        AutoFoldingLineLayout labelsLayout;
        TextView nameView;
        ImageView removeIcon;
    }
    private int normalColor;
    private int mainColor;
    /**
     * Written by FocusRemoveClickListener and read by removeSelected. It stays 0 until a remove
     * icon is tapped.
     */
    long selectedPosition = 0;

    public FocusExpertAdapter(Context context, ArrayList<Schedule> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        this.normalColor = context.getResources().getColor(R.color.little_text_color);
        this.mainColor = context.getResources().getColor(R.color.main_color);
    }

    /**
     * One label view is inflated per segment and filled with its key, in list order. The caller
     * makes sure the segments are not null or empty.
     */
    private void addLabels(AutoFoldingLineLayout labelsLayout, Schedule data) {
        int size = data.getSegments().size();
        for (int i = 0; i < size; i++) {
            String value = data.getSegments().get(i).getKey();
            View itemView = this.inflater.inflate(R.layout.expert_list_lable_item, null);
            TextView labelView = (TextView) itemView.findViewById(R.id.expert_detail_expert_want_see_item_tv);
            labelView.setText(value);
            labelsLayout.addView(itemView);
        }
    }

    public void toggleEditMode() {
        if (this.editMode) {
            this.editMode = false;
        } else {
            this.editMode = true;
        }
        notifyDataSetChanged();
    }

    /**
     * This changes the list passed to the constructor in place, so the caller's list changes too.
     * With clear false, the new records are appended after the existing ones.
     */
    public void updateList(ArrayList<Schedule> list, boolean clear) {
        if (clear) {
            this.items.clear();
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void removeSelected() {
        // The int cast makes this call remove(int index). A boxed long would call remove(Object)
        // and match nothing.
        this.items.remove((int) this.selectedPosition);
        notifyDataSetChanged();
    }

    public long getSelectedPosition() {
        return this.selectedPosition;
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
            convertView = this.inflater.inflate(R.layout.find_expert_list_item, null);
            holder = new ViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.focus_list_icon_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.focus_list_name_tv);
            holder.jobView = (TextView) convertView.findViewById(R.id.focus_list_job_tv);
            holder.removeIcon = (ImageView) convertView.findViewById(R.id.focus_list_cancel_iv);
            holder.topicContainer = (LinearLayout) convertView.findViewById(R.id.focus_list_topic_ll);
            holder.briefView = (TextView) convertView.findViewById(R.id.focus_list_item_brief_tv);
            holder.dividerView = convertView.findViewById(R.id.find_expert_list_item_divider_tv);
            holder.labelsLayout = (AutoFoldingLineLayout) convertView.findViewById(R.id.pp_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row hides its divider, so no line appears above the list.
        if (position == 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        Schedule data = this.items.get(position);
        // A recycled row still holds the labels of its last item, so they are cleared before new
        // ones are added.
        holder.labelsLayout.removeAllViews();
        ArrayList<Pair> segs = data.getSegments();
        if (!(segs == null || segs.size() == 0)) {
            addLabels(holder.labelsLayout, data);
        }
        holder.nameView.setText(data.getEndDate());
        String brief = data.getOwner();
        if (TextUtils.isEmpty(brief)) {
            // INVISIBLE rather than GONE keeps the brief's space, so rows stay the same height.
            holder.briefView.setVisibility(View.INVISIBLE);
        } else {
            holder.briefView.setText(brief);
            holder.briefView.setVisibility(View.VISIBLE);
        }
        holder.jobView.setText(data.getRoom());
        AsyncImageLoader.display(holder.avatarView, data.getPriority(), R.drawable.main_personal_unlogin, true, false);
        // The position is captured at bind time; after removeSelected, notifyDataSetChanged
        // rebinds every row with its new index.
        holder.removeIcon.setOnClickListener(new FocusRemoveClickListener(this, position, data));
        if (this.editMode) {
            holder.removeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.removeIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
