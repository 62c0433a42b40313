/*
 * Shows followed items in a ListView. Each row has an icon, name, job line, optional brief and at
 * most one kind label added into a container. setTopics either replaces or extends the held list,
 * and removeSelected drops the entry at index selectedId; both notify the view. Rows reuse a
 * FocusViewHolder kept in the view tag.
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
import app.model.Item;

import com.landanor.dakashuo.R;

import java.util.ArrayList;

public class FocusListAdapter extends BaseAdapter {

	private static final String TAG = "FocusListAdapter";

	class FocusViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView dividerView;
		TextView jobView;
		ImageView extraIconView;
		TextView briefView;
		LinearLayout topicContainer;
	}

	private Context context;
	private ArrayList<Item> topics = new ArrayList<Item>();
	private boolean clearOnSet = false;
	private LayoutInflater inflater;
	private long selectedId = 0;
	private int littleTextColor;
	private int mainColor;

	public FocusListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		littleTextColor = this.context.getResources().getColor(R.color.little_text_color);
		mainColor = this.context.getResources().getColor(R.color.main_color);
	}

	public void removeSelected() {
		// The cast to int makes remove take an index rather than an object, so the entry at
		// position selectedId is dropped and the rest shift down.
		topics.remove((int) selectedId);
		notifyDataSetChanged();
	}

	public void setTopics(ArrayList<Item> topics, boolean clearOnSet) {
		// The clearOnSet argument, not the field of the same name, decides this: false appends, so
		// 10 held topics plus 5 new give 15 rows.
		if (clearOnSet) {
			this.topics.clear();
		}
		this.topics.addAll(topics);
		notifyDataSetChanged();
	}

	public long getSelectedId() {
		return selectedId;
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FocusViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hot_topic_list_item, null);
			holder = new FocusViewHolder();

			holder.iconView = (ImageView) convertView.findViewById(R.id.hot_topic_icon_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.hot_topic_name_tv);
			holder.jobView = (TextView) convertView.findViewById(R.id.hot_topic_job_tv);
			holder.topicContainer = (LinearLayout) convertView.findViewById(R.id.hot_topic_topic_ll);
			holder.briefView = (TextView) convertView.findViewById(R.id.hot_topic_list_item_brief_tv);

			holder.dividerView = (TextView) convertView.findViewById(R.id.hot_topic_list_item_divider_tv);

			convertView.setTag(holder);
		} else {
			holder = (FocusViewHolder) convertView.getTag();
		}

		// The divider shows above every row but the first.
		if (position == 0) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		Item topic = topics.get(position);

		// Clearing first stops a recycled row from keeping the label of its previous item; the
		// loop then runs once and adds the label only when getKind is non-empty.
		holder.topicContainer.removeAllViews();
		for (int i = 0; i < 1; ++i) {
			View item = inflater.inflate(R.layout.focus_topic_item, null);
			TextView textChild = (TextView) item.findViewById(R.id.focus_list_topic_tv);
			ImageView iv = (ImageView) item.findViewById(R.id.focus_topic_item_iv);
			iv.setImageResource(R.drawable.red_cicle_point);
			if (!TextUtils.isEmpty(topic.getKind())) {
				textChild.setText(topic.getKind());
				holder.topicContainer.addView(item);
			}
		}
		holder.nameView.setText(topic.getValue());
		holder.jobView.setText(topic.getQuantity());
		// An empty weight hides the brief but keeps its space.
		if (TextUtils.isEmpty(topic.getWeight())) {
			holder.briefView.setVisibility(View.INVISIBLE);
		} else {
			holder.briefView.setText(topic.getWeight());
			holder.briefView.setVisibility(View.VISIBLE);
		}

		// The icon is loaded from getUnit, with the main_personal_unlogin drawable as the default.
		AsyncImageLoader.display(holder.iconView, topic.getUnit(), R.drawable.main_personal_unlogin, true, false);

		return convertView;
	}
}
