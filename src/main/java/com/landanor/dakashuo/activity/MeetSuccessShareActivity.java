/*
 * Share page after a successful meeting booking; in this code only the back arrow and the title
 * are set up. bindViews looks up just backIv and titleTv, and setupViews shows the arrow, makes it
 * finish the activity and sets the title text. The other view fields are never assigned here, so
 * any code that uses them must look them up first.
 */
package com.landanor.dakashuo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.widget.ListViewForScrollView;

public class MeetSuccessShareActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backIv;
	private TextView titleTv;
	private ImageView shareIconIv;
	private TextView nameTv;
	private TextView tipTv;
	private LinearLayout infoLayout;;
	private TextView contentTv;
	private TextView dateTv;
	private TextView actionTv;
	private ListViewForScrollView resultListView;
	private TextView bottomTv;
	
	/**
	 * Must run before setupViews, which dereferences both fields it assigns.
	 */
	private void bindViews() {
		backIv = (ImageView) this.findViewById(R.id.top_bar_back_iv);
		titleTv = (TextView) this.findViewById(R.id.top_bar_txt_tv);
	}
	
	private void setupViews() {
		backIv.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(this);
		titleTv.setText("来“大咖说”约大咖");
	}
	
	@Override
	public void onClick(View v) {
		if (v == backIv) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meet_success_share);
		
		bindViews();
		setupViews();
	}
}
