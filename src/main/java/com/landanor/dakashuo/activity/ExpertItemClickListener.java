/*
 * Opens StudentAppointmentActivity for a tapped row in the expert list and passes that row's
 * BookRecord as the extra alid_data.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.model.BookRecord;

class ExpertItemClickListener implements AdapterView.OnItemClickListener {

    final IdoAppoiExpertActivity activity;

    ExpertItemClickListener(IdoAppoiExpertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object object = activity.expertListAdapter.getItem(position);
        // A null item opens nothing. A non-null item must be a BookRecord, or the cast throws.
        if (null != object) {
            BookRecord record = (BookRecord) object;
            Intent intent = new Intent(activity,
                    StudentAppointmentActivity.class);
            intent.putExtra("alid_data", record);
            activity.startActivity(intent);
        }
    }

}
