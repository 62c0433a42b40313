/*
 * Second registration step. Phone, password and verification code come from the intent; the screen
 * collects company, job title, real name, gender and an optional intro, validates them and posts
 * everything to /user/register. A draft of the profile fields lives in preferences: setupViews
 * restores it into the inputs, and onDestroy saves it, or clears it once registration has
 * succeeded. On success the token, uid and expert id are stored, share state is set, a broadcast
 * goes out and the app moves to the main screen.
 */
package com.landanor.dakashuo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVInstallation;
import com.landanor.dakashuo.R;
import com.landanor.dakashuo.application.HjsApplication;
import com.landanor.dakashuo.widget.MaxLengthWatcher;
import com.landanor.dakashuo.widget.TextCounterWatcher;

import app.common.ImageUtils;
import app.common.PreferenceStore;
import app.common.ToastUtil;
import app.config.ApiConstants;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.AddressRecord;
import app.parser.LoginParser;
import app.state.ShareState;

import java.util.HashMap;

/**
 * 注册
 *
 */
public class UserRegisterSecondStepActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
    /**
     * From the "password" extra; it is never shown or edited on this screen.
     */
    private String password;
    private String phone;
    /**
     * From the "verify_num" extra; it is sent as "code" and is not checked before submission.
     */
    private String verifyCode;
    private String realName;
    private String company;
    private String job;
    private String intro;
    /**
     * "-1" means no gender chosen; onClick sets "2" for male and "1" for female.
     */
    private String gender = "-1";
    private ProgressDialog progressDialog;

    /**
     * The null and isShowing checks let this run on any reply, even if no dialog is on screen.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Copies the on-screen text into the fields, so validation and draft saving both see what the
     * user typed.
     */
    private void readInputs() {
        realName = realNameEdit.getText().toString();
        company = companyEdit.getText().toString();
        job = jobEdit.getText().toString();
        intro = introEdit.getText().toString();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a single toast; e.g. company
     * "A" fails the length check before job is read. The intro is never checked.
     */
    private boolean validateInputs() {
        readInputs();
        // Stays false unless the gender branch is reached and passes.
        boolean allFilled = false;
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入手机号码", Toast.LENGTH_SHORT);
        }  else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, "请输入密码", Toast.LENGTH_SHORT);
        }   else if (TextUtils.isEmpty(company)) {
            ToastUtil.showToast(this, "请输入您所就职的公司名称", Toast.LENGTH_SHORT);
        } else if (company.length() < 2) {
            // The minimum here is 2 characters; bindViews attaches a MaxLengthWatcher with 18 to
            // this input.
            ToastUtil.showToast(this, "就职的公司名称输入长度太短", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(job)) {
            ToastUtil.showToast(this, "请输入您当前的职务", Toast.LENGTH_SHORT);
        } else if (job.length() < 2) {
            ToastUtil.showToast(this, "职务输入长度太短", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToast(this, "请输入您的真实姓名", Toast.LENGTH_SHORT);
        } else if (realName.length() < 2) {
            ToastUtil.showToast(this, "姓名长度2-4个字符", Toast.LENGTH_SHORT);
        } else if (!TextUtils.equals(gender, "-1") && !TextUtils.isEmpty(gender)) {
            // Gender is the last check; any value other than null, empty or "-1" counts as chosen.
            allFilled = true;
        } else {
            ToastUtil.showToast(this, "请选择您的性别", Toast.LENGTH_SHORT);
        }
        return allFilled;
    }

    /**
     * Shows a non-cancelable progress dialog, then sends the profile and first-step values;
     * LoginParser turns the reply into the object onResult handles.
     */
    private void submitRegistration() {
        progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("realname", realName);
        params.put("password", password);
        params.put("phone", phone);
        params.put("intro", intro);
        params.put("title", job);
        params.put("company", company);
        params.put("gender", gender);
        params.put("code", verifyCode);
        // The push installation id from AVInstallation goes with the registration.
        params.put("push_device_id", AVInstallation.getCurrentInstallation().getInstallationId());
        HttpClient.getInstance().request(requestQueue, this, "/user/register", params, new LoginParser());
    }

    private LinearLayout maleLayout, femaleLayout;
    private ImageView maleImage, femaleImage;
    private EditText  companyEdit; private EditText jobEdit; private EditText introEdit;
    private EditText realNameEdit;
    private TextView introCountText;
    private Button submitButton;
    /**
     * Updates only the icons: both are reset, then 1 highlights female and 2 male, while any other
     * value leaves both unselected. Callers set gender themselves.
     */
    private void selectSex(int selectedSex){
        maleImage.setImageResource(R.drawable.register_sex_no_selected);
        femaleImage.setImageResource(R.drawable.register_sex_no_selected);
        switch (selectedSex) {
            case 1:
                // 女
                femaleImage.setImageResource(R.drawable.register_sex_selected);
                break;
            case 2:
                // 男
                maleImage.setImageResource(R.drawable.register_sex_selected);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the first-step values from the "phone", "password" and "verify_num" extras; must run
     * before any submit, which sends them.
     */
    private void hasPendingNotifications() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        password =  intent.getStringExtra("password");
        verifyCode = intent.getStringExtra("verify_num");
    }

    /**
     * 绑定view
     */
    private LinearLayout layout1, layout3, layout5, layout7;
    private LinearLayout layout2, layout4, layout6;
    private TextView topDecText;private ImageView backImage; private TextView titleText; private TextView remindText;
    /**
     * 手动设置3个view宽度
     */
    private void bindViews() {
        // The seven layouts alternate fixed (odd) and flexible (even) pieces; the even ones get
        // their widths set here.
        layout1 = (LinearLayout) findViewById(R.id.ll1);
        layout2 = (LinearLayout) findViewById(R.id.ll2);
        layout3 = (LinearLayout) findViewById(R.id.ll3);
        layout4 = (LinearLayout) findViewById(R.id.ll4);
        layout5 = (LinearLayout) findViewById(R.id.ll5);
        layout6 = (LinearLayout) findViewById(R.id.ll6);
        layout7 = (LinearLayout) findViewById(R.id.ll7);
        // 测量父布局中的固定宽度的 1,3,5,7
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Both specs are UNSPECIFIED with size 0, so measure reports each layout's natural size
        // before any layout pass.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout1.measure(widthMeasureSpec, heightMeasureSpec);
        layout3.measure(widthMeasureSpec, heightMeasureSpec);
        layout5.measure(widthMeasureSpec, heightMeasureSpec);
        layout7.measure(widthMeasureSpec, heightMeasureSpec);
        // Width left for the three flexible layouts; e.g. a 1080 px screen, 30dp as 90 px and
        // fixed widths totalling 450 leave 540, so each gets 180 px. The integer division drops up
        // to 2 px.
        int remainingLength = ApiConstants.SCREEN_WIDTH - ImageUtils.dpToPx(this, 30.0F) - layout1.getMeasuredWidth() - layout3.getMeasuredWidth()
                - layout5.getMeasuredWidth() - layout7.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = layout2.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = remainingLength / 3;
        layout2.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = layout4.getLayoutParams();
        layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams2.width = remainingLength / 3;
        layout4.setLayoutParams(layoutParams2);
        ViewGroup.LayoutParams layoutParams3 = layout6.getLayoutParams();
        layoutParams3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams3.width = remainingLength / 3;
        layout6.setLayoutParams(layoutParams3);
        topDecText = (TextView) findViewById(R.id.top_dec_tv);
        backImage  = (ImageView) findViewById(R.id.top_bar_back_iv);
        titleText  = (TextView) findViewById(R.id.top_bar_txt_tv);
        submitButton   = (Button) findViewById(R.id.register_second_submit_btn);
        remindText = (TextView)findViewById(R.id.little_all_remind_tv);
        realNameEdit    = (EditText) findViewById(R.id.register_user_info_real_name_et);
        // 获取性别
        maleLayout   =  (LinearLayout) findViewById(R.id.sex_ll1);
        femaleLayout = (LinearLayout) findViewById(R.id.sex_ll2);
        maleImage    = (ImageView) findViewById(R.id.sex_iv1);
        femaleImage  = (ImageView) findViewById(R.id.sex_iv2);
        companyEdit    = (EditText) findViewById(R.id.user_info_company_tv);
        // Company and job inputs each get a MaxLengthWatcher with 18.
        companyEdit.addTextChangedListener(new MaxLengthWatcher(this, 18,companyEdit));
        jobEdit        = (EditText) findViewById(R.id.register_user_info_job_tv);
        jobEdit.addTextChangedListener(new MaxLengthWatcher(this, 18,jobEdit));
        introEdit      =  (EditText)findViewById(R.id.register_user_introduction_et);
        introCountText =  (TextView)findViewById(R.id.register_user_introduction_num_tv);
    }

    /**
     * 设置view
     */
    private void setupViews() {
        // Views must already be bound by bindViews, since every field used here is set there.
        topDecText.setText(ApiConstants.REGISTER_REMIND);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);
        titleText.setText("注册");
        // 按钮
        submitButton.setOnClickListener(this);
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        // 设置内容
        if(TextUtils.isEmpty(ApiConstants.USER_REGISTER_REMIND)){
            // The reminder line is hidden when USER_REGISTER_REMIND is null or empty.
            remindText.setVisibility(View.GONE);
        }else{
            remindText.setText(ApiConstants.USER_REGISTER_REMIND);
            remindText.setVisibility(View.VISIBLE);
        }
        //输入字数监听
        TextCounterWatcher watcher = new TextCounterWatcher();
        watcher.setShowCount(true);
        watcher.bind(this, introEdit, introCountText);
        introEdit.addTextChangedListener(watcher);
        // restoreDraft loads the stored values into the fields, and fillInputs then pushes them
        // into the views, so the order matters.
        restoreDraft();
        fillInputs();
    }

    @Override
    public void onResult(Object result) {
        dismissProgress();
        // Replies of other types only hide the dialog.
        if (result instanceof AddressRecord) {
            AddressRecord reg = (AddressRecord)result;
            if (reg.getResultCode() == 0) {
                // The reply's getters map as follows: email is the token, phone the uid, city the
                // expert id, and address and nickname become the share title and description.
                String token = reg.getEmail();
                String uid = reg.getPhone();
                String expertId = reg.getCity();

                PreferenceStore.putString2(this, "hjs_user_token",token);
                PreferenceStore.putString2(this, "hjs_user_uid",uid);
                PreferenceStore.putString2(this, "expert_id",expertId);
                ShareState.shareTitle = reg.getAddress();
                ShareState.shareDesc = reg.getNickname();
                ShareState.shareInProgress = true;
                // Only the exact expert id "0" sets shareSuccess false; any other value, null
                // included, sets it true.
                if (TextUtils.equals(expertId, "0")) {
                    ShareState.shareSuccess = false;
                } else {
                    ShareState.shareSuccess = true;
                }
                setResult(36);
                sendRegisterBroadcast();
                // With saveDraft false, onDestroy wipes the stored draft instead of saving it, so
                // the next registration starts blank.
                saveDraft = false;
                ImageUtils.navigateToMain(this);
            } else {
                Toast.makeText(this, reg.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * True until registration succeeds; it decides whether onDestroy saves or clears the draft.
     */
    private boolean saveDraft = true;
    /**
     * When clearing it writes gender "-1", so a later restore reads it as unselected.
     */
    private void saveOrClearDraft() {
        if (!saveDraft) {
            PreferenceStore.putString2(this, "realname","");
            PreferenceStore.putString2(this, "intro","");
            PreferenceStore.putString2(this, "title","");
            PreferenceStore.putString2(this, "company","");
            PreferenceStore.putString2(this, "gender","-1");
        } else {
            // Pulls the current text first; gender is already up to date from onClick.
            readInputs();
            PreferenceStore.putString2(this, "realname",realName);
            PreferenceStore.putString2(this, "intro",intro);
            PreferenceStore.putString2(this, "title",job);
            PreferenceStore.putString2(this, "company",company);
            PreferenceStore.putString2(this, "gender",gender);
        }
    }

    /**
     * Replaces the "-1" gender default and the other fields with the stored draft values.
     */
    private void restoreDraft() {
        realName = PreferenceStore.getString(this, "realname");
        intro = PreferenceStore.getString(this, "intro");
        job = PreferenceStore.getString(this, "title");
        company = PreferenceStore.getString(this, "company");
        gender = PreferenceStore.getString(this, "gender");
    }

    /**
     * Only non-empty values are written, so an empty draft leaves the inputs blank.
     */
    private void fillInputs() {
        if (!TextUtils.isEmpty(realName)) {
            realNameEdit.setText(realName);
        }
        // Gender "1" or "2" highlights the matching icon; any other stored value leaves both
        // unselected.
        if (!TextUtils.isEmpty(gender)) {
            if (TextUtils.equals(gender, "1")) {
                selectSex(1);
            } else if (TextUtils.equals(gender, "2")) {
                selectSex(2);
            }
        }
        if (!TextUtils.isEmpty(company)) {
            companyEdit.setText(company);
        }
        if (!TextUtils.isEmpty(job)) {
            jobEdit.setText(job);
        }
        if (!TextUtils.isEmpty(intro)) {
            introEdit.setText(intro);
            // Writes the count in the form 字数：n/1000, e.g. 字数：25/1000 for a 25-character intro.
            introCountText.setText("字数："+intro.length()+"/1000");
        }
    }

    @Override
    public void onClick(View v) {
        if(v == backImage){
            finish();
        }else if(v == submitButton){
            // validateInputs shows its own toast on failure, so only a fully valid form is
            // submitted.
            if(validateInputs()){
                submitRegistration();
            }
        }else if(v == maleLayout){// 男
            // The codes stored for gender match what selectSex and fillInputs expect: "2" male,
            // "1" female.
            gender = "2";
            selectSex(2);
        }else if(v == femaleLayout){// 女
            gender = "1";
            selectSex(1);
        }
    }

    /**
     * Uses the application context and the REGISTER_SUCCESS_MESSAGE action string, so receivers
     * registered for that action get notified.
     */
    private void sendRegisterBroadcast() {
        Context context = HjsApplication.getAppContext();
        Intent intent = new Intent();
        intent.setAction(context.getString(R.string.REGISTER_SUCCESS_MESSAGE));
        context.sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_second_register_step);
        // Order matters: intent values first, then view lookups, then setupViews, which needs the
        // bound views.
        hasPendingNotifications();
        bindViews();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // readInputs still reads the edit texts here, so whatever the user typed is kept as the
        // draft.
        saveOrClearDraft();
    }
}
