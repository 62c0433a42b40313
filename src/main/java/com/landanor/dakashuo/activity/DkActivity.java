/*
 * Loads labels from /expert/label each time the screen resumes and shows them in two places. The
 * first label goes into the fixed top item, and every later label becomes an inflated row inside
 * containerLayout. Each label row carries its own touch listener. One progress dialog covers the
 * request; it is dismissed when the result arrives or when the activity stops.
 */
package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.adapter.NameDescAdapter;

import app.common.ImageUtils;
import app.config.ApiConstants;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.SessionRecord;
import app.model.Shelf;
import app.parser.LabelListParser;

import java.util.ArrayList;
import java.util.HashMap;

public class DkActivity extends BaseActivity implements ResponseCallback {
    TextView itemDescTv;
    LinearLayout itemLayout, containerLayout;
    TextView nameTv;
    TextView decTv;
    ListView labelListView;
    NameDescAdapter labelAdapter;
    ArrayList<SessionRecord> labelList;
    LayoutInflater inflater;
    ProgressDialog progressDialog;
    SessionRecord selectedLabel;

    /**
     * Clears the container first, so reloads from onResume replace the rows instead of stacking
     * them. Each row gets a 9 dp top margin converted to pixels and a touch listener bound to its
     * own SessionRecord.
     */
    private void fillLabelViews() {
        containerLayout.removeAllViews();
        // 第一项已单独显示在顶部
        for (int i = 1; i < labelList.size(); i++) {
            View v = inflater.inflate(R.layout.dk_item_, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, ImageUtils.dpToPx(this, 9.0F), 0, 0);

            LinearLayout llLayout = (LinearLayout) v.findViewById(R.id.item_ll);

            llLayout.setLayoutParams(params);
            TextView tvName = (TextView) v.findViewById(R.id.name);
            TextView tvDec = (TextView) v.findViewById(R.id.dec);
            final SessionRecord s = labelList.get(i);
            tvName.setText(s.getTitle());
            tvDec.setText(s.getAuthor());
            llLayout.setOnTouchListener(new DkActivitySelectTouchListener(this, llLayout, s));
            containerLayout.addView(v);
        }
    }

    /**
     * Casts every response to Shelf. On code 0, the first volume becomes selectedLabel and fills
     * the top name and description; an empty list keeps the previous top item and leaves the
     * container empty.
     */
    @Override
    public void onResult(Object object) {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        Shelf shelf = (Shelf) object;
        if (shelf.getResultCode() == 0) {
            labelList = shelf.getVolumes();
            if (!labelList.isEmpty()) {
                selectedLabel = shelf.getVolumes().get(0);
                nameTv.setText(shelf.getVolumes().get(0).getTitle());
                decTv.setText(shelf.getVolumes().get(0).getAuthor());
            }
            fillLabelViews();
        } else {
            Toast.makeText(this, shelf.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dk_activity);
        inflater = LayoutInflater.from(this);
        itemDescTv = (TextView) findViewById(R.id.item_dec_tv);
        itemDescTv.setText(ApiConstants.QUESTION_TYPE);
        itemLayout = (LinearLayout) findViewById(R.id.item_ll);
        containerLayout = (LinearLayout) findViewById(R.id.contans_ll);
        nameTv = (TextView) findViewById(R.id.name);
        decTv = (TextView) findViewById(R.id.dec);
        itemLayout.setOnTouchListener(new DkActivityTouchListener(this));

    }

    /**
     * Requesting here refreshes the labels every time the screen comes back, not only on creation.
     */
    @Override
    protected void onResume() {
        hasPendingNotifications();
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
        super.onStop();
    }

    public void hasPendingNotifications() {
        showProgress();
        HashMap<String, String> params = new HashMap<String, String>();
        HttpClient.getInstance().request(requestQueue, this, "/expert/label", params,
                new LabelListParser());
    }

    /**
     * Reuses a dialog that is still showing, so overlapping loads do not open a second one.
     */
    public void showProgress() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
        }
    }

}
