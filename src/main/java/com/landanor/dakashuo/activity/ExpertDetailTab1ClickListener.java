/*
 * Click handler holding one ArticleRecord; each click calls openPicsDetail with index 1 and that
 * same record on the detail activity.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

import app.model.ArticleRecord;

class ExpertDetailTab1ClickListener implements View.OnClickListener {

	
	final ExpertDetailActivity activity;
	private final ArticleRecord bean;
	
	ExpertDetailTab1ClickListener(ExpertDetailActivity activity,
			ArticleRecord bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		activity.openPicsDetail(1, bean);
	}

}
