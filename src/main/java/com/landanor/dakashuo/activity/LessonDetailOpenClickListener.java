/*
 * Opens LessonDetailActivity for one Credentials item by putting the bean into a Bundle as a
 * Serializable under "bean" and attaching that bundle to the intent.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.model.Credentials;

class LessonDetailOpenClickListener implements View.OnClickListener {

	
	final ExpertDetailActivity activity;
	private final Credentials bean;
	
	LessonDetailOpenClickListener(ExpertDetailActivity activity,
			Credentials bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, LessonDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		intent.putExtras(bundle);
		// ExpertDetailActivity is not finished here, so it stays open beneath the lesson screen.
		activity.startActivity(intent);
	}

}
