package com.landanor.dakashuo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landanor.dakashuo.R;

import app.model.Account;
import app.model.SessionRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Question tag screen for one label group (the "data" extra). The user toggles tags, and confirm
 * opens ExpertListActivity with the selected tag ids joined by commas.
 */
public class SelectQusitionActivity extends BaseActivity {

	/**
	 * Selected tags, key and value both the tag id (Account.getName()).
	 */
	Map<String, String> selectedItems = new HashMap<String, String>();
	SessionRecord group;
	LayoutInflater inflater;

	/**
	 * Joins the selected keys with commas. An empty string means nothing is selected.
	 */
	String joinSelectedKeys() {
		StringBuilder builder = new StringBuilder();
		for (String key : selectedItems.keySet()) {
			if (builder.length() > 0) {
				builder.append(",");
			}
			builder.append(key);
		}
		return builder.toString();
	}

	private void fillTagViews(LinearLayout containerLayout) {
		containerLayout.removeAllViews();
		ArrayList<Account> tags = group.getEntries();
		// labels 可能没有返回
		if (tags == null) {
			return;
		}
		for (int i = 0; i < tags.size(); i++) {
			Account tag = tags.get(i);
			View v = inflater.inflate(R.layout.quesition_item, null);
			TextView tagView = (TextView) v.findViewById(R.id.item_tv);
			// The tag name is kept in sessionToken; name holds the id.
			tagView.setText(tag.getSessionToken());
			tagView.setBackgroundResource(R.drawable.qusition_bg);
			tagView.setTextColor(Color.parseColor("#333333"));
			tagView.setOnClickListener(new SelectQusitionTagClickListener(this, tag, tagView));
			containerLayout.addView(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectqusition);
		inflater = LayoutInflater.from(this);
		group = (SessionRecord) getIntent().getSerializableExtra("data");

		findViewById(R.id.back_ll).setOnClickListener(new SelectQusitionCloseClickListener(this));
		findViewById(R.id.commit).setOnClickListener(new SelectQusitionConfirmClickListener(this));
		((TextView) findViewById(R.id.type_tv)).setText(group.getTitle());
		((TextView) findViewById(R.id.type_dec_tv)).setText(group.getAuthor());
		fillTagViews((LinearLayout) findViewById(R.id.qusition_detail));
	}
}
