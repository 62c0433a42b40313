/*
 * Shows the user agreement page, loaded from the base URL that HttpClient returns, inside a
 * WebView under a top bar titled 用户协议. The back button and the WebView callbacks are handled by
 * helper classes that receive this activity.
 */
package com.landanor.dakashuo.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.json.HttpClient;

import com.landanor.dakashuo.R;

public class AgreementActivity extends BaseActivity {
	
	String TAG = "AgreementActivity";
	
	private ImageView backButton;
	private TextView titleView;
	private WebView webView;
	
	@SuppressLint("NewApi")
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_bar_back_iv);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.top_bar_txt_tv);
		webView = (WebView) findViewById(R.id.agreement_wv);
		titleView.setText("用户协议");
		backButton.setOnClickListener(backClickListener);
		
		webView.loadUrl(HttpClient.baseUrl() + "/user_agreement_app.html");
		webView.setWebViewClient(new AgreementWebViewClient(this));
	}
	
	/**
	 * Initialized with the instance, before onCreate runs, so it is ready when initViews attaches
	 * it to the back button.
	 */
	private View.OnClickListener backClickListener = new AgreementCloseClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		initViews();
	}
}
