/*
 * Lets a signed-in user change their password. onCreate binds the views and wires the listeners.
 * onClick reads the three fields and validates them with checkInput, then submitChange posts them
 * with the stored token to /user/changePwd. The HTTP client answers through onResult, which closes
 * the progress dialog that submitChange opened, then either finishes the activity on result code 0
 * or shows the server's message.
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

import app.common.PreferenceStore;
import app.common.ToastUtil;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.ShelfRecord;
import app.parser.StatusParser;

import java.util.HashMap;

public class ModifyPassActivity extends BaseActivity implements View.OnClickListener,ResponseCallback{
	private ImageView backIv;
	private TextView titleTv;
	private EditText origPassEt,newPassEt,reinputPassEt;		
	private Button doFindBtn;
	/**
	 * Snapshots of the three fields, taken on each submit click; checkInput and submitChange read
	 * these rather than the EditTexts, so onClick must fill them first.
	 */
	private String origPass,newPass,reinputPass;	
	private ProgressDialog progressDialog;

	private void hasPendingNotifications() {
		backIv = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleTv = (TextView) findViewById(R.id.top_bar_txt_tv);	
		origPassEt = (EditText) findViewById(R.id.modify_pass_orig_pass_et);
		newPassEt = (EditText) findViewById(R.id.modify_pass_new_pass_et);		
		reinputPassEt = (EditText) findViewById(R.id.modify_pass_reinput_new_pass_et);		
		doFindBtn = (Button) findViewById(R.id.activity_find_pass_do_find_btn);
	}
	
	private void setupTopBar(){
		backIv.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(this);
		titleTv.setText("修改密码");
		doFindBtn.setOnClickListener(this);
		// Result code 34 is set up front, so the caller receives it whether the user backs out or
		// the change succeeds.
		setResult(34);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pass);
		hasPendingNotifications();
		setupTopBar();
	}

	@Override
	public void onResult(Object result) {
		dismissProgress();
		// Any result that is not a ShelfRecord is ignored once the dialog is closed.
		if(result instanceof ShelfRecord){
			ShelfRecord statusRecord=(ShelfRecord) result;
			if(statusRecord.getResultCode()==0){
				finish();
				ToastUtil.showToast(ModifyPassActivity.this, "修改成功", Toast.LENGTH_SHORT);
			}else{
				Toast.makeText(ModifyPassActivity.this, statusRecord.getMessage(), Toast.LENGTH_SHORT)
				.show();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(backIv==v){
			finish();
		}else if(v==doFindBtn){//完成
			origPass=origPassEt.getText().toString();
			newPass=newPassEt.getText().toString();
			reinputPass=reinputPassEt.getText().toString();
			String rel=checkInput();
			// checkInput returns an empty string only when every check passes, so only then is the
			// request sent; otherwise its prompt is shown as a toast.
			if(TextUtils.isEmpty(rel)){
				submitChange();
			}else{
				ToastUtil.showToast(this, rel, Toast.LENGTH_SHORT);
			}
		}
	}
	
	/**
	 * Checks run in order: original, new and repeated password must be non-empty, then new must
	 * equal the repeat, and the first failing prompt is returned. For example, "abc" and "abd" in
	 * the two new fields yield the mismatch prompt.
	 */
	private String checkInput(){
		if(TextUtils.isEmpty(origPass)){
			return "请输入原密码";
		}else if(TextUtils.isEmpty(newPass)){
			return "请输入新密码";
		}else if(TextUtils.isEmpty(reinputPass)){
			return "请再次输入新密码";
		}else if(!TextUtils.equals(newPass, reinputPass)){
			return "两次输入的新密码不同";
		}
		return "";
	}
	
	private void submitChange(){
		// The dialog is indeterminate and non-cancelable, so the user cannot dismiss it; only
		// onResult closes it.
		progressDialog = ProgressDialog.show(ModifyPassActivity.this, "", "请稍候",
				true, false);
		String token=PreferenceStore.getString(ModifyPassActivity.this, "hjs_user_token");		
		HashMap<String,String>params=new HashMap<String,String>();
		params.put("token", token);
		params.put("old_password", origPass);
		params.put("password", newPass);
		params.put("password1", reinputPass);
		HttpClient.getInstance().post(requestQueue, ModifyPassActivity.this,"/user/changePwd"
				, params, new StatusParser());
	}
	
	private void dismissProgress(){
		if (progressDialog != null
				&& progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}	
}
