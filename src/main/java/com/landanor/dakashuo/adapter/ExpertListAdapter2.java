/*
 * Binds a list of Roster entries to rows showing an avatar, the team, the leader text, a
 * percentage, one label per member and a follow icon. Follow state lives in followStates, keyed by
 * the row position as a string. It is seeded from the entry's zone value the first time that
 * position is bound. A FollowClickListener created on each bind reads and flips the same map and
 * reports each change to the OnFollowListener passed to the constructor. Row views are recycled
 * through an ExpertViewHolder stored as the view's tag.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ImageUtils;
import app.model.Roster;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.widget.AutoFoldingLineLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpertListAdapter2 extends BaseAdapter {
    Context context;
    ArrayList<Roster> items;
    LayoutInflater inflater;
    OnFollowListener listener;

    // 0 is not focus and 1 is focus
    HashMap followStates = new HashMap();

    /**
     * The listener is kept for FollowClickListener, which calls it on every toggle, and the
     * inflater is built once here and reused for both rows and label chips.
     */
    public ExpertListAdapter2(Context context, OnFollowListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * 话题标签
     */
    private void addLabels(AutoFoldingLineLayout labelLayout, Roster group) {
        View labelConvertView = null;
        TextView nameView = null;
        // Each member is cast to String, so the members list must hold only strings; one chip is
        // inflated per member, with no upper limit.
        int len = group.getMembers().size();
        for (int i = 0; i < len; i++) {
            String name = (String) group.getMembers().get(i);
            labelConvertView = inflater.inflate(R.layout.expert_list_lable_item, null);
            nameView = (TextView) labelConvertView.findViewById(R.id.expert_detail_expert_want_see_item_tv);
            nameView.setText(name);
            labelLayout.addView(labelConvertView);
        }
    }

    /**
     * The list is held by reference, not copied; null is allowed and shows as zero rows.
     */
    public void setItems(ArrayList<Roster> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int len = 0;
        // Covers the time before setItems is first called, when items is still null.
        if (items == null) {
            len = 0;
        } else {
            len = items.size();
        }
        return len;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when setItems swaps in a different
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ExpertViewHolder holder;
        Roster item;

        // The first bind inflates the row and caches its child views in the holder; later binds of
        // a recycled view skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expert_list_item, null);

            holder = new ExpertViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.descView = (TextView) convertView.findViewById(R.id.dec);
            holder.percentView = (TextView) convertView.findViewById(R.id.pp);
            holder.detailLayout = (AutoFoldingLineLayout) convertView.findViewById(R.id.pp_detail);
            holder.followIcon = (ImageView) convertView.findViewById(R.id.gz_iv);
            holder.favLayout = (LinearLayout) convertView.findViewById(R.id.fav_ll);

            convertView.setTag(holder);
        } else {
            holder = (ExpertViewHolder) convertView.getTag();
        }

        item = items.get(position);
        ImageUtils.displayImage(holder.avatarView, item.getRole());
        holder.nameView.setText(item.getTeam());
        holder.descView.setText(item.getLeader());
        // For example, a region value of "85" is shown as "85%".
        holder.percentView.setText(item.getRegion() + "%");
        // A recycled row still holds the chips of its previous entry, so they are removed before
        // the new ones are added.
        holder.detailLayout.removeAllViews();
        addLabels(holder.detailLayout, item);

        // Seeding only when the key is absent lets a clicked state survive scrolling: rebinding
        // position 4 keeps the toggled value instead of rereading getZone().
        if (!followStates.containsKey(position + "")) {
            followStates.put(position + "", item.getZone());
        }

        // Compared as a string, so any stored value other than "1" shows the unfollowed icon.
        if (followStates.get(position + "").equals("1")) {
            holder.followIcon.setImageResource(R.drawable.focus_clicked);
        } else {
            holder.followIcon.setImageResource(R.drawable.gzdk);

        }

        final ImageView iconView = holder.followIcon;
        // A fresh listener is attached on every bind, so a recycled row acts on its current
        // position, icon and entry rather than those of its previous item.
        holder.favLayout.setOnClickListener(new FollowClickListener(this, position, iconView, item));

        return convertView;
    }

    class ExpertViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView descView;
        TextView percentView;
        ImageView followIcon;
        AutoFoldingLineLayout detailLayout;
        LinearLayout favLayout;
    }

    /**
     * status is "0" or "1" as sent by FollowClickListener, and team receives the entry's name.
     */
    public interface OnFollowListener {
        void onFollowChanged(String status, String team);

    }
}
