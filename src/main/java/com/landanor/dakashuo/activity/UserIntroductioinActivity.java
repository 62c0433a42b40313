/*
 * Screen for editing the user's self-introduction. onCreate reads the current text from the
 * intent, binds the views, then wires the back button, the submit button and a character counter.
 * A non-empty submission is posted to /user/changeInfo with the stored token. onResult hides the
 * progress dialog and either closes the screen on result code 0 or shows the server message.
 */
package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.widget.TextCounterWatcher;

import app.common.PreferenceStore;
import app.common.ToastUtil;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.TagRecord;
import app.parser.StatusParser3;

import java.util.HashMap;

public class UserIntroductioinActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
    private ImageView backButton;
    private TextView titleText;
    EditText introEdit;
    private Button submitButton;
    String introText = "";
    private ProgressDialog progressDialog;
    /**
     * Shows a non-cancelable indeterminate progress dialog, then sends type "intro", the text and
     * the token saved under hjs_user_token; StatusParser3 parses the reply, which comes back
     * through onResult.
     */
    private void submitIntroduction(String intro){
        progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
        String token = PreferenceStore.getString(this, "hjs_user_token");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "intro");
        params.put("info", intro);
        params.put("token", token);
        HttpClient.getInstance().request(requestQueue, this, "/user/changeInfo", params, new StatusParser3());
    }
    private TextView wordCountText;
    /**
     * Only looks up view references; it must run after setContentView and before setupViews, which
     * uses these fields.
     */
    private void hasPendingNotifications() {
        backButton = (ImageView)findViewById(R.id.top_bar_back_iv);
        titleText = (TextView)findViewById(R.id.top_bar_txt_tv);
        introEdit = (EditText)findViewById(R.id.user_introduction_et);
        wordCountText = (TextView)findViewById(R.id.user_introduction_num_tv);
        submitButton = (Button)findViewById(R.id.user_introduction_request_btn);
    }
    private void setupViews() {
        backButton.setVisibility(View.VISIBLE);

        titleText.setText("个人介绍");
        // Result code 34 is set up front, so the caller receives it whichever way this screen
        // closes.
        setResult(34);
        backButton.setOnClickListener(new UserIntroductionFinishListener(this));
        submitButton.setOnClickListener(new UserIntroductionSaveListener(this));
        // A view holds one click listener, so this replaces the UserIntroductionSaveListener set
        // on the line above and taps go to this activity's onClick.
        submitButton.setOnClickListener(this);
        TextCounterWatcher watcher = new TextCounterWatcher();
        watcher.setShowCount(true);
        watcher.bind(this, introEdit, wordCountText);
        introEdit.addTextChangedListener(watcher);
        introEdit.setText(introText);
        // Writes the starting count, e.g. 字数：12/1000 for a 12-character intro.
        wordCountText.setText("字数："+introText.length()+"/1000");
    }
    /**
     * The null and isShowing checks let this run on any reply, even if no dialog is on screen.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResult(Object result) {
        dismissProgress();
        // Replies of other types only hide the dialog.
        if (result instanceof TagRecord) {
            TagRecord reg = (TagRecord)result;
            if (reg.getResultCode() == 0) {
                ToastUtil.showToast(this, "修改成功", Toast.LENGTH_SHORT);
                finish();
            } else {
                Toast.makeText(this, reg.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == submitButton){
            introText = introEdit.getText().toString();
            // TextUtils.isEmpty rejects only null or zero length, so text of spaces alone is still
            // submitted.
            if(TextUtils.isEmpty(introText)){
                ToastUtil.showToast(this, "请输入简介", Toast.LENGTH_SHORT);
            }else{
                submitIntroduction(introText);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_introduction);
        // The starting text comes from the "intro_str" extra and is read before the views are
        // bound and filled.
        introText = getIntent().getStringExtra("intro_str");
        hasPendingNotifications();
        setupViews();
    }
}
