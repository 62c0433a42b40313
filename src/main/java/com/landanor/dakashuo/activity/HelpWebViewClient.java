/*
 * Keeps navigation for the help page inside its WebView by loading each requested URL there and
 * returning true to claim it.
 */
package com.landanor.dakashuo.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {

	
	final HelpWebActivity activity;
	
	HelpWebViewClient(HelpWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
