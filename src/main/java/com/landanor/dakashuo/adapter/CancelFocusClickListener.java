/*
 * Click handler for a row's cancel icon. It stores the row position in the adapter's
 * selectedPosition, then casts the adapter's context to FocusExpertListActivity and calls
 * unfavoriteExpert with the item's getStartDate() value.
 */
package com.landanor.dakashuo.adapter;

import android.view.View;

import app.model.Schedule;

import com.landanor.dakashuo.activity.FocusExpertListActivity;

class CancelFocusClickListener implements View.OnClickListener {

	private final int position;
	private final Schedule item;
	final FocusListAdapter3 adapter;

	CancelFocusClickListener(FocusListAdapter3 adapter, int position, Schedule item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedPosition = this.position;
		((FocusExpertListActivity) adapter.context).unfavoriteExpert(this.item.getStartDate());
	}
}
