/*
 * Lists lesson orders in a ListView. Each row shows a round icon loaded from getTrackingCode, a
 * name, a job line, an optional brief and one tag chip per entry in getPayments. setLessons
 * replaces the list and notifies the view; until it is called, the list counts as empty. Rows
 * reuse a LessonViewHolder kept as the view tag.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ImageUtils;
import app.model.Credentials;
import app.model.Order;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.widget.CircularImage;

import java.util.ArrayList;

public class LessonListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Order> lessons;

	public LessonListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public void setLessons(ArrayList<Order> lessons) {
		this.lessons = lessons;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lessons == null ? 0 : lessons.size();
	}

	@Override
	public Object getItem(int position) {
		return lessons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LessonViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lesson_item, null);
			holder = new LessonViewHolder();
			holder.iconView = (CircularImage) convertView.findViewById(R.id.icon_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
			holder.jobView = (TextView) convertView.findViewById(R.id.job_tv);
			holder.briefView = (TextView) convertView.findViewById(R.id.brief_tv);
			holder.tagContainer = (LinearLayout) convertView.findViewById(R.id.contains_ll);

			convertView.setTag(holder);
		} else {
			holder = (LessonViewHolder) convertView.getTag();
		}

		Order lesson = lessons.get(position);

		ImageUtils.loadImage(holder.iconView, lesson.getTrackingCode());
		holder.nameView.setText(lesson.getCustomerNote());
		holder.jobView.setText(lesson.getShipAddress());
		if (TextUtils.isEmpty(lesson.getNote())) {
			// GONE removes the brief from the layout when the note is empty, so the row shrinks.
			holder.briefView.setVisibility(View.GONE);
		} else {
			holder.briefView.setVisibility(View.VISIBLE);
			holder.briefView.setText(lesson.getNote());
		}
		// Chips are rebuilt from scratch on each bind so a recycled row doesn't keep the previous
		// lesson's chips. A null or empty payment list leaves the container empty, and each
		// payment adds one chip with its getPin text, so three payments give three chips.
		holder.tagContainer.removeAllViews();
		ArrayList<Credentials> pays = lesson.getPayments();
		if (pays != null && pays.size() != 0) {
			for (int i = 0; i < pays.size(); i++) {
				View item = inflater.inflate(R.layout.lesson_item_botm, null);
				TextView tv = (TextView) item.findViewById(R.id.tips_tv);
				tv.setText(pays.get(i).getPin());
				holder.tagContainer.addView(item);
			}
		}
		return convertView;
	}

	class LessonViewHolder {
		CircularImage iconView;
		TextView nameView;
		TextView jobView;
		TextView briefView;
		LinearLayout tagContainer;
	}
}
