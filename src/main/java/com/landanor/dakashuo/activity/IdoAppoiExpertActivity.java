/*
 * Lists the experts the logged-in user has booked meetings with, one page at a time, from
 * "/meet/list". currentPage and totalPage hold the paging state shared by requestExpertList and
 * onResult. The request increments the page before it is sent, and the response either confirms
 * the page and total from the server or rolls the increment back on failure. In this code,
 * onCreate loads the first page, and the back arrow finishes the activity.
 */
package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.adapter.ExpertListAdapter;

import app.common.PreferenceStore;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.ChapterRecord;
import app.parser.MeetListParser;

import java.util.HashMap;

public class IdoAppoiExpertActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private ProgressDialog progressDialog;
    private ImageView backIv;
    private TextView titleTv;
    private ListView appointListView;
    /**
     * Last page requested or confirmed by the server; starting at 0 makes the first request send
     * page "1".
     */
    private int currentPage = 0;
    /**
     * -1 means the total is not known yet, which turns off the end-of-list check in
     * requestExpertList.
     */
    private int totalPage = -1;

    ExpertListAdapter expertListAdapter;

    private void bindViews() {
        appointListView = (ListView) findViewById(R.id.i_do_appoint_expert_lv);
        backIv = (ImageView) findViewById(R.id.top_bar_back_iv);
        titleTv = (TextView) findViewById(R.id.top_bar_txt_tv);
    }

    private void setupViews() {
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this);
        titleTv.setText("我约见的大咖");
        appointListView.setOnItemClickListener( new ExpertItemClickListener(this));
        expertListAdapter = new ExpertListAdapter(IdoAppoiExpertActivity.this);
        appointListView.setAdapter(expertListAdapter);
    }

    private void requestExpertList() {
        // Stops once the known total is reached. For example, after a reply with page "3" and
        // allPage "3", the check 3 >= 3 returns without a request; while totalPage is -1 a request
        // always goes out.
        if (currentPage >= totalPage && totalPage != -1) {
            return;
        }
        progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);

        HashMap<String, String> headMap = new HashMap<String, String>();
        // The session token is read from preferences under "hjs_user_token" on every request.
        headMap.put("token", PreferenceStore.getString(this, "hjs_user_token"));
        // Incremented before it is sent so pages are 1-based; the value sent is the new one, e.g.
        // 0 becomes "1".
        currentPage++;
        headMap.put("page", currentPage + "");
        HttpClient.getInstance()
            .request(requestQueue, this, "/meet/list", headMap, new MeetListParser());
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResult(Object obj) {
        dismissProgress();

        if (obj instanceof ChapterRecord) {
            ChapterRecord record = (ChapterRecord) obj;
            if (record.getResultCode() == 0) {
                expertListAdapter.updateItems(record.getPages(), false);

                String page = record.getPage();
                // The server sends page and total as strings that may be empty or the literal
                // "null"; those cases keep the local values instead of reaching Integer.parseInt,
                // which would throw NumberFormatException on them.
                if(!TextUtils.isEmpty(page) && !"null".equals(page)){
                    currentPage = Integer.parseInt(page);
                }

                String totalPageString = record.getAllPage();
                if(!TextUtils.isEmpty(totalPageString) && !"null".equals(totalPageString)){
                    totalPage = Integer.parseInt(totalPageString);
                }
            } else {
                // Undoes the increment from requestExpertList so the same page is asked for next
                // time; dropping back to 0 means no page has loaded, so the total goes back to
                // unknown.
                currentPage --;
                if(currentPage == 0){
                    totalPage = -1;
                }
                Toast.makeText(this, record.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return;
        }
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
        setContentView(R.layout.activity_i_do_appoint_expert);

        bindViews();
        setupViews();
        requestExpertList();
    }
}
