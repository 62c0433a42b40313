/*
 * Loads the page named by the intent's "url" extra into a WebView laid out as a single column,
 * with DOM storage on and the default cache policy; an AdWebViewClient given this activity
 * receives the WebView's page callbacks.
 */
package com.landanor.dakashuo.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.landanor.dakashuo.R;

public class AdWebActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adweb);

		String url = getIntent().getStringExtra("url");
		WebView webView = (WebView)findViewById(R.id.web);
		WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new AdWebViewClient(this));
	}
}
