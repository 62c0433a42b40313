/*
 * Lists expert booking records in a ListView. Each row shows the booking format, name, job, brief,
 * location, avatar, price with size, shelf time and a handle button. setItems replaces the list,
 * appendItems adds to it and updateItems refills it, and each of these notifies the view. Rows
 * reuse an ExpertViewHolder stored as the view tag, so getView rebinds every field on each call.
 */
package com.landanor.dakashuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AsyncImageLoader;
import app.model.BookRecord;

import com.landanor.dakashuo.R;

import java.util.ArrayList;

public class ExpertListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<BookRecord> items = new ArrayList<BookRecord>();

	public ExpertListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public void clearItems() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	class ExpertViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView jobView;
		TextView topicView;
		TextView statusView;
		TextView feeFlagView;
		TextView timeView;
		TextView timeFlagView;
		TextView feeView;
		TextView briefView;
		TextView handleButton;
		TextView yyxsView;// 预约形式
	}

	public void setItems(ArrayList<BookRecord> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * With clear true the list is emptied first, so the call acts as a refresh; with false the new
	 * records go after the current ones. Either way it mutates the list object held, which after
	 * setItems is the caller's own list.
	 */
	public void updateItems(ArrayList<BookRecord> items, boolean clear) {
		if (clear) {
			this.items.clear();
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void appendItems(ArrayList<BookRecord> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		if (position < items.size()) {
			if (items.size() > 0) {
				return items.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpertViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_do_expert_list_item, null);
			holder = new ExpertViewHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.i_do_appoint_ex_icon_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.i_do_appoint_ex_name_tv);
			holder.jobView = (TextView) convertView.findViewById(R.id.i_do_appoint_ex_job_tv);
			holder.topicView = (TextView) convertView.findViewById(R.id.i_do_appoint_ex_topic_iv);
			holder.statusView = (TextView) convertView.findViewById(R.id.i_do_expert_list_item_status_tv);
			holder.feeFlagView = (TextView) convertView.findViewById(R.id.i_do_expert_fee_flag_tv);
			holder.timeView = (TextView) convertView.findViewById(R.id.i_do_expert_time_tv);
			holder.feeView = (TextView) convertView.findViewById(R.id.i_do_expert_fee_tv);
			holder.timeFlagView = (TextView) convertView.findViewById(R.id.i_do_expert_time_flag_tv);
			holder.briefView = (TextView) convertView.findViewById(R.id.i_do_expert_list_item_brief_tv);
			holder.handleButton = (TextView) convertView.findViewById(R.id.i_do_appoint_list_item_handle_meet_btn);
			holder.yyxsView = (TextView) convertView.findViewById(R.id.yyxs_tv);

			convertView.setTag(holder);
		} else {
			holder = (ExpertViewHolder) convertView.getTag();
		}

		BookRecord record = items.get(position);

		// Format "2" shows the long-term guidance label and "3" the lecture-and-training label; an
		// empty format or "1" shows the single-consultation label. Any other value sets no text,
		// so a recycled row keeps the label from its previous record.
		if (!TextUtils.isEmpty(record.getFormat()) && !record.getFormat().equals("1")) {
			if (record.getFormat().equals("2")) {
				holder.yyxsView.setText("预约形式：长期指导");
			} else if (record.getFormat().equals("3")) {
				holder.yyxsView.setText("预约形式：讲课培训");
			}

		} else {
			holder.yyxsView.setText("预约形式：单次请教");
		}

		holder.nameView.setText(record.getAuthorName());
		if (TextUtils.isEmpty(record.getSubtitle())) {
			// INVISIBLE rather than GONE keeps the space the brief takes in the layout.
			holder.briefView.setVisibility(View.INVISIBLE);
		} else {
			holder.briefView.setVisibility(View.VISIBLE);
			holder.briefView.setText(record.getSubtitle());
		}
		holder.jobView.setText(record.getTranslator());
		holder.topicView.setVisibility(View.GONE);

		holder.statusView.setText(record.getLocation());

		AsyncImageLoader.display(holder.avatarView, record.getCoverUrl(), R.drawable.main_personal_unlogin, true, false);
		// For example, a price of 200 and a size of "A" give "200/次  (A)".
		holder.feeView.setText(record.getPrice() + "/次" + "  (" + record.getSize() + ")");
		holder.timeView.setText(record.getShelf());

		String status = record.getStatus();
		// A missing status, either empty or the literal text "null", hides the button. Otherwise
		// the status must parse as an integer, and only 2, 5, 7 and 10 show it.
		if (TextUtils.isEmpty(status) || "null".equals(status)) {
			holder.handleButton.setVisibility(View.INVISIBLE);
		} else {
			int statusInt = Integer.parseInt(status);
			if (statusInt == 2 || statusInt == 5 || statusInt == 7 || statusInt == 10) {
				holder.handleButton.setVisibility(View.VISIBLE);
			} else {
				holder.handleButton.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
}
