/*
 * Shows recommended entries from OptionPair items. Each row holds a name from the value, a job
 * line from the label, an optional brief from the caption, and an avatar loaded from the key.
 * getView reuses rows through the ViewHolder, and every field is set on each bind so a recycled
 * row shows nothing from its last item.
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
import app.model.OptionPair;

import com.landanor.dakashuo.R;

import java.util.ArrayList;

public class ExpertRecommendAdapter extends BaseAdapter {

    class ViewHolder {
        ImageView avatar;
        TextView briefView;
        TextView jobView;
        TextView nameView;
    }

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<OptionPair> items;

    public ExpertRecommendAdapter(Context context, ArrayList<OptionPair> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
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
            convertView = this.inflater.inflate(R.layout.expert_recomm_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.expert_detail_recomm_name_1_tv);
            holder.jobView = (TextView) convertView.findViewById(R.id.expert_detail_recomm_job_1_tv);
            holder.avatar = (ImageView) convertView.findViewById(R.id.expert_detail_recomm_1_iv);
            holder.briefView = (TextView) convertView.findViewById(R.id.recomm_list_item_brief_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OptionPair obj = this.items.get(position);
        holder.nameView.setText(obj.getValue());
        holder.jobView.setText(obj.getLabel());
        String brief = obj.getCaption();
        // An empty or null caption hides the brief with GONE, so the row shrinks and leaves no
        // gap.
        if (TextUtils.isEmpty(brief)) {
            holder.briefView.setVisibility(View.GONE);
        } else {
            holder.briefView.setText(brief);
            // Visibility is set again here because a recycled row may have been hidden for an item
            // that had no caption.
            holder.briefView.setVisibility(View.VISIBLE);
        }
        // The avatar loads asynchronously, and the placeholder drawable is shown until the image
        // arrives or if it fails.
        AsyncImageLoader.display(holder.avatar, obj.getKey(), R.drawable.main_personal_unlogin, true, false);
        return convertView;
    }
}
