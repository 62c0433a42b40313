/*
 * Toggles one tag in the activity's selectedItems map on each tap and restyles its text view to
 * match.
 */
package com.landanor.dakashuo.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.landanor.dakashuo.R;
import app.model.Account;

class SelectQusitionTagClickListener implements View.OnClickListener {
	
	final SelectQusitionActivity activity;
    private final Account tag;
	private final TextView tagView;
	
	SelectQusitionTagClickListener(SelectQusitionActivity act, Account tag, TextView text){
		this.activity = act;
		this.tag = tag;
		this.tagView = text;
	}
	
	@Override
	public void onClick(View arg0) {
		// The map is keyed by tag name, with the name also as the value, so two tags with the same
		// name share one entry: tapping the second removes what the first added.
		if(activity.selectedItems.containsKey(tag.getName())){   
			activity.selectedItems.remove(tag.getName());
			tagView.setBackgroundResource(R.drawable.qusition_bg);
			tagView.setTextColor(Color.parseColor("#333333"));
        }
        else{
	        activity.selectedItems.put(tag.getName(), tag.getName()); 
	        tagView.setBackgroundResource(R.drawable.ques_select_bg);
	        tagView.setTextColor(Color.parseColor("#ffffff"));
        }       						
	}

}
