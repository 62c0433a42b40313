/*
 * Shows a help page in a WebView from the "url" intent extra, with the back key stepping through
 * the page history first.
 */
package com.landanor.dakashuo.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.landanor.dakashuo.R;

public class HelpWebActivity extends BaseActivity {

	private ImageView backImageView;
	private TextView titleTextView;
	WebView webView;
	String url;
	
	private void hasPendingNotifications() {
		backImageView = (ImageView) findViewById(R.id.back_iv);
		titleTextView = (TextView) findViewById(R.id.title_tv);
		titleTextView.setText("使用帮助");
		webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new HelpWebViewClient(this));
	}
	
	private void setupListeners() {
		backImageView.setOnClickListener(new HelpWebBackClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpweb);
		// Read before hasPendingNotifications, which loads this url into the WebView.
		url = this.getIntent().getStringExtra("url");
		hasPendingNotifications();
		setupListeners();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean returnVal = false; 
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  
        	webView.goBack();   
        	returnVal = true; 
        }else{   
        	returnVal = super.onKeyDown(keyCode, event); 
        }
        return returnVal;   
    }
}
