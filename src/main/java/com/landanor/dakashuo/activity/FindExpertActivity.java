/*
 * Searches experts by keyword with paged results and, before any search, shows a category grid
 * fetched on start. onCreate binds views, configures them, then requests the category list, and
 * onResult receives both category and search replies and tells them apart by result type. A search
 * resets the page counters in onClick and calls searchExperts, which advances currentPage before
 * each request; onResult then syncs currentPage and totalPages from the server. Picking a grid
 * item calls onValues, which opens SeeCategoryActivity with the chosen Tag.
 */
package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.adapter.FocusExpertAdapter;
import com.landanor.dakashuo.adapter.LeftMenuAdapter;
import com.landanor.dakashuo.widget.GridViewForScrollView;

import app.callback.IntPairCallback;
import app.common.ToastUtil;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.Bundle2;
import app.model.Catalog;
import app.model.Tag;
import app.parser.CategoryParser;
import app.parser.ExpertPageParser2;

import java.util.ArrayList;
import java.util.HashMap;

public class FindExpertActivity extends BaseActivity implements View.OnClickListener,
		IntPairCallback, ResponseCallback {
	/**
	 * Highlight and default text colours for the sort buttons, read in setupViews, so
	 * resetSortColors and onClick rely on setupViews having run.
	 */
	private int mainColor;
	private int darkTextColor;
	private View headerView;
	private ImageView backImageView;
	private TextView titleTextView;
	private EditText searchEditText;
	private TextView cancelTextView;
	private Button searchButton;
	private FocusExpertAdapter expertAdapter;
	/**
	 * Last submitted search text; onClick sets it before searching and onResult quotes it in the
	 * no-result header.
	 */
	String keyword = "";
	private View searchLayout;
	ListView expertListView;
	private ProgressDialog progressDialog;
	private View noResultLayout;
	private TextView headerNoResultText;
	private View youInterestText;
	private Button sortNewestButton;
	private Button sortMostNumButton;
	private Button sortMostWantButton;
	private String placeholder = "";
	private LeftMenuAdapter categoryAdapter1;
	private LeftMenuAdapter categoryAdapter2;
	private GridViewForScrollView categoryGridView1;
	private GridViewForScrollView categoryGridView2;
	private ScrollView categoryScrollView;
	private LinearLayout headLayout1, headLayout2;
	private TextView name1Text, name2Text;
	/**
	 * Value of the launching intent's "poi" extra: "1" and "2" pick which catalog fields fill the
	 * first grid, "3" hides both grid headings.
	 */
	private String poiType;

	private int currentPage = 0; // 专家分页查询默认从0开始
	/**
	 * -1 means the total is not known yet, which lets searchExperts send the first request; a
	 * parsed server value replaces it.
	 */
	private int totalPages = -1;

	/**
	 * Asks the input method to show the keyboard for the view, then hides it using the view's
	 * window token; onResult calls this after a first page is shown.
	 */
	private void flashSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Requests the next page for the keyword, returning early while the progress dialog is
	 * showing, so only one request is in flight, and once the last known page is reached.
	 */
	final void searchExperts(String keyword) {
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}
		// With totalPages 3 and currentPage 3 the search stops; while totalPages is -1 the second
		// test lets every request through.
		if (currentPage >= totalPages && totalPages != -1) {
			return;
		}
		progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		// Incremented before sending, so the first call after a reset asks for page 1; onResult
		// steps it back if the server reports failure.
		currentPage += 1;
		params.put("page", "" + currentPage);
		HttpClient
				.getInstance()
				.request(
						requestQueue,
						this,
						"/expert/search",
						params,
						new ExpertPageParser2());
	}

	/**
	 * The sort buttons and no-result views live in the inflated list header, not the activity
	 * layout, so they are looked up on headerView.
	 */
	private void bindViews() {
		headerView = LayoutInflater.from(this).inflate(
				R.layout.find_expert_lv_header, null);
		backImageView = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleTextView = (TextView) findViewById(R.id.top_bar_txt_tv);
		searchEditText = (EditText) findViewById(R.id.search_expert_et);
		cancelTextView = (TextView) findViewById(R.id.top_bar_cancel_tv);
		searchButton = (Button) findViewById(R.id.top_bar_right_search_iv);
		searchLayout = findViewById(R.id.search_layout);
		expertListView = (ListView) findViewById(R.id.find_expert_list_lv);
		noResultLayout = headerView
				.findViewById(R.id.find_expert_no_result_ll);
		youInterestText = headerView
				.findViewById(R.id.find_expert_you_interest_txt_tv);
		sortNewestButton = (Button) headerView
				.findViewById(R.id.sort_category_newest_btn);
		sortMostNumButton = (Button) headerView
				.findViewById(R.id.sort_category_most_num_btn);
		sortMostWantButton = (Button) headerView
				.findViewById(R.id.sort_category_most_want_btn);
		headerNoResultText = (TextView) headerView
				.findViewById(R.id.find_expert_header_no_result_tv);
		categoryScrollView = (ScrollView) findViewById(R.id.find_expert_category_big_gv);
		categoryGridView1 = (GridViewForScrollView) findViewById(R.id.find_expert_category_big_gv1);
		categoryGridView2 = (GridViewForScrollView) findViewById(R.id.find_expert_category_big_gv2);
		name1Text = (TextView) findViewById(R.id.name1_tv);
		name2Text = (TextView) findViewById(R.id.name2_tv);
		headLayout1 = (LinearLayout) findViewById(R.id.head_ll1);
		headLayout2 = (LinearLayout) findViewById(R.id.head_ll2);
	}

	private void setupViews() {
		mainColor = getResources().getColor(R.color.main_color);
		darkTextColor = getResources().getColor(R.color.dark_text_color);

		searchLayout.setVisibility(View.VISIBLE);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(this);

		titleTextView.setVisibility(View.GONE);
		searchEditText.setVisibility(View.VISIBLE);

		cancelTextView.setVisibility(View.INVISIBLE);// 强制占位
		searchButton.setVisibility(View.VISIBLE);

		cancelTextView.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		sortNewestButton.setOnClickListener(this);
		sortMostNumButton.setOnClickListener(this);
		sortMostWantButton.setOnClickListener(this);

		// The header is added before setAdapter because older platform versions throw if a header
		// is added after an adapter is set.
		expertListView.addHeaderView(headerView);
		expertListView
				.setOnItemClickListener(new FindExpertItemClickListener(this));
		expertListView.setOnScrollListener(new FindExpertScrollListener(this));
		expertAdapter = new FocusExpertAdapter(this,
				new ArrayList<>());
		expertListView.setAdapter(expertAdapter);
		searchEditText.setText(keyword);
	}

	private void toggleKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void resetSortColors() {
		sortNewestButton.setTextColor(darkTextColor);
		sortMostNumButton.setTextColor(darkTextColor);
		sortMostWantButton.setTextColor(darkTextColor);
	}

	/**
	 * paramIndex1 is the item position; paramIndex2 picks the adapter, 1 for the first grid and
	 * any other value for the second.
	 */
	@Override
	public void onValues(int paramIndex1, int paramIndex2) {
		Tag tag = null;
		if (paramIndex2 == 1) {
			tag = (Tag) categoryAdapter1.getItem(paramIndex1);
		} else {
			tag = (Tag) categoryAdapter2.getItem(paramIndex1);
		}
		Intent intent = new Intent(this, SeeCategoryActivity.class);
		intent.putExtra("category_data", tag);
		startActivity(intent);
	}

	/**
	 * The dialog is dismissed first whatever arrives; a Bundle2 is a page of search results, a
	 * Catalog is the category list requested from onCreate.
	 */
	@Override
	public void onResult(Object object) {
		dismissProgress();
		if (object instanceof Bundle2) {
			Bundle2 bundle2 = (Bundle2) object;
			if (bundle2.getResultCode() == 0) {
				// Hiding the category panel lets the results list take its place once a search
				// succeeds.
				categoryScrollView.setVisibility(View.GONE);
				String currentPageS = bundle2.getPage();
				// Page values arrive as text; empty or the literal "null" leaves the local counter
				// as searchExperts set it.
				if (!TextUtils.isEmpty(currentPageS)
						&& !"null".equals(currentPageS)) {
					currentPage = Integer.parseInt(currentPageS);
				}
				String totalPagesS = bundle2.getAllPage();
				if (!TextUtils.isEmpty(totalPagesS)
						&& !"null".equals(totalPagesS)) {
					totalPages = Integer.parseInt(totalPagesS);
				}
				// 下面是搜索第一页时的返回结果处理，搜索其他页时直接刷新专家列表
				if (currentPage == 1) {
					// The total is compared as text after trimming, so " 0 " also counts as no
					// match and shows the no-result and suggestion views.
					if (TextUtils.equals(bundle2.getAll().trim(), "0")) {// 没有找到相关大咖
						noResultLayout.setVisibility(View.VISIBLE);
						youInterestText.setVisibility(View.VISIBLE);
						headerNoResultText.setText("没有找到和“" + keyword + "”相关大咖");
					} else {
						noResultLayout.setVisibility(View.GONE);
						youInterestText.setVisibility(View.GONE);
					}
					expertAdapter.updateList(bundle2.getItems(), true);
					expertListView.setSelection(0);
					flashSoftInput(searchEditText);
				} else {// 当搜索其他页时直接向当前列表追加
					expertAdapter.updateList(bundle2.getItems(), false);
				}
			} else {
				// Shows the server's message for a failed search, and steps the page counter back
				// so the same page is requested again.
				currentPage -= 1;
				Toast.makeText(this, bundle2.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else if (object instanceof Catalog) {
			Catalog catalog = (Catalog) object;
			if (catalog.getResultCode() == 0) {
				// For "1" the grid is titled with the category name and lists its entries, for "2"
				// with the description and featured items; only the first grid is filled and the
				// second heading is hidden.
				if (poiType.equals("1")) {
					headLayout2.setVisibility(View.GONE);
					name1Text.setText(catalog.getCategory());
					categoryAdapter1 = new LeftMenuAdapter(this,
							catalog.getEntries(), 1);
					categoryAdapter1.setSelectListener(this);
					categoryGridView1
							.setAdapter(categoryAdapter1);
				} else if (poiType.equals("2")) {
					headLayout2.setVisibility(View.GONE);
					name1Text.setText(catalog.getDescription());
					categoryAdapter1 = new LeftMenuAdapter(this,
							catalog.getFeatured(), 1);
					categoryAdapter1.setSelectListener(this);
					categoryGridView1
							.setAdapter(categoryAdapter1);
				} else if (poiType.equals("3")) {
					toggleKeyboard();
				}
			} else {
				// A failed category request hides the whole category panel.
				categoryScrollView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Back closes the activity, search starts a fresh paged search, and each sort button only
	 * moves the highlight colour to itself.
	 */
	@Override
	public void onClick(View v) {
		if (v == backImageView) {
			this.finish();
		} else if (v == searchButton) {
			String keyword = searchEditText.getText().toString();
			this.keyword = keyword;
			if (TextUtils.isEmpty(keyword)) {
				ToastUtil.showToastRes(this,
						R.string.search_expert_no_input_data, Toast.LENGTH_SHORT);
			} else {
				// Resetting both counters makes searchExperts treat this as a new search starting
				// at page 1.
				currentPage = 0;
				totalPages = -1;
				searchExperts(keyword);
			}
		} else if (v == sortNewestButton) {
			resetSortColors();
			sortNewestButton.setTextColor(mainColor);
		} else if (v == sortMostNumButton) {
			resetSortColors();
			sortMostNumButton.setTextColor(mainColor);
		} else if (v == sortMostWantButton) {
			resetSortColors();
			sortMostWantButton.setTextColor(mainColor);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_expert);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		poiType = this.getIntent().getStringExtra("poi");
		bindViews();

		if (poiType.equals("3")) {
			headLayout1.setVisibility(View.GONE);
			headLayout2.setVisibility(View.GONE);
		}
		setupViews();
		// Fetches the category list with type 0 and argu 1; this activity is passed as the
		// callback, so the reply reaches onResult.
		hasPendingNotifications();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the first grid on return to the foreground once the catalog has built it.
		if (this.categoryAdapter1 != null) {
			categoryAdapter1.notifyDataSetChanged();
		}
	}

	public void hasPendingNotifications() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "0");
		params.put("argu", "1");
		HttpClient
				.getInstance()
				.request(requestQueue, this, "/expert/typeList", params,
						new CategoryParser());
	}
}
