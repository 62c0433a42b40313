/*
 * Shows a static help screen picked by the flag extra. onCreate uses flag to choose one of four
 * help layouts, or the process layout for any other value, null included. It then binds the top
 * bar, image and contact views, and setupContent fills them. The process and contact flags get a
 * title and image, while the four help flags only get a title and keep their layouts' content.
 */
package com.landanor.dakashuo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landanor.dakashuo.R;

public class ExpertMeetStuProcessActivity extends BaseActivity {

	private String flag;
	private ImageView backIv;
	private TextView titleTv;
	private ImageView imageView;
	private TextView contactTv;

	/**
	 * Looks views up by id in whichever layout onCreate set, so it must run after setContentView.
	 */
	private void hasPendingNotifications() {
		backIv = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleTv = (TextView) findViewById(R.id.top_bar_txt_tv);
		imageView = (ImageView) findViewById(R.id.expert_meet_stu_process_iv);
		contactTv = (TextView) findViewById(R.id.process_how_contact_expert_tv);
	}

	private void setupContent() {
		backIv.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(new ExpertMeetStuProcessCloseClickListener(this));
		// A null or unrecognised flag matches none of these branches, so the process layout keeps
		// its own title and image.
		if (TextUtils.equals(flag, "stu")) { // 学生约见大咖流程
			titleTv.setText("约见大咖流程");
			imageView.setImageResource(R.drawable.stu_meet_expert_process);
			LinearLayout bgLl = (LinearLayout) findViewById(R.id.help_detail_bg_ll);
			bgLl.setBackgroundColor(Color.WHITE);
		}else if (TextUtils.equals(flag, "expert")) { // 大咖约见流程
			titleTv.setText("大咖接受预约流程");
			imageView.setImageResource(R.drawable.expert_meet_stu_process);
			LinearLayout bgLl = (LinearLayout) findViewById(R.id.help_detail_bg_ll);
			bgLl.setBackgroundColor(Color.WHITE);
		}else if (TextUtils.equals(flag, "how_expert")) { // 如何联系大咖
			titleTv.setText("怎么联系大咖");
			contactTv.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.how_to_contact_expert);
		}

		// This second chain covers the flags that chose a help layout in onCreate, none of which
		// match the chain above.
		if (TextUtils.equals(flag, "improve_success")) { // 如何提高约见成功率
			titleTv.setText("如何提高约见成功率");
		}else if (TextUtils.equals(flag, "pay_receive")) { // 费用的支付和收取
			titleTv.setText("费用的支付和收取");
		}else if (TextUtils.equals(flag, "handle_dispute")) { // 约见中出现纠纷怎么处理
			titleTv.setText("约见中出现纠纷怎么处理");
		}else if (TextUtils.equals(flag, "protect_privacy")) { // 个人隐私是否有保障
			titleTv.setText("个人隐私是否有保障");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flag = getIntent().getStringExtra("flag");
		if (TextUtils.equals(flag, "improve_success")) { // 如何提高约见成功率
			setContentView(R.layout.activity_help_how_success);
		}else if (TextUtils.equals(flag, "pay_receive")) { // 费用的支付和收取
			setContentView(R.layout.activity_help_how_pay_receive);
		}else if (TextUtils.equals(flag, "handle_dispute")) { // 约见中出现纠纷怎么处理
			setContentView(R.layout.activity_help_how_handle_dispute);
		}else if (TextUtils.equals(flag, "protect_privacy")) { // 个人隐私是否有保障
			setContentView(R.layout.activity_help_how_protect_privacy);
		}else { // 约见流程与联系大咖
			setContentView(R.layout.activity_expert_meet_stu_process);
		}
		hasPendingNotifications();
		setupContent();
	}
}
