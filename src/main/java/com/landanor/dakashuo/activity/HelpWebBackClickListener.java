/*
 * Back button for the help page: it steps back through the WebView history while it can, and
 * finishes the activity at the first page.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

class HelpWebBackClickListener implements View.OnClickListener {

	
	final HelpWebActivity activity;
	
	HelpWebBackClickListener(HelpWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}

}
