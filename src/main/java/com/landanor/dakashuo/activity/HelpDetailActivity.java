/*
 * Lists help topics: seven of them open ExpertMeetStuProcessActivity with a "flag" extra naming
 * the topic, and the long-guide entry opens LongGuideActivity. onCreate binds views first, then
 * setupViews sets the title and listeners.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landanor.dakashuo.R;

public class HelpDetailActivity extends BaseActivity implements View.OnClickListener{

	private ImageView backImageView;
	private TextView titleTextView;
	private TextView stuMeetExpertProText;
	private TextView expertMeetStuProText;
	private TextView howContactExpertText;
	private TextView howImproveSuccessText;
	private TextView getFeeText;
	private TextView howHandleText;
	private TextView personalHideText;
	private TextView longGuideText;

	/**
	 * Binds the eight topic views plus the back icon and title; setupViews uses them, so this runs
	 * first.
	 */
	private void hasPendingNotifications() {
		backImageView = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleTextView = (TextView) findViewById(R.id.top_bar_txt_tv);
		stuMeetExpertProText = (TextView) findViewById(R.id.help_detail_stu_meet_expert_pro_tv);
		expertMeetStuProText = (TextView) findViewById(R.id.help_detail_expert_meet_stu_pro_tv);
		howContactExpertText = (TextView) findViewById(R.id.help_detail_how_contact_expert_tv);
		howImproveSuccessText = (TextView) findViewById(R.id.help_detail_how_improve_success_tv);
		getFeeText = (TextView) findViewById(R.id.help_detail_get_fee_tv);
		howHandleText = (TextView) findViewById(R.id.help_detail_how_handle_tv);
		personalHideText = (TextView) findViewById(R.id.help_detail_personal_hide_tv);
		longGuideText = (TextView) findViewById(R.id.long_guide_tv);
	}

	private void setupViews() {
		titleTextView.setText("使用帮助");
		backImageView.setVisibility(View.VISIBLE);
		// The back icon gets a HelpDetailCloseClickListener built with this activity instead of
		// this activity's onClick, which has no back branch.
		backImageView.setOnClickListener(new HelpDetailCloseClickListener(this));
		
		expertMeetStuProText.setOnClickListener(this);
		stuMeetExpertProText.setOnClickListener(this);
		howContactExpertText.setOnClickListener(this);
		howImproveSuccessText.setOnClickListener(this);
		getFeeText.setOnClickListener(this);
		howHandleText.setOnClickListener(this);
		personalHideText.setOnClickListener(this);
		longGuideText.setOnClickListener(this);
	}

	/**
	 * Branches differ only in the target and the flag string, so a new topic needs a view, a
	 * listener in setupViews and a branch here with its own flag.
	 */
	@Override
	public void onClick(View v) {
		if(v == expertMeetStuProText){
			Intent i = new Intent(this, ExpertMeetStuProcessActivity.class);
			i.putExtra("flag", "expert");
			startActivity(i);
		}else if(v == stuMeetExpertProText){
			Intent i = new Intent(this, ExpertMeetStuProcessActivity.class);
			i.putExtra("flag", "stu");
			startActivity(i);
		}else if(v == howContactExpertText){
			Intent i = new Intent(this, ExpertMeetStuProcessActivity.class);
			i.putExtra("flag", "how_expert");
			startActivity(i);
		}else if(v == howImproveSuccessText){
			Intent i = new Intent(this, ExpertMeetStuProcessActivity.class);
			i.putExtra("flag", "improve_success");
			startActivity(i);
		}else if(v == getFeeText){
			Intent i = new Intent(this, ExpertMeetStuProcessActivity.class);
			i.putExtra("flag", "pay_receive");
			startActivity(i);
		}else if(v == howHandleText){
			Intent i = new Intent(this, ExpertMeetStuProcessActivity.class);
			i.putExtra("flag", "handle_dispute");
			startActivity(i);
		}else if(v == personalHideText){
			Intent i = new Intent(this, ExpertMeetStuProcessActivity.class);
			i.putExtra("flag", "protect_privacy");
			startActivity(i);
		}else if(v == longGuideText){
			Intent i = new Intent(this, LongGuideActivity.class);
			startActivity(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_detail);
		hasPendingNotifications();
		setupViews();
	}
}
