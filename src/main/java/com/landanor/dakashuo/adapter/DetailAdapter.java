/*
 * Pages through a list of image URLs in a ViewPager, inflating one gallery page per position,
 * loading its image and giving it a DetailFooterClickListener bound to this adapter. Pages are
 * kept in viewCache by position so destroyItem can find the view to remove. The OnCompleteListener
 * passed in is kept in a package-visible field.
 */
package com.landanor.dakashuo.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.common.ImageUtils;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.activity.PicsDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailAdapter extends PagerAdapter {

	private Context context;
	private String label;
	private LayoutInflater inflater;
	ArrayList<String> imageUrls;
	HashMap<Integer, View> viewCache;
	PicsDetailActivity.OnCompleteListener listener;

	public DetailAdapter(Context context, ArrayList<String> imageUrls, PicsDetailActivity.OnCompleteListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.imageUrls = imageUrls;
		viewCache = new HashMap<Integer, View>();
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View item = inflater.inflate(R.layout.gallery_item, null);
		item.setOnClickListener(new DetailFooterClickListener(this));
		ImageView imgView = (ImageView) item.findViewById(R.id.gallery_iv);
		ImageUtils.loadImage(imgView, imageUrls.get(position));
		
		// Re-instantiating a position replaces its cache entry, so the view returned here, and
		// later removed, is the most recent one for that position.
		viewCache.put(position, item);
		ViewPager p = (ViewPager) container;
		p.addView(viewCache.get(position), 0);
		return viewCache.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager pager = (ViewPager) container;
		// Removes the cached view for the position rather than the object argument; the two match
		// because instantiateItem returns the cached view.
		pager.removeView(viewCache.get(position));
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}

}
