/*
 * Binds Order entries to main home feed rows. Each row has a picture from the courier URL and a
 * cover view, both sized to a fixed share of the screen width. It also shows the ship address, the
 * customer note, an optional note line, an hours value taken from the weight, a "companies want to
 * meet" count and one chip per line key. The adapter holds the list passed to its constructor or
 * setItems by reference, so clear and appendData also change the caller's list. appendData keeps
 * an express item at the head when reloading. getView uses that head position to decide which row
 * hides its divider, and it resets each view it sets so recycled rows start clean.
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

public class MainHomeLvAdapter extends BaseAdapter {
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

    public MainHomeLvAdapter(Context context, ArrayList<Order> items) {
        super();
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        // The multiplication comes before the division so integer math keeps precision. For
        // example, with a width of 720 and dip2px returning 40: (720 - 40) * 47 = 31960, and 31960
        // / 75 = 426.
        imageHeight = ((ApiConstants.SCREEN_WIDTH - ImageUtils
                .dip2px(context, 20.0F)) * 47 / 75);
    }

    /**
     * 话题标签
     */
    private void addLabels(LayoutInflater inflater, AutoFoldingLineLayout labelLayout, ArrayList<Pair> items) {
        View labelConvertView = null;
        TextView nameView = null;
        int len = items.size();
        // Every pair becomes a chip, with no upper limit on their number.
        for (int i = 0; i < len; i++) {
            labelConvertView = inflater.inflate(
                    R.layout.expert_list_lable_item, null);
            nameView = (TextView) labelConvertView
                    .findViewById(R.id.expert_detail_expert_want_see_item_tv);
            nameView.setText(items.get(i).getKey());
            labelLayout.addView(labelConvertView);
        }
    }

    class MainHomeLvViewHolder {
        ImageView iconView;
        TextView jobView;
        TextView nameView;
        ImageView coverView;
        ImageView cafeView;
        TextView timeView;
        TextView nameDescView;
        LinearLayout extraLayout;
        View divider;
        ImageView firstItemAdView;
        View expertDataLayout;
        AutoFoldingLineLayout labelLayout;
        TextView wantSeeCountView;
        LinearLayout wantLayout;
    }

    private void setImageHeight(ImageView imageView, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = height;
        imageView.setLayoutParams(params);

    }

    /**
     * Empties the caller's own list, since the adapter does not copy it.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void logAdImageItem(String url) {
        Logger.debug(TAG, "addAdImgItem:" + url);
    }

    /**
     * Swaps the list reference without copying and triggers a rebind.
     */
    public void setItems(ArrayList<Order> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<Order> items, boolean clear) {
        Logger.debug(TAG, "appden data  clead data:" + clear);
        int gc = this.items.size();
        Logger.debug(TAG, "appden data  count:" + gc);
        Order adItem = null;
        if (gc > 0) {
            // The head item is captured before clearing so an express head survives a reload. For
            // example, with [E(express), X], clear true and new [Y], the result is [E, Y].
            adItem = this.items.get(0);
        }
        if (clear)
            this.items.clear();
        if (clear && adItem != null && adItem.isExpress()) {
            Logger.debug(TAG, "add 0" + adItem);
            this.items.add(0, adItem);
        }
        this.items.addAll(items);
        // An express head means any pending adItem field is discarded. Otherwise a pending adItem
        // is put at index 0 and nulled so it is inserted only once.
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
        MainHomeLvViewHolder holder;
        Order item;

        // The first bind inflates the row and caches its child views in the holder tag; recycled
        // rows skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.main_home_lv_item, null);
            holder = new MainHomeLvViewHolder();
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.main_lv_item_icon_iv);
            holder.jobView = (TextView) convertView
                    .findViewById(R.id.main_lv_item_job_tv);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.main_lv_item_name_tv);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.main_lv_item_time_tv);
            holder.coverView = (ImageView) convertView
                    .findViewById(R.id.main_home_cover_iv);
            holder.cafeView = (ImageView) convertView
                    .findViewById(R.id.main_lv_item_cafe_iv);
            holder.divider = (View) convertView
                    .findViewById(R.id.main_home_lv_item_divider_tv);
            holder.nameDescView = (TextView) convertView
                    .findViewById(R.id.main_lv_item_name_desc_tv);
            holder.firstItemAdView = (ImageView) convertView
                    .findViewById(R.id.main_home_first_item_ad_iv);
            holder.expertDataLayout = (View) convertView
                    .findViewById(R.id.main_home_expert_data_rel);

            holder.wantSeeCountView = (TextView) convertView
                    .findViewById(R.id.want_see_peoples_tv);
            holder.wantLayout = (LinearLayout) convertView
                    .findViewById(R.id.want_ll);
            holder.labelLayout = (AutoFoldingLineLayout) convertView
                    .findViewById(R.id.lable_ll);

            convertView.setTag(holder);
        } else {
            holder = (MainHomeLvViewHolder) convertView.getTag();
        }

        item = items.get(position);
        // Both views are reset on every bind, so a recycled row always shows the expert data area
        // and never the first-item ad image.
        holder.expertDataLayout.setVisibility(View.VISIBLE);
        holder.firstItemAdView.setVisibility(View.GONE);
        String note = item.getNote();
        if (TextUtils.isEmpty(note)) {
            holder.nameDescView.setVisibility(View.INVISIBLE);
        } else {
            holder.nameDescView.setVisibility(View.VISIBLE);
            holder.nameDescView.setText(note);
        }
        holder.jobView.setText(item.getShipAddress());
        String imgUrl = item.getCourier();
        // A literal "null" string counts as no URL.
        if (!TextUtils.isEmpty(imgUrl) && !TextUtils.equals("null", imgUrl)) {
            Logger.debug(TAG, "before :" + holder.iconView.getHeight());
            ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
            params.height = imageHeight;
            holder.iconView.setLayoutParams(params);
            // getHeight still reports the last laid-out size, because the new height applies only
            // at the next layout pass.
            Logger.debug(TAG, "after :" + holder.iconView.getHeight());
            AsyncImageLoader.display(holder.iconView, imgUrl,
                    R.drawable.main_home_default_loading, false, true);
        } else {
            // Clears the drawable so a recycled row does not show the previous item's picture.
            holder.iconView.setImageDrawable(null);
        }
        // The cover view is given the same computed height as the picture on every bind.
        android.view.ViewGroup.LayoutParams lp = holder.coverView
                .getLayoutParams();
        lp.height = imageHeight;
        holder.coverView.setLayoutParams(lp);
        holder.nameView.setText(item.getCustomerNote());
        // A weight of 0 hides the hours text and its icon with INVISIBLE, which keeps their space.
        // Any other value shows, for example, "3小时" for a weight of 3.
        if (item.getWeight() == 0) {
            holder.timeView.setVisibility(View.INVISIBLE);
            holder.cafeView.setVisibility(View.INVISIBLE);
        } else {
            holder.cafeView.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(item.getWeight() + "小时");
        }
        // Only the first non-express row hides its divider. With [express, A, B], row 1 hides it;
        // with [A, B], row 0 hides it. Every other row shows it, and an express row at position 0
        // keeps its divider.
        if ((position == 0 && !item.isExpress())
                || (position == 1 && items.get(0).isExpress())) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A label of "5" shows "5家公司想见", while an empty label or "0" hides the whole layout.
        if (!TextUtils.isEmpty(item.getLabel())
                && !item.getLabel().equals("0")) {
            holder.wantLayout.setVisibility(View.VISIBLE);
            holder.wantSeeCountView.setText(item.getLabel()
                    + "家公司想见");
        } else {
            holder.wantLayout.setVisibility(View.GONE);
        }

        ArrayList<Pair> pairs = item.getLines();
        // The chips are removed in both branches, so a recycled row never keeps the previous
        // item's chips.
        if (pairs == null || pairs.size() == 0) {
            holder.labelLayout.removeAllViews();
        } else {
            holder.labelLayout.removeAllViews();
            addLabels(inflater, holder.labelLayout, pairs);
        }

        return convertView;
    }
}
