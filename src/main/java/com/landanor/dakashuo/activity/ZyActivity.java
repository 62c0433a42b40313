/*
 * Shows a grid of categories loaded from the server. Each onResume calls hasPendingNotifications,
 * which shows the progress dialog and requests /expert/typeList with type 0 and argu 1. onResult
 * hides the dialog, then either hands the featured list to CategoryAdapter on result code 0 or
 * toasts the server message. onStop hides any dialog still showing.
 */
package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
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

public class ZyActivity extends BaseActivity implements ResponseCallback{
    GridView gridView;
    CategoryAdapter listAdapter;
    ProgressDialog progressDialog;
    /**
     * The adapter is set on the grid before any data arrives and is filled later in onResult.
     */
    private void initViews() {
        gridView = (GridView) this.findViewById(R.id.gview);
        listAdapter = new CategoryAdapter(this);
        gridView.setAdapter(listAdapter);
    }

    @Override
    public void onResult(Object result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (result instanceof Catalog) {
            Catalog catalog = (Catalog)result;
            if (catalog.getResultCode() == 0) {
                // Replaces the grid's items with the featured categories from the reply.
                listAdapter.setCategories(catalog.getFeatured());
            } else {
                ToastUtil.showToast(this, catalog.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hy_activity);
        initViews();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the list is fetched again each time the screen comes back to
        // the foreground.
        hasPendingNotifications();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Hides a dialog still showing when the screen leaves view; a reply that arrives later
        // still passes the null and isShowing check in onResult.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * Shows the loading dialog first; CategoryParser turns the reply into the object onResult
     * handles.
     */
    public void hasPendingNotifications() {
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "0");
        params.put("argu", "1");
        HttpClient.getInstance().request(requestQueue, this, "/expert/typeList", params, new CategoryParser());
    }
    public void showLoading() {
        // A dialog already on screen is reused, so repeated resumes don't stack dialogs; a new one
        // is non-cancelable.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
        }
    }
}
