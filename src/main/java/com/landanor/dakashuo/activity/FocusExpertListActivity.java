/*
 * Shows the user's favourite experts page by page and lets them be removed. onCreate binds views,
 * sets texts and listeners, then loads the first page, and stopping a scroll on the last row loads
 * the next. currentPage is advanced before each request, synced from the server's reply and
 * stepped back on failure, while totalPages stays -1 until the server supplies it. Removal goes
 * through unfavoriteExpert, and a LinkRecord reply with code 0 removes the selected row from the
 * adapter.
 */
package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.adapter.FocusListAdapter3;

import app.common.PreferenceStore;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.Bundle2;
import app.model.LinkRecord;
import app.parser.BaseResultParser;
import app.parser.ExpertPageParser2;

import java.util.HashMap;

public class FocusExpertListActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, ResponseCallback {

	private ImageView backImageView;
	private TextView titleTextView;
	private ImageView deleteImageView;
	private ListView listView;
	private ProgressDialog progressDialog;
	FocusListAdapter3 expertAdapter;
	private View noDataLayout;
	private TextView noDataTitle;
	private TextView noDataContent;
	private int currentPage = 0; // 专家分页查询默认从0开始
	private int totalPages = -1;
	/**
	 * Index of the last row on screen, set by onScroll and compared in onScrollStateChanged.
	 */
	int lastVisibleItem;

	private void hasPendingNotifications() {
		noDataLayout = findViewById(R.id.no_data_layout);
		noDataTitle = (TextView) findViewById(R.id.no_data_title);
		noDataContent = (TextView) findViewById(R.id.no_data_content);
		listView = (ListView) findViewById(R.id.focus_list_lv);
		backImageView = (ImageView) findViewById(R.id.top_bar_back_iv);
		deleteImageView = (ImageView) findViewById(R.id.top_bar_delete_iv);
		titleTextView = (TextView) findViewById(R.id.top_bar_txt_tv);
		expertAdapter = new FocusListAdapter3(this);
		listView.setAdapter(expertAdapter);
		listView.setOnItemClickListener(new FocusExpertItemClickListener(this));
	}

	private void setupViews() {
		titleTextView.setText("我关注的大咖");
		backImageView.setVisibility(View.VISIBLE);
		deleteImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(this);
		deleteImageView.setOnClickListener(this);
		listView.setOnScrollListener(this);

		noDataTitle.setText("还没有找到您想约的大咖吗？");
		noDataContent.setText("快去发现您感兴趣的大咖，来和他一起聊聊您的问题吧！");
	}

	/**
	 * Returns early while a dialog is showing, which also blocks paging during an unfavorite
	 * request, and once currentPage reaches a known totalPages.
	 */
	private void loadFavoriteExperts() {
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}
		if (currentPage >= totalPages && totalPages != -1) {
			return;
		}
		progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token",
				PreferenceStore.getString(this, "hjs_user_token"));
		// Incremented first, so the request from onCreate asks for page 1.
		currentPage += 1;
		params.put("page", "" + currentPage);
		HttpClient
				.getInstance()
				.request(requestQueue, this, "/expert/favList", params,
						new ExpertPageParser2());
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onResult(Object object) {
		dismissProgress();
		if (object instanceof Bundle2) {
			Bundle2 bundle2 = (Bundle2) object;
			if (bundle2.getResultCode() == 0) {
				String currentPageS = bundle2.getPage();
				if (!TextUtils.isEmpty(currentPageS)
						&& !"null".equals(currentPageS)) {
					currentPage = Integer.parseInt(currentPageS);
				}
				String totalPagesS = bundle2.getAllPage();
				if (!TextUtils.isEmpty(totalPagesS)
						&& !"null".equals(totalPagesS)) {
					totalPages = Integer.parseInt(totalPagesS);
				}

				// 对返回结果处理
				if (bundle2.getItems().size() == 0) {
					noDataLayout.setVisibility(View.VISIBLE);
				} else {
					expertAdapter.setData(bundle2.getItems(), false);
				}
			} else {
				currentPage -= 1;
				Toast.makeText(this, bundle2.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else if (object instanceof LinkRecord) {
			LinkRecord linkRecord = (LinkRecord) object;
			if (linkRecord.getResultCode() == 0) {
				expertAdapter.removeSelectedItem();
			} else {
				Toast.makeText(this, linkRecord.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends the expert id and the saved token; the reply reaches onResult, where a LinkRecord with
	 * code 0 removes the adapter's selected item.
	 */
	public void unfavoriteExpert(String expertId) {
		progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token",
				PreferenceStore.getString(this, "hjs_user_token"));
		params.put("expert_id", expertId);
		HttpClient.getInstance().request(requestQueue, this, "/expert/unFav",
				params, new BaseResultParser());
	}

	@Override
	public void onClick(View v) {
		if (v == backImageView) {
			this.finish();
		} else if (v == deleteImageView) {
			// The delete icon only toggles the adapter's delete mode.
			expertAdapter.toggleDeleteMode();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focus_list);
		hasPendingNotifications();
		setupViews();
		loadFavoriteExperts();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With first row 5 and 6 rows visible, the last visible index is 10.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This list has no header, so list positions and adapter indices line up; with 20 items,
		// stopping idle on index 19 loads the next page.
		int itemsLastIndex = expertAdapter.getCount() - 1; // 数据集最后一项的索引
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleItem == itemsLastIndex) {
			loadFavoriteExperts();
		}
	}
}
