/*
 * Drives a category menu ListView of Tag values. Every row is colored normal, and each title gets
 * a LeftMenuTouchListener that reports touches to selectListener together with lessonLevel.
 * setSelectedPosition can cut the list down and append a "●●●" placeholder row, which getView
 * draws tiny and the listener reports as -1.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.callback.IntPairCallback;
import app.model.Tag;

import com.landanor.dakashuo.R;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuAdapter extends BaseAdapter {

	private static final String TAG = "HomeLeftMenuLvAdapter";

	class LeftMenuViewHolder {
		TextView titleView;
		float defaultTextSize;
	}

	private Context context;
	String emptyText = "●●●";
	private LayoutInflater inflater;
	IntPairCallback selectListener;
	private List<Tag> items = new ArrayList<Tag>();
	private int selectedPosition = -1;

	int normalTextColor;
	private int selectedTextColor;
	int highlightTextColor;

	long lastClickedPosition = -1L;
	int lessonLevel;

	public void resetSelection() {
		lastClickedPosition = -1L;
		notifyDataSetChanged();
	}

	public LeftMenuAdapter(Context context, ArrayList<Tag> items, int lessonLevel) {
		this.context = context;
		// Items are copied into this adapter's own list, so trimming it later leaves the caller's
		// list untouched.
		this.items.addAll(items);
		this.inflater = LayoutInflater.from(this.context);
		this.normalTextColor = context.getResources().getColor(R.color.dark_text_color);
		this.selectedTextColor = context.getResources().getColor(R.color.white);
		this.highlightTextColor = context.getResources().getColor(R.color.main_color);
		this.lessonLevel = lessonLevel;
	}

	// Keeps only the first entries and appends a placeholder item when the list is longer
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		// Runs only when at least one entry lies after the position and the position is not 0.
		// With 6 items and position 2, 6 > 3 holds, so the list becomes entries 0 and 1 plus the
		// placeholder, 3 rows. The list view is not notified here.
		if (this.items.size() > position + 1 && position != 0) {
			this.items = this.items.subList(0, this.selectedPosition);
			Tag t = new Tag();
			t.setValue(emptyText);
			this.items.add(t);
		}
	}

	public void setSelectListener(IntPairCallback selectListener) {
		this.selectListener = selectListener;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LeftMenuViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.main_fragement_find_category_item, null);
			holder = new LeftMenuViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.home_left_menu_text_tv);
			// The layout's size is saved before any shrink, so a recycled row can return to it in
			// pixels.
			holder.defaultTextSize = holder.titleView.getTextSize();
			convertView.setTag(holder);
		} else {
			holder = (LeftMenuViewHolder) convertView.getTag();
		}
		Tag t = this.items.get(position);
		holder.titleView.setText(t.getValue());
		// Only the trailing placeholder of a trimmed list gets the small size 5; setTextSize with
		// one argument uses scaled pixels.
		if (this.selectedPosition != -1 && this.selectedPosition != 0
				&& position == this.items.size() - 1 && TextUtils.equals(emptyText, t.getValue())) {
			holder.titleView.setTextSize(5);
		} else {
			holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize);
		}
		TextView v = holder.titleView;
		v.setTextColor(this.normalTextColor);
		v.setOnTouchListener(new LeftMenuTouchListener(this, v, position, t));
		return convertView;
	}

}
