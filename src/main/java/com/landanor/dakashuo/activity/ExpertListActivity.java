/*
 * Shows experts matched to a label string in a paged list and lets the user follow or unfollow
 * one. searchExperts posts the current page to /expert/match, and favorite and unfavorite post to
 * their own endpoints. All replies arrive in onResult, which branches on the result type: a
 * HashMap carries a page of Roster items that is appended to dataList and pushed to the adapter,
 * while Token and LinkRecord results report follow and unfollow outcomes. Every request first
 * calls showProgress, and onResult dismisses the shared dialog whichever request it answers.
 */
package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.adapter.ExpertListAdapter2;

import app.common.PreferenceStore;
import app.common.ToastUtil;
import app.config.ApiConstants;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.LinkRecord;
import app.model.Roster;
import app.model.Token;
import app.parser.BaseResultParser;
import app.parser.ExpertListParser2;
import app.parser.ResultParser2;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpertListActivity extends BaseActivity implements
		ResponseCallback {
	// data page
	String currentPage = "1";
	/**
	 * Total page count as the string the server sent in "all"; it stays null until the first list
	 * reply arrives.
	 */
	String totalPages;
	/**
	 * Holds every page received so far and is never cleared here, so pages are appended in arrival
	 * order and the adapter always gets the full list.
	 */
	ArrayList<Roster> dataList = new ArrayList<Roster>();

	// UI
	ExpertListAdapter2 adapter;
	ListView listView;
	LayoutInflater inflater;

	ProgressDialog progressDialog;

	TextView moreView;

	String labels;

	/**
	 * Posts a follow request for one expert with the stored user token; the reply is handled in
	 * onResult like every other request here.
	 */
	final void favorite(String rosterId) {
		showProgress();

		String token = PreferenceStore.getString(ExpertListActivity.this,
				"hjs_user_token");

		HashMap<String, String> pairs = new HashMap<String, String>();
		pairs.put("token", token);
		pairs.put("expert_id", rosterId);

		HttpClient.getInstance().post(requestQueue, ExpertListActivity.this,
				"/expert/fav", pairs, new ResultParser2());

	}

	@Override
	public void onResult(Object obj) {
		// The dialog is dismissed for any result type, so with two requests in flight the first
		// reply hides it for both.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		if (obj instanceof HashMap) {
			HashMap<String, Object> data = (HashMap<String, Object>) obj;

			// A result of "0" means success; any other value shows the server's msg text and
			// leaves the list untouched.
			if (data.get("result").equals("0")) {
				currentPage = (String) data.get("page");

				totalPages = (String) data.get("all");
				// Both values are parsed as decimal integers: page "2" of all "3" keeps the footer
				// visible, and page "3" of "3" hides it. A non-numeric value throws
				// NumberFormatException here.
				if (Integer.valueOf(currentPage) < Integer.valueOf(totalPages)) {
					moreView.setVisibility(View.VISIBLE);

				} else {
					moreView.setVisibility(View.GONE);

				}
				// A missing array is skipped, so a success reply without items still updates the
				// paging state and redraws the same list.
				ArrayList<Roster> items = (ArrayList<Roster>) data.get("array");

				if (items != null) {
					dataList.addAll(items);
				}

				adapter.setItems(dataList);
			} else {
				Toast.makeText(ExpertListActivity.this,
						(String) data.get("msg"), Toast.LENGTH_SHORT).show();
			}
		}

		else if (obj instanceof Token) {
			Token stuData = (Token) obj;
			// A result code of 0 is reported as a successful follow; otherwise the server's
			// message is shown.
			if (stuData.getResultCode() == 0) {
				ToastUtil.showToast(ExpertListActivity.this, "已关注",
						Toast.LENGTH_SHORT);

			} else {
				Toast.makeText(ExpertListActivity.this, stuData.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}

		else if (obj instanceof LinkRecord) {
			LinkRecord stuData = (LinkRecord) obj;
			// Only success is reported for unfollow; a nonzero result code shows nothing.
			if (stuData.getResultCode() == 0) {
				ToastUtil.showToast(ExpertListActivity.this, "已取消关注",
						Toast.LENGTH_SHORT);

			}
		}
	}

	/**
	 * Same parameters as favorite, but posted to /expert/unFav with the reply parsed by
	 * BaseResultParser.
	 */
	public void unfavorite(String rosterId) {
		showProgress();

		String token = PreferenceStore.getString(ExpertListActivity.this,
				"hjs_user_token");

		HashMap<String, String> pairs = new HashMap<String, String>();
		pairs.put("token", token);
		pairs.put("expert_id", rosterId);

		HttpClient.getInstance().post(requestQueue, ExpertListActivity.this,
				"/expert/unFav", pairs, new BaseResultParser());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.expert_list);

		TextView textView_title = (TextView) this.findViewById(R.id.title_tv);
		// FIND_MEET_TYPE picks the title and is also sent as meet_type. Any other value keeps the
		// layout's own title.
		if (ApiConstants.FIND_MEET_TYPE.equals("0")) {
			textView_title.setText("查找全部大咖");
		} else if (ApiConstants.FIND_MEET_TYPE.equals("1")) {
			textView_title.setText("查找单次请教大咖");

		} else if (ApiConstants.FIND_MEET_TYPE.equals("2")) {
			textView_title.setText("查找长期指导大咖");

		}

		// Read before searchExperts runs at the end of onCreate, because the first request already
		// sends this value.
		labels = getIntent().getStringExtra("data");
		inflater = (LayoutInflater) LayoutInflater.from(ExpertListActivity.this);
		View headerView = inflater.inflate(R.layout.match_top_item, null);
		((TextView)headerView.findViewById(R.id.top_dec)).setText(ApiConstants.RECOMMEND_EXPERT);
		
		View footView = inflater.inflate(R.layout.match_bot_item, null);

		moreView = (TextView) footView.findViewById(R.id.more_tv);
		moreView.setOnClickListener(new ExpertListNextPageClickListener(this));

		listView = (ListView) findViewById(R.id.list);
		listView.addHeaderView(headerView);
		listView.addFooterView(footView);
		adapter = new ExpertListAdapter2(ExpertListActivity.this,
				new ExpertListActionCallback(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ExpertListItemClickListener(this));

		findViewById(R.id.back_iv).setOnClickListener(new ExpertListCloseClickListener(this));

		// Loads page currentPage, which is "1" on a freshly created activity.
		searchExperts();

	}

	@Override
	protected void onStop() {
		// Dismissing here keeps a showing dialog from outliving the stopped activity; a later
		// reply only dismisses the dialog if it is still showing.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		super.onStop();
	}

	/**
	 * Requests page currentPage with a page size of 3; within this class currentPage is changed
	 * only by onResult, which copies the page number the server returns.
	 */
	public void searchExperts() {
		showProgress();
		String token = PreferenceStore.getString(ExpertListActivity.this,
				"hjs_user_token");

		HashMap<String, String> pairs = new HashMap<String, String>();
		pairs.put("token", token);
		pairs.put("labels", this.labels);
		pairs.put("page", this.currentPage);
		pairs.put("size", "3");
		pairs.put("meet_type", ApiConstants.FIND_MEET_TYPE);

		HttpClient.getInstance().post(requestQueue, ExpertListActivity.this,
				"/expert/match", pairs, new ExpertListParser2());

	}

	public void showProgress() {
		// A dialog is created only when none is showing, so overlapping requests share one
		// non-cancelable dialog instead of stacking several.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		}
	}

}
