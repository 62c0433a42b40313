package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.adapter.FocusExpertAdapter;
import com.landanor.dakashuo.adapter.FocusListAdapter2;

import app.common.ToastUtil;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.json.ResponseParser;
import app.model.Batch;
import app.model.Bundle2;
import app.model.Schedule;
import app.model.Tag;
import app.parser.ExpertListParser;
import app.parser.ExpertPageParser2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Experts of one category (the "category_data" extra, a Tag of id and name). The list is paged
 * from /expert/list in the chosen sort, or from /expert/search once a keyword has been searched.
 */
public class SeeCategoryActivity extends BaseActivity implements View.OnClickListener,
		ResponseCallback {
	private int mainColor;
	private int darkTextColor;
	private ImageView backImageView;
	private TextView titleTextView;
	private EditText searchEditText;
	private Button searchButton;
	private Button sortNewestButton;
	private Button sortMostNumButton;
	private Button sortMostWantButton;
	private ProgressDialog progressDialog;
	private Tag category;
	/**
	 * Order rows of the category list.
	 */
	private FocusListAdapter2 categoryAdapter;
	/**
	 * Schedule rows of a keyword search.
	 */
	private FocusExpertAdapter searchAdapter;
	ListView listView;
	/**
	 * true once a search has run, so the scroll listener pages the search instead of the list.
	 */
	boolean hasSearched = false;
	String keyword = "";
	/**
	 * Sent as "sort": "0" default, "1" 活跃, "2" 约见, "3" 时间, as on the home list.
	 */
	String sortType = "0";

	private int currentPage = 0; // 分页从0开始，请求前加1
	/**
	 * -1 means no reply has reported a page count yet.
	 */
	private int totalPages = -1;

	/**
	 * Requests the next page of the category in the given sort.
	 */
	final void loadExperts(String sortType) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sort", sortType);
		params.put("type", category.getKey());
		requestNextPage("/expert/list", params, new ExpertListParser());
	}

	/**
	 * Requests the next page of results for the keyword.
	 */
	final void searchExperts(String keyword) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		params.put("type", category.getKey());
		requestNextPage("/expert/search", params, new ExpertPageParser2());
	}

	/**
	 * Does nothing while a request is in flight or after the last page.
	 */
	private void requestNextPage(String path, HashMap<String, String> params, ResponseParser parser) {
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}
		if (currentPage >= totalPages && totalPages != -1) {
			return;
		}
		progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		currentPage += 1;
		params.put("page", "" + currentPage);
		HttpClient.getInstance().request(requestQueue, this, path, params, parser);
	}

	private void bindViews() {
		backImageView = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleTextView = (TextView) findViewById(R.id.top_bar_txt_tv);
		searchEditText = (EditText) findViewById(R.id.search_expert_et);
		searchButton = (Button) findViewById(R.id.top_bar_right_search_iv);
		sortNewestButton = (Button) findViewById(R.id.sort_category_newest_btn);
		sortMostNumButton = (Button) findViewById(R.id.sort_category_most_num_btn);
		sortMostWantButton = (Button) findViewById(R.id.sort_category_most_want_btn);
		listView = (ListView) findViewById(R.id.see_category_list_lv);
	}

	private void setupViews() {
		mainColor = getResources().getColor(R.color.main_color);
		darkTextColor = getResources().getColor(R.color.dark_text_color);

		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(this);
		titleTextView.setText(category.getValue());
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);

		sortNewestButton.setOnClickListener(this);
		sortMostNumButton.setOnClickListener(this);
		sortMostWantButton.setOnClickListener(this);

		categoryAdapter = new FocusListAdapter2(this);
		searchAdapter = new FocusExpertAdapter(this, new ArrayList<Schedule>());
		listView.setAdapter(categoryAdapter);
		listView.setOnItemClickListener(new SeeCategoryItemClickListener(this));
		listView.setOnScrollListener(new SeeCategoryScrollListener(this));
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void resetPaging() {
		currentPage = 0;
		totalPages = -1;
	}

	/**
	 * Switches back to the category list in the given sort and loads its first page.
	 */
	private void sortBy(Button button, String sort) {
		sortNewestButton.setTextColor(darkTextColor);
		sortMostNumButton.setTextColor(darkTextColor);
		sortMostWantButton.setTextColor(darkTextColor);
		button.setTextColor(mainColor);
		sortType = sort;
		hasSearched = false;
		resetPaging();
		listView.setAdapter(categoryAdapter);
		loadExperts(sortType);
	}

	/**
	 * Reads "page" and "all_page" of a reply into the paging counters; "null" or empty keeps them.
	 */
	private void updatePaging(String page, String allPage) {
		if (!TextUtils.isEmpty(page) && !"null".equals(page)) {
			currentPage = Integer.parseInt(page);
		}
		if (!TextUtils.isEmpty(allPage) && !"null".equals(allPage)) {
			totalPages = Integer.parseInt(allPage);
		}
	}

	/**
	 * A failed page takes the counter back, because the request already advanced it.
	 */
	private void rollbackPage() {
		currentPage = currentPage - 1;
		if (currentPage == 0) {
			totalPages = -1;
		}
	}

	@Override
	public void onResult(Object object) {
		dismissProgress();
		if (object instanceof Batch) {
			Batch batch = (Batch) object;
			if (batch.getResultCode() == 0) {
				updatePaging(batch.getPage(), batch.getAllPage());
				// 第一页替换列表，其他页追加
				categoryAdapter.updateData(batch.getOrders(), currentPage == 1);
			} else {
				rollbackPage();
				Toast.makeText(this, batch.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else if (object instanceof Bundle2) {
			Bundle2 bundle2 = (Bundle2) object;
			if (bundle2.getResultCode() == 0) {
				updatePaging(bundle2.getPage(), bundle2.getAllPage());
				searchAdapter.updateList(bundle2.getItems(), currentPage == 1);
				if (currentPage == 1) {
					listView.setSelection(0);
				}
			} else {
				rollbackPage();
				Toast.makeText(this, bundle2.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backImageView) {
			this.finish();
		} else if (v == searchButton) {
			String keyword = searchEditText.getText().toString();
			if (TextUtils.isEmpty(keyword)) {
				ToastUtil.showToastRes(this,
						R.string.search_expert_no_input_data, Toast.LENGTH_SHORT);
			} else {
				this.keyword = keyword;
				hasSearched = true;
				resetPaging();
				listView.setAdapter(searchAdapter);
				searchExperts(keyword);
			}
		} else if (v == sortNewestButton) {
			sortBy(sortNewestButton, "3");
		} else if (v == sortMostNumButton) {
			sortBy(sortMostNumButton, "2");
		} else if (v == sortMostWantButton) {
			sortBy(sortMostWantButton, "1");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_category);
		category = (Tag) getIntent().getSerializableExtra("category_data");
		bindViews();
		setupViews();
		loadExperts(sortType);
	}

	@Override
	protected void onStop() {
		dismissProgress();
		super.onStop();
	}
}
