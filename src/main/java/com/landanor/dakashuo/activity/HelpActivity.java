/*
 * Help menu where each entry opens its own screen and the back icon closes this one; onCreate
 * binds the views before setupViews attaches this activity as their click listener.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landanor.dakashuo.R;

import app.config.ApiConstants;

public class HelpActivity extends BaseActivity implements View.OnClickListener{

	private ImageView backImageView;
	private TextView titleTextView;
	private TextView detailText;
	private TextView contactServiceText;
	private TextView feedbackText;
	private TextView aboutUsText;

	/**
	 * Only looks up views; setupViews relies on these fields being set.
	 */
	private void hasPendingNotifications() {
		backImageView = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleTextView = (TextView) findViewById(R.id.top_bar_txt_tv);
		detailText = (TextView) findViewById(R.id.activity_help_detail);
		contactServiceText = (TextView) findViewById(R.id.activity_help_contact_service);
		feedbackText = (TextView) findViewById(R.id.activity_help_feedback);
		aboutUsText = (TextView) findViewById(R.id.activity_help_about_us);
	}

	private void setupViews() {
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(this);
		
		titleTextView.setText("帮助");
		
		detailText.setOnClickListener(this);
		contactServiceText.setOnClickListener(this);
		feedbackText.setOnClickListener(this);
		aboutUsText.setOnClickListener(this);
	}

	/**
	 * Compares the clicked view by identity against each stored widget; an unmatched view does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		if(v == detailText){
			Intent i = new Intent(this, HelpWebActivity.class);
			// The help address goes in the "url" extra, which HelpWebActivity reads in onCreate
			// and loads.
			i.putExtra("url", ApiConstants.HELP_URL);
			startActivity(i);
		}else if(v == contactServiceText){
			Intent i = new Intent(this, ContactServiceActivity.class);
			startActivity(i);
		}else if(v == feedbackText){
			Intent i = new Intent(this, FeedBackActivity.class);
			startActivity(i);
		}else if(v == aboutUsText){
			Intent i = new Intent(this, AboutUsActivity.class);
			startActivity(i);
		}else if(v == backImageView){
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		hasPendingNotifications();
		setupViews();
	}
}
