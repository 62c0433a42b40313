/*
 * Shows a grid of categories fetched from the server each time the screen comes to the foreground.
 * onResume calls requestCategories, which opens a blocking progress dialog and posts to
 * "/expert/typeList" with fixed parameters type=0 and argu=1, using a CategoryParser. The parsed
 * reply comes back through onResult. A Catalog with result code 0 sends a title broadcast and
 * fills the adapter; any other code shows the server message. The dialog is closed either by
 * onResult or by onStop.
 */
package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.adapter.CategoryAdapter;

import app.common.ToastUtil;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.Catalog;
import app.parser.CategoryParser;

import java.util.HashMap;

public class HyActivity extends BaseActivity implements ResponseCallback {

    GridView gridView;
    CategoryAdapter categoryAdapter;
    ProgressDialog progressDialog;

    /**
     * Packs the main title and subtitle into extras "str1" and "str2" on an intent whose action is
     * the UPDATE_TITLE string resource, and sends it as a global broadcast rather than setting
     * views here.
     */
    private void sendTitleBroadcast(String mainTitle, String subTitle){
        Intent intent = new Intent();
        intent.setAction(getString(R.string.UPDATE_TITLE));
        Bundle bundle = new Bundle();
        bundle.putString("str1", mainTitle);
        bundle.putString("str2", subTitle);
        intent.putExtras(bundle);
        sendBroadcast(intent);
        return;
    }

    private void setupViews(){
        gridView = (GridView)findViewById(R.id.gview);
        categoryAdapter = new CategoryAdapter(this);
        gridView.setAdapter(categoryAdapter);
    }

    /**
     * Closes the progress dialog before checking the type, so the dialog goes away for any result
     * object, including one that is not a Catalog and is otherwise ignored.
     */
    @Override
    public void onResult(Object obj) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (obj instanceof Catalog) {
            Catalog catalog = (Catalog) obj;
            // Result code 0 means success; any other code leaves the grid unchanged and only shows
            // the server's message.
            if (catalog.getResultCode() == 0) {
                sendTitleBroadcast(catalog.getCategory(), catalog.getDescription());
                categoryAdapter.setCategories(catalog.getEntries());
            } else {
                ToastUtil.showToast(this, catalog.getMessage(), Toast.LENGTH_SHORT);
            }
            return;
        }
    }

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hy_activity);
        setupViews();

        return;
    }

    @Override
    protected void onResume(){
        // Requesting here rather than in onCreate means the list is fetched again every time the
        // activity returns to the foreground.
        requestCategories();
        super.onResume();
        return;
    }

    @Override
    protected void onStop(){
        // Closes the dialog while the activity is no longer visible; the next onResume opens a new
        // one through showLoading.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onStop();
        return;
    }

    public void requestCategories() {
        showLoading();

        HashMap<String, String> headMap = new HashMap<String, String>();
        headMap.put("type", "0");
        headMap.put("argu", "1");

        HttpClient.getInstance().request(requestQueue, this, "/expert/typeList", headMap, new CategoryParser());
        return;
    }

    public void showLoading() {
        // Reuses a dialog that is already showing instead of stacking a second one, for example
        // when onResume runs again before the previous request has answered.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        // Indeterminate and not cancelable, so the back key cannot close it; only onResult or
        // onStop dismisses it.
        progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
        return;
    }
}
