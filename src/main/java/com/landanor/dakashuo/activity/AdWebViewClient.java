/*
 * Keeps link clicks inside the WebView: each URL is loaded into the same view, and returning true
 * stops any other handling.
 */
package com.landanor.dakashuo.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient {

	
	final AdWebActivity activity;
	
	AdWebViewClient(AdWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
