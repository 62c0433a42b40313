/*
 * Opens AdWebActivity from the adapter's context when an ad page is tapped, passing the ad's
 * getIsbn value under the "url" extra.
 */
package com.landanor.dakashuo.adapter;

import android.content.Intent;
import android.view.View;

import app.model.Details;

import com.landanor.dakashuo.activity.AdWebActivity;

/**
 * 广告的点击监听器
 * 
 */
class AdItemClickListener implements View.OnClickListener {

	final AdAdapter adapter;
	private final Details ad;

	AdItemClickListener(AdAdapter adapter, Details ad) {
		this.adapter = adapter;
		this.ad = ad;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, AdWebActivity.class);
		intent.putExtra("url", ad.getIsbn());
		adapter.context.startActivity(intent);
	}

}
