/*
 * Opens the appointment detail for a tapped meeting, choosing the screen from the activity's
 * player role.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.model.BookRecord;
import app.model.ExtendedRecord;

class ExpertMeetListItemClickListener implements AdapterView.OnItemClickListener {

	
	final ExpertMeetListActivity activity;
	
	ExpertMeetListItemClickListener(ExpertMeetListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		// When player equals "expert", the adapter item is cast to ExtendedRecord and sent as
		// "meet_list_data". Any other role, null included, gets a BookRecord sent as "alid_data"
		// to StudentAppointmentActivity, and the item must match the cast type.
		if (TextUtils.equals(activity.player, "expert")) {
			Intent intent = new Intent(activity, ExpertAppointmentActivity.class);
			intent.putExtra("meet_list_data", (ExtendedRecord)parent.getAdapter().getItem(position));
			activity.startActivity(intent);
		}else {
			Intent intent = new Intent(activity, StudentAppointmentActivity.class);
			intent.putExtra("alid_data", (BookRecord)parent.getAdapter().getItem(position));
			activity.startActivity(intent);
		}
	}

}
