/*
 * Backs a list of Schedule rows. setData fills or appends to the list, getView binds each row
 * through a cached ViewHolder, and toggleDeleteMode shows or hides every row's cancel icon.
 * Tapping a cancel icon stores that row's position in selectedPosition and passes the item to the
 * hosting activity; removeSelectedItem drops the item at that position. Row labels come from the
 * schedule's segment keys, and AsyncImageLoader loads the icon from getPriority().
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

public class FocusListAdapter3 extends BaseAdapter {
	private static final String TAG = "FocusListAdapter";
	private ArrayList<Schedule> items = new ArrayList<Schedule>();
	/**
	 * CancelFocusClickListener writes this field. It stays 0 until a cancel icon is tapped, so
	 * calling removeSelectedItem before any tap removes the first item.
	 */
	long selectedPosition = 0;
	private boolean editing = false;
	/**
	 * Must be a FocusExpertListActivity, because the cancel click casts it to that type.
	 */
	Context context;
	private LayoutInflater inflater;
	private int littleTextColor;
	private int mainColor;

	public FocusListAdapter3(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		littleTextColor = context.getResources().getColor(
				R.color.little_text_color);
		mainColor = context.getResources().getColor(R.color.main_color);
	}

	/**
	 * Adds one inflated label view per segment, showing its key, in segment order.
	 */
	private void addLabels(AutoFoldingLineLayout label_layout, Schedule schedule) {

		int size = schedule.getSegments().size();
		for (int index = 0; index < size; index++) {
			String label_name = schedule.getSegments().get(index).getKey();

			View lable_item_view = inflater.inflate(R.layout.expert_list_lable_item, null);

			TextView name_tv = (TextView) lable_item_view
					.findViewById(R.id.expert_detail_expert_want_see_item_tv);
			name_tv.setText(label_name);
			label_layout.addView(lable_item_view);
		}
	}

	/**
	 * Redraws all rows so that every visible cancel icon follows the new mode.
	 */
	public void toggleDeleteMode() {
		if (editing) {
			editing = false;
		} else {
			editing = true;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * With replace false, the new schedules are appended after the current ones instead of
	 * replacing them.
	 */
	public void setData(ArrayList<Schedule> schedules, boolean replace) {
		if (replace) {
			items.clear();
		}
		items.addAll(schedules);
		this.notifyDataSetChanged();
	}

	public void removeSelectedItem() {
		// The long position is cast to int so that List.remove(int) is called rather than
		// remove(Object). An out-of-range value throws IndexOutOfBoundsException.
		items.remove((int) selectedPosition);
		this.notifyDataSetChanged();
	}

	public long getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they shift when an item is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// Each row is inflated once and then reused. The holder stored as the view tag saves later
		// findViewById calls.
		if (convertView == null) {
			view = inflater.inflate(R.layout.focus_list_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) view
					.findViewById(R.id.focus_list_icon_iv);
			holder.name = (TextView) view.findViewById(R.id.focus_list_name_tv);
			holder.job = (TextView) view.findViewById(R.id.focus_list_job_tv);
			holder.cancelIcon = (ImageView) view
					.findViewById(R.id.focus_list_cancel_iv);
			holder.topicLayout = (LinearLayout) view
					.findViewById(R.id.focus_list_topic_ll);
			holder.brief = (TextView) view
					.findViewById(R.id.focus_list_item_brief_tv);
			holder.labelLayout = (AutoFoldingLineLayout) view
					.findViewById(R.id.pp_detail);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		Schedule schedule = items.get(position);

		// A recycled row still holds the previous item's labels, so they are cleared before any
		// new ones are added.
		holder.labelLayout.removeAllViews();
		ArrayList<Pair> segments = schedule.getSegments();

		// 有标签时才添加标签
		if (segments != null && segments.size() != 0) {
			this.addLabels(holder.labelLayout, schedule);
		}


		String name =  schedule.getEndDate();
		holder.name.setText(name);
		String brief = schedule.getOwner();
		if (TextUtils.isEmpty(brief)) {
			// INVISIBLE rather than GONE keeps the row height the same with or without a brief.
			holder.brief.setVisibility(View.INVISIBLE);
		} else {
			holder.brief.setVisibility(View.VISIBLE);
			holder.brief.setText(brief);
		}
		holder.job.setText(schedule.getRoom());
		AsyncImageLoader.display(holder.icon, schedule.getPriority(),
				R.drawable.main_personal_unlogin, true, false);

		// A new listener is attached on every bind, so a recycled icon always reports this row's
		// position and item.
		holder.cancelIcon
				.setOnClickListener(new CancelFocusClickListener(this, position,
						schedule));
		if (editing) {
			holder.cancelIcon.setVisibility(View.VISIBLE);
		} else {
			holder.cancelIcon.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView brief;
		TextView job;
		LinearLayout topicLayout;
		ImageView cancelIcon;

		// 标签布局
		AutoFoldingLineLayout labelLayout;

	}

}
