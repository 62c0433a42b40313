/*
 * Feeds a ViewPager an endless carousel of ad pages. setAds swaps in the list and notifies the
 * pager, after which getCount reports Integer.MAX_VALUE so the pager can keep swiping.
 * instantiateItem wraps each pager position onto the list with a modulo and inflates a fresh page.
 * It fills that page from one Details entry, gives it an AdItemClickListener for that ad, caches
 * it by wrapped index and adds it to the pager. destroyItem removes whichever page object the
 * pager hands back.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ImageUtils;
import app.model.Details;

import com.landanor.dakashuo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdAdapter extends PagerAdapter {
	Context context;
	ArrayList<Details> ads;
	LayoutInflater inflater;
	public void setAds(ArrayList<Details> ads) {
		this.ads = ads;
		notifyDataSetChanged();
	}

	HashMap<Integer, View> viewCache;
	
	public AdAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		viewCache = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		// Until setAds supplies a list the pager shows nothing; once it does, the count is
		// effectively unbounded.
		return ads==null ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View item = inflater.inflate(R.layout.home_top_item, null);
		ImageView imgView = (ImageView) item.findViewById(R.id.home_top_item_iv);
		TextView timeTv = (TextView) item.findViewById(R.id.home_top_item_time_tv);
		TextView addressTv = (TextView) item.findViewById(R.id.home_top_item_address_tv);
		TextView thingsTv = (TextView) item.findViewById(R.id.home_top_item_things_tv);
		// Wraps the pager position onto the list: with 3 ads, position 7 gives 7 % 3 = 1, the
		// second ad.
		Details ad = ads.get(position % ads.size());
		item.setOnClickListener(new AdItemClickListener(this, ad));
		timeTv.setText(ad.getSummary());
		addressTv.setText(ad.getGenre());
		thingsTv.setText(ad.getPublisher());
		ImageUtils.loadImage(imgView, ad.getAuthor());
		viewCache.put(position % ads.size(), item);
		ViewPager p = (ViewPager) container;
		p.addView(viewCache.get(position % ads.size()), 0);
		return viewCache.get(position % ads.size()); 
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager pager = (ViewPager) container;
		pager.removeView((View) object);
	}

	@Override
	public void startUpdate(View container) {
		
	}

	@Override
	public void finishUpdate(View container) {
		
	}

}
