/*
 * Shows the About screen: a top bar with a visible back button and a fixed title, plus the
 * installed app version read from the package manager. onCreate must set the layout before
 * initViews looks up the views, and setupViews then fills them. When ApiConstants.IS_LOGGED_IN
 * holds, it also logs a stored debug string if one is present.
 */
package com.landanor.dakashuo.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.application.HjsApplication;

import app.config.ApiConstants;
import app.common.Logger;
import app.common.PreferenceStore;

public class AboutUsActivity extends BaseActivity {
	
	private ImageView backButton;
	private TextView titleView, versionView;
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleView = (TextView) findViewById(R.id.top_bar_txt_tv);
		versionView = (TextView) findViewById(R.id.about_us_version_name);
	}
	
	private void setupViews() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new AboutUsCloseListener(this));
		titleView.setText("关于我们");
		// Looks up this app's own package, so NameNotFoundException is not expected; if it does
		// occur, the version view keeps its layout text.
		try {
			String packageName = getPackageName();
			PackageInfo pi = getPackageManager().getPackageInfo(packageName, 0);
			String curVersionName = pi.versionName;
			versionView.setText("Android " + curVersionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initViews();
		setupViews();
		
		if (ApiConstants.IS_LOGGED_IN) {
			String debugMessage = PreferenceStore.getString(HjsApplication.getInstance(), "debug_key");
			if (!TextUtils.isEmpty(debugMessage)) {
				Logger.debug("AboutUsActivity", debugMessage);
			}
		}
	}

}
