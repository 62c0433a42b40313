/*
 * Follow-state callback for the expert list: action "0" calls unfavorite for the expert id, and
 * any other action value calls favorite.
 */
package com.landanor.dakashuo.activity;

import com.landanor.dakashuo.adapter.ExpertListAdapter2.OnFollowListener;

class ExpertListActionCallback implements OnFollowListener {

	
	final ExpertListActivity activity;
	
	ExpertListActionCallback(ExpertListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFollowChanged(String action, String expertId) {
		if (action.equals("0")) {
			activity.unfavorite(expertId);
		}else {
			activity.favorite(expertId);
		}
	}

}
