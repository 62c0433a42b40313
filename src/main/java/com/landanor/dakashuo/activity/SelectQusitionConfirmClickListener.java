/*
 * Sends the joined selected tag keys to the expert list screen under "data". When joining returns
 * nothing, it shows a toast asking the user to pick a tag.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class SelectQusitionConfirmClickListener implements View.OnClickListener {

	final SelectQusitionActivity activity;
	
	SelectQusitionConfirmClickListener(SelectQusitionActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		String data = activity.joinSelectedKeys();
		// TextUtils.isEmpty treats both null and an empty string as no selection.
		if(TextUtils.isEmpty(data)){
			Toast.makeText(activity, "请选择标签", Toast.LENGTH_SHORT).show();
		}
		else{
			Intent intent = new Intent(activity, ExpertListActivity.class);
			intent.putExtra("data", data);
			activity.startActivity(intent);	
		}			
	}

}
