/*
 * Lists meetings for one side of a meeting, chosen by the player extra: "expert" loads the apply
 * list into MeetListAdapter, and any other value loads the meet list into ExpertListAdapter.
 * Paging state lives in page and totalPages. reload picks the loader, and each loader advances
 * page before posting. Only one request runs at a time, because a showing progressDialog blocks
 * the next. onResult parses the server's page numbers back into that state, fills the matching
 * adapter and shows an empty hint when the first page is empty. The two tabs and onResume reset
 * paging before reloading.
 */
package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.adapter.ExpertListAdapter;
import com.landanor.dakashuo.adapter.MeetListAdapter;

import app.common.PreferenceStore;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.ChapterRecord;
import app.model.ChapterSection;
import app.parser.CommentListParser2;
import app.parser.MeetListParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpertMeetListActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

	private View noDataLayout;
	private TextView noDataTitle;
	private TextView noDataContent;

	String player;
	private TextView inMeetTv;
	private TextView overMeetTv;
	private View headerView;
	private ImageView backIv;
	private TextView titleTv;
	ListView listView;
	private MeetListAdapter expertAdapter;  // 大咖
	private ExpertListAdapter stuAdapter;  // 学生
	private ProgressDialog progressDialog;

	/**
	 * Last page requested or confirmed by the server; 0 means nothing has been loaded yet.
	 */
	private int page = 0;
	/**
	 * -1 marks the total as unknown, which lets the loaders request the first page whatever page
	 * holds.
	 */
	private int totalPages = -1;

	/**
	 * True until the first onResume, which then selects the in-progress tab instead of doing a
	 * plain reload.
	 */
	private boolean firstLoad = true;

	private String title;
	private String status;

	/**
	 * Resets paging so the next load starts again at page 1 with an unknown total.
	 */
	private void hasPendingNotifications() {
		page = 0;
		totalPages = -1;
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		status = intent.getStringExtra("status");
		player = intent.getStringExtra("player");
	}

	/**
	 * Status values other than 1 to 4 leave the title text the view already has; the content line
	 * is hidden in every case.
	 */
	private void showEmptyHint() {
		noDataContent.setVisibility(View.GONE);
		if (TextUtils.equals(status, "1")) {
			noDataTitle.setText("暂时还没有小伙伴向您发起约见申请");
		} else if ((TextUtils.equals(status, "2")) || TextUtils.equals(status, "4")) {
			noDataTitle.setText("暂时没有在进行中的约见");
		} else if (TextUtils.equals(status, "3")) {
			noDataTitle.setText("还没有已结束的约见");
		}
	}

	private void bindViews() {
		backIv = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleTv = (TextView) findViewById(R.id.top_bar_txt_tv);
		listView = (ListView) findViewById(R.id.expert_meet_list_lv);
		noDataLayout = findViewById(R.id.no_data_layout);
		noDataTitle = (TextView) findViewById(R.id.no_data_title);
		noDataContent = (TextView) findViewById(R.id.no_data_content);
		inMeetTv = (TextView) findViewById(R.id.expert_meet_list_in_meet_tv);
		overMeetTv = (TextView) findViewById(R.id.expert_meet_list_over_meet_tv);
	}

	private void setupViews() {
		backIv.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(this);
		titleTv.setText(title);
		inMeetTv.setOnClickListener(this);
		overMeetTv.setOnClickListener(this);

		expertAdapter = new MeetListAdapter(this, new ArrayList<>());
		stuAdapter = new ExpertListAdapter(this);
		headerView = LayoutInflater.from(this).inflate(R.layout.expert_list_header_view, null);
		// The header is added as non-selectable, so tapping it does not fire the item click
		// listener.
		listView.addHeaderView(headerView, null, false);
		if (TextUtils.equals(player, "expert")) { // 大咖
			listView.setAdapter(expertAdapter);
		}else { // 学生
			listView.setAdapter(stuAdapter);
		}

		// Result code 26 is set during setup and no other result is set in this class, so the
		// caller receives it however the screen is closed.
		setResult(26);
		listView.setOnItemClickListener(new ExpertMeetListItemClickListener(this));
		listView.setOnScrollListener(new ExpertMeetListScrollListener(this));
	}


	private void hideProgress() {
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	final void reload() {
		if (TextUtils.equals(player, "expert")) {   // 大咖加载约见申请列表数据
			loadApplyList();
		}else { // 学生加载约见列表数据
			loadMeetList();
		}
	}

	private void loadApplyList() {
		if(progressDialog == null || !progressDialog.isShowing()) {
			// Example: page 0 with totalPages -1 requests page 1; once a reply sets totalPages to
			// 3, loads continue for pages 2 and 3 and stop once page reaches 3.
			if(page < totalPages || totalPages == -1) {
				progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
				HashMap<String, String> pairs = new HashMap<String, String>();
				String token = PreferenceStore.getString(this, "hjs_user_token");
				pairs.put("token", token);
				// page is advanced before the request is sent, so a failed reply in onResult has
				// to step it back.
				page++;
				pairs.put("page", page + "");
				pairs.put("status", status);
				HttpClient.getInstance().post(requestQueue, this, "/meet/applyList", pairs, new CommentListParser2());
			}
		}
	}

	/**
	 * Uses the same guards and parameters as loadApplyList, but posts to /meet/list.
	 */
	private void loadMeetList() {
		if(progressDialog == null || !progressDialog.isShowing()) {
			if(page < totalPages || totalPages == -1) {
				progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
				HashMap<String, String> pairs = new HashMap<String, String>();
				String token = PreferenceStore.getString(this, "hjs_user_token");
				pairs.put("token", token);
				page++;
				pairs.put("page", page + "");
				pairs.put("status", status);    
				HttpClient.getInstance().post(requestQueue, this, "/meet/list", pairs, new MeetListParser());
			}
		}
	}

	@Override
	public void onResult(Object obj) {
		// Dismissing first clears the guard the loaders check, so the next page can be requested.
		hideProgress();
		if(obj instanceof ChapterSection) {
			ChapterSection chapterPage = (ChapterSection) obj;
			if(chapterPage.getResultCode() == 0) {
				String pageStr = chapterPage.getPage();
				// An empty or literal "null" page string keeps the locally incremented value
				// instead of being parsed.
				if(!TextUtils.isEmpty(pageStr) && !"null".equals(pageStr)) {
					page = Integer.parseInt(pageStr);
				}
				String totalPageStr = chapterPage.getAllPage();
				if(!TextUtils.isEmpty(totalPageStr) && !"null".equals(totalPageStr)) {
					totalPages = Integer.parseInt(totalPageStr);
				}
				// Only page 1 decides the empty state, so an empty later page never shows the
				// hint.
				if(page == 1 && chapterPage.getItems().size() == 0) {
					noDataLayout.setVisibility(View.VISIBLE);
					showEmptyHint();
				} else if(page == 1 && chapterPage.getItems().size() > 0) {
					noDataLayout.setVisibility(View.GONE);
				}
				if(page == 1) {
					expertAdapter.updateList(chapterPage.getItems(), true);
				} else {
					expertAdapter.updateList(chapterPage.getItems(), false);
				}
			} else {
				// A failed first page also restores the unknown total, so the next load asks for
				// page 1 again; a failure on page 3 leaves page at 2 and totalPages unchanged.
				page--;
				if(page == 0) {
					totalPages = -1;
				}
				Toast.makeText(ExpertMeetListActivity.this, chapterPage.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}else if(obj instanceof ChapterRecord) {
			ChapterRecord chapterPage = (ChapterRecord) obj;
			if(chapterPage.getResultCode() == 0) {
				String pageStr = chapterPage.getPage();
				if(!TextUtils.isEmpty(pageStr) && !"null".equals(pageStr)) {
					page = Integer.parseInt(pageStr);
				}
				String totalPageStr = chapterPage.getAllPage();
				if(!TextUtils.isEmpty(totalPageStr) && !"null".equals(totalPageStr)) {
					totalPages = Integer.parseInt(totalPageStr);
				}
				if(page == 1 && chapterPage.getPages().size() == 0) {
					noDataLayout.setVisibility(View.VISIBLE);
					showEmptyHint();
				} else if(page == 1 && chapterPage.getPages().size() > 0) {
					noDataLayout.setVisibility(View.GONE);
				}
				if(page == 1) {
					stuAdapter.updateItems(chapterPage.getPages(), true);
				} else {
					stuAdapter.updateItems(chapterPage.getPages(), false);
				}
			} else {
				// Only page is stepped back in this branch; totalPages keeps whatever value it
				// had.
				page--;
				Toast.makeText(ExpertMeetListActivity.this, chapterPage.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v == backIv) {
			shouldCloseOnBack();
			finish();
		}else if (v == inMeetTv) { // 进行中
			// Status "4" selects in-progress meetings and "3" ended ones. The tab colors mark the
			// active one, and paging is then reset so the new status starts at page 1.
			status = "4";
			inMeetTv.setTextColor(getResources().getColor(R.color.main_color));
			overMeetTv.setTextColor(getResources().getColor(R.color.dark_text_color));
			hasPendingNotifications();
			reload();
		}else if (v == overMeetTv) { // 已结束
			status = "3";
			overMeetTv.setTextColor(getResources().getColor(R.color.main_color));
			inMeetTv.setTextColor(getResources().getColor(R.color.dark_text_color));
			hasPendingNotifications();
			reload();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_meet_list);
		readIntentExtras();
		bindViews();
		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paging is reset on every resume, so returning to the screen reloads from page 1 with the
		// current status.
		page = 0;
		totalPages = -1;
		if(firstLoad) {
			firstLoad = false;
			// performClick goes through onClick, so the first load uses status "4" whatever status
			// the intent supplied.
			inMeetTv.performClick();
		} else {
			reload();
		}
	}
}
