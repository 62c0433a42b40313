/*
 * Opens the expert detail screen for a tapped row whose adapter item is an Order or a Schedule.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import app.model.Order;
import app.model.Schedule;

class SeeCategoryItemClickListener implements AdapterView.OnItemClickListener {
	
	final SeeCategoryActivity activity;
	
	SeeCategoryItemClickListener(SeeCategoryActivity act){
		this.activity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = ((Adapter) parent.getAdapter()).getItem(position);
		// Order items send getCount(); any other item is cast to Schedule and sends
		// getStartDate(), so an item of a third type throws ClassCastException.
		String itemId = item instanceof Order ? String.valueOf(((Order) item).getCount())
				: String.valueOf(((Schedule) item).getStartDate());
		Intent intent = new Intent(activity, ExpertDetailActivity.class);
		intent.putExtra("expert_id", String.valueOf(itemId));
		activity.startActivity(intent);
	}

}
