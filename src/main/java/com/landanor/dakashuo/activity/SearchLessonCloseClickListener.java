/*
 * Click handler that closes the lesson search screen by finishing its activity.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class SearchLessonCloseClickListener implements View.OnClickListener {

	final SearchLessonActivity activity;
	
	SearchLessonCloseClickListener(SearchLessonActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
