/*
 * Binds Order entries to home feed rows with a picture from the courier URL, sized to a fixed
 * share of the screen width. Each row also shows the ship address, the customer note, an optional
 * note line, a "companies want to meet" count and at most three topic chips. The adapter works on
 * the list given to its constructor or setItems, not a copy, so clear and appendData change the
 * caller's list too. appendData keeps an express item at the head when reloading, and getView
 * resets each view it uses so a recycled row keeps nothing from its previous item.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AsyncImageLoader;
import app.common.ImageUtils;
import app.common.Logger;
import app.config.ApiConstants;
import app.model.Order;
import app.model.Pair;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.widget.AutoFoldingLineLayout;

import java.util.ArrayList;

public class HomeItemAdapter extends BaseAdapter {
	private static final String TAG = "MainHomeLvAdapter";

	private Order adItem;
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Order> items;
	ArrayList<String> labels = new ArrayList<String>();
	private boolean showAd = false;
	private boolean showFooter = false;
	private int imageHeight = 0;
	private Drawable placeholderDrawable;

	public HomeItemAdapter(Context context, ArrayList<Order> items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		// The multiplication comes before the division so integer math keeps precision. For
		// example, with a width of 1080 and dip2px returning 60: (1080 - 60) * 47 = 47940, and
		// 47940 / 75 = 639.
		imageHeight = (ApiConstants.SCREEN_WIDTH - ImageUtils.dip2px(context, 20.0F))
				* 47 / 75;
	}

	/**
	 * 话题标签，最多显示三个
	 */
	private void addLabels(LayoutInflater inflater,
			AutoFoldingLineLayout labelLayout, ArrayList<Pair> items) {
		View labelConvertView = null;
		TextView nameView = null;
		int len = items.size();
		// Caps the chips at three: five pairs give three chips, two pairs give two.
		int count = len>3 ? 3 : len;
		for (int i = 0; i < count; i++) {
			labelConvertView = inflater.inflate(
					R.layout.expert_list_lable_item, null);
			nameView = (TextView) labelConvertView
					.findViewById(R.id.expert_detail_expert_want_see_item_tv);
			nameView.setText(items.get(i).getKey());
			labelLayout.addView(labelConvertView);
		}
	}

	class HomeItemViewHolder {
		ImageView iconView;
		TextView jobView;
		TextView nameView;
		TextView nameDescView;
		AutoFoldingLineLayout labelLayout;
		TextView wantSeeCountView;
		LinearLayout wantLayout;
		LinearLayout dividerTop;
		LinearLayout dividerFirst;
		LinearLayout dividerSecond;

	}

	/**
	 * Used to restore WRAP_CONTENT when a row has no picture.
	 */
	private void setImageHeight(ImageView imageView, int height) {
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = height;
		imageView.setLayoutParams(params);
	}

	/**
	 * Empties the same list object the caller passed in, not a copy.
	 */
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void logAdImageItem(String url) {
		Logger.debug(TAG, "addAdImgItem:" + url);
	}

	/**
	 * Swaps the list reference without copying.
	 */
	public void setItems(ArrayList<Order> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void appendData(ArrayList<Order> items, boolean clear) {
		Logger.debug(TAG, "appden data  clead data:" + clear);
		// The head item is read before any clearing so it can be restored. For example, with
		// [A(express), B], clear true and new [C, D], the result is [A, C, D]; if A were not
		// express it would be [C, D].
		int gc = this.items.size();
		Logger.debug(TAG, "appden data  count:" + gc);
		Order adItem = null;
		if (gc > 0) {
			adItem = this.items.get(0);
		}
		if (clear) {
			this.items.clear();
		}
		if (clear && adItem != null && adItem.isExpress()) {
			Logger.debug(TAG, "add 0" + adItem);
			this.items.add(0, adItem);
		}
		this.items.addAll(items);
		// If the list now starts with an express item, any pending adItem field is dropped.
		// Otherwise a pending adItem is inserted at the head and then nulled, so it is placed at
		// most once.
		if (this.items != null && !this.items.isEmpty() && this.items.get(0).isExpress()) {
			this.adItem = null;
		} else if (this.adItem != null) {
			this.items.add(0, this.adItem);
			this.adItem = null;
		}
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeItemViewHolder holder;
		Order item;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_item, null);
			holder = new HomeItemViewHolder();
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.main_lv_item_icon_iv);
			holder.jobView = (TextView) convertView
					.findViewById(R.id.main_lv_item_job_tv);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.main_lv_item_name_tv);
			holder.nameDescView = (TextView) convertView
					.findViewById(R.id.main_lv_item_name_desc_tv);
			holder.wantSeeCountView = (TextView) convertView
					.findViewById(R.id.want_see_peoples_tv);
			holder.wantLayout = (LinearLayout) convertView
					.findViewById(R.id.want_ll);
			holder.labelLayout = (AutoFoldingLineLayout) convertView
					.findViewById(R.id.lable_ll);
			holder.dividerFirst = (LinearLayout) convertView
					.findViewById(R.id.devide_ll);
			holder.dividerSecond = (LinearLayout) convertView
					.findViewById(R.id.devide_ll1);
			convertView.setTag(holder);
		} else {
			holder = (HomeItemViewHolder) convertView.getTag();
		}
		// The first row hides the first divider and shows the second one, and every other row does
		// the reverse; both are set each time because rows are recycled.
		if(position == 0){
			holder.dividerFirst.setVisibility(View.GONE);
			holder.dividerSecond.setVisibility(View.VISIBLE);
		}else{
			holder.dividerFirst.setVisibility(View.VISIBLE);
			holder.dividerSecond.setVisibility(View.GONE);
		}

		item = items.get(position);
		String note = item.getNote();
		if (TextUtils.isEmpty(note)) {
			holder.nameDescView.setVisibility(View.INVISIBLE);
		} else {
			holder.nameDescView.setVisibility(View.VISIBLE);
			holder.nameDescView.setText(note);
		}
		holder.jobView.setText(item.getShipAddress());
		String imgUrl = item.getCourier();
		// A literal "null" string is treated the same as a missing URL.
		if (!TextUtils.isEmpty(imgUrl) && !TextUtils.equals("null", imgUrl)) {
			Logger.debug(TAG, "before :" + holder.iconView.getHeight());
			ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
			params.height = imageHeight;
			holder.iconView.setLayoutParams(params);
			// getHeight reports the last laid-out size, and the new params only take effect on the
			// next layout pass, so this log may still show the old height.
			Logger.debug(TAG, "after :" + holder.iconView.getHeight());
			AsyncImageLoader.display(holder.iconView, imgUrl,
					R.drawable.main_home_default_loading, false, true);
		} else {
			// Without a picture the drawable is cleared and the height goes back to WRAP_CONTENT,
			// so a recycled row does not keep the previous picture or its fixed height.
			holder.iconView.setImageDrawable(null);
			setImageHeight(holder.iconView, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		holder.nameView.setText(item.getCustomerNote());
		// For example, a label "12" shows "12家公司想见", while an empty label or "0" hides the whole
		// layout.
		if (!TextUtils.isEmpty(item.getLabel())
				&& !item.getLabel().equals("0")) {
			holder.wantLayout.setVisibility(View.VISIBLE);
			holder.wantSeeCountView.setText(item.getLabel()
					+ "家公司想见");
		} else {
			holder.wantLayout.setVisibility(View.GONE);
		}

		ArrayList<Pair> pairs = item.getLines();

		// The chips are cleared in both branches, and refilled only when there are pairs.
		if (pairs == null || pairs.size() == 0) {
			holder.labelLayout.removeAllViews();
		} else {
			holder.labelLayout.removeAllViews();
			addLabels(inflater, holder.labelLayout, pairs);
		}

		return convertView;
	}
}
