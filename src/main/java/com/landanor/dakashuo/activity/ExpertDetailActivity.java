/*
 * Shows one expert's profile page. onCreate reads "expert_id" from the intent, binds the views,
 * then sends an "/expert/info" request and an "/expert/checkFav" request through HttpClient with
 * this activity as the callback. Every reply arrives in onResult, which branches on the result's
 * runtime type to fill the page, update the follow icon and counter, or continue booking. The
 * loaded CollectionRecord is kept in expertInfo, which the click handlers, dialogs and
 * putExpertExtras read, so those paths expect it to be loaded first. Booking runs checkAppointment
 * into submitMeetIntent, whose GroupRecord reply either opens DoAppointmentActivity or shows a
 * dialog or the avatar panel instead; after an avatar upload, onUploaded resends the request.
 */
package com.landanor.dakashuo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.adapter.AppointmentListAdapter;
import com.landanor.dakashuo.adapter.ExpertRecommendAdapter;
import com.landanor.dakashuo.widget.AutoFoldingLineLayout;
import com.landanor.dakashuo.widget.ListViewForScrollView;

import app.callback.CommentCallback;
import app.common.AsyncImageLoader;
import app.common.AvatarUploader;
import app.common.ImageUtils;
import app.common.Logger;
import app.common.PreferenceStore;
import app.common.ToastUtil;
import app.config.ApiConstants;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.ArticleRecord;
import app.model.CollectionRecord;
import app.model.CommentRecord;
import app.model.ContentBlock;
import app.model.Credentials;
import app.model.GroupRecord;
import app.model.LinkRecord;
import app.model.OptionPair;
import app.model.Pair;
import app.model.StringCollection;
import app.model.Token;
import app.parser.BaseResultParser;
import app.parser.ExpertDetailParser2;
import app.parser.FavStateParser;
import app.parser.IntroParser;
import app.parser.ResultParser2;
import app.share.ShareManager;
import app.state.ShareState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as its own click listener, network callback (onResult), comment callback and
 * avatar-upload listener. Most other listeners are separate classes, each constructed with this
 * activity as an argument.
 */
public class ExpertDetailActivity extends BaseActivity implements View.OnClickListener, CommentCallback, ResponseCallback, AvatarUploader.AvatarUploadListener {
    private static final String TAG = "ExpertDetailActivity";
    private ImageView backIv;
    private TextView titleTv;

    private ImageView iconIv;
    private LinearLayout introLayout;
    private TextView nameTv, jobTv, historyJobTv, introTv;
    private LinearLayout extendLayout;
    private ImageView extendArrow;
    private TextView seeDetailTv;

    private ImageView thanksIcon;
    private TextView thanksNameTv, thanksTimeTv;
    private TextView thanksDescTv;
    private Button commentBtn;
    private LinearLayout thanksRateLayout;
    private LinearLayout thanksLetterRateLayout;

    private LinearLayout wantSeeLayout;
    private Button spaceTimeBtn;
    private TextView wantSeeCountTv;
    private TextView seenCountTv;
    private TextView teaFeeTv;

    private ImageView focusIv;
    private TextView shareTv;

    /**
     * Follower counter shown in wantSeeCountTv. It is seeded from getSlot23 in bindExpertDetail,
     * raised by one on a successful Token result, and lowered by one on a successful LinkRecord
     * result, but never below zero.
     */
    private int wantSeeCount = 0;

    private TextView briefTv;

    private String expertId;

    /**
     * Null until an "/expert/info" reply with result code 0 reaches onResult. Clicks on commentBtn
     * and shareTv check for null, but showToastDialog, submitMeetIntent, checkAppointment,
     * putExpertExtras and bindExpertDetail read it directly, so they must run only after it is
     * set.
     */
    private CollectionRecord expertInfo;

    private ProgressDialog progressDialog;

    private RelativeLayout photoInfoLayout;

    /**
     * Header height, computed in onCreate as SCREEN_WIDTH * 47 / 75 before bindClickListeners
     * applies it to photoInfoLayout.
     */
    private int photoHeight;

    private ScrollView scrollView;

    private View progressBar;

    private LinearLayout type_ll1, type_ll2;

    private LinearLayout select_ll1;

    /**
     * select_ll11, select_ll22 and select_ll33 are detail frames under the three service rows;
     * bindServiceInfo opens one only when exactly one service is offered.
     */
    FrameLayout select_ll11;
    private LinearLayout select_ll2;
    FrameLayout select_ll22;
    private LinearLayout select_ll3;
    FrameLayout select_ll33;

    private LinearLayout contains_ll1;
    private LinearLayout contains_ll2;
    private LinearLayout contains_ll3;

    private TextView xs_tv1, fy_tv1, sc_tv1;
    private TextView select_tv1, select_dec1, select_dec2, xs_tv2, fy_tv2,
            sc_tv2;
    private TextView select_tv2;
    private TextView zd_tv, sj_tv, gt_tv, xs_tv3;

    private LinearLayout skip;

    // 话题相关操作
    private ListView topicList;
    private ImageView closeTopicDialogIv;

    private View topicBgView;

    private AppointmentListAdapter topicAdapter;

    /**
     * Topic title, time, fee and id that putExpertExtras forwards as "ptitle", "ptime", "pmoney"
     * and "topic_id"; all four start as empty strings.
     */
    String pTitle = "", pTime = "", pMoney = "", topicId = "";

    private TextView fs_tv;

    private LinearLayout topic_ll;

    private Button ta_btn;

    private ImageView close_iv;

    private LinearLayout showLayout;
    private ImageView showImg1, showImg2, showImg3;

    private ArrayList<ContentBlock> itemList;
    Dialog tipDialog;
    private TextView select_dec3;
    private TextView select_dec4;

    // 专业领域
    AutoFoldingLineLayout positionLayout;

    Dialog toastDialog;

    Dialog userInfoDialog;

    private ListViewForScrollView recommendList;

    private Button cameraBtn;
    private Button albumBtn;
    private ImageView closeAvatarDialogIv;
    private Button cancelAvatarBtn;
    private RelativeLayout avatarBgLayout;

    /**
     * Gender value taken from getSlot35; bindExpertDetail reads it to choose the wording of the
     * ta_btn label.
     */
    private String genderFlag;

    /**
     * Shows the avatar-upload panel. onResult opens it for meet-intent code 64, and hideAvatarView
     * closes it on cancel, on a background tap or after a finished upload.
     */
    private void showAvatarView() {
        findViewById(R.id.expert_detail_upload_avatar_view).setVisibility(
                View.VISIBLE);
    }

    private void hideAvatarView() {
        findViewById(R.id.expert_detail_upload_avatar_view).setVisibility(
                View.GONE);
    }

    /**
     * Posts "/expert/fav" with the stored "hjs_user_token" and the current expertId. onClick calls
     * it when the focus icon's tag is null or "no".
     */
    private void addFavorite() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", PreferenceStore.getString(this, "hjs_user_token"));
        params.put("expert_id", expertId);
        HttpClient.getInstance().request(requestQueue, this, "/expert/fav",
                params, new ResultParser2());
    }

    /**
     * Asks "/expert/checkFav" for the follow state at start-up. The follow state is applied in the
     * CommentRecord branch of onResult, which maps a body of "0" or "1" to the tag "no" or "yes"
     * that onClick later reads.
     */
    private void checkFavorite() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", PreferenceStore.getString(this, "hjs_user_token"));
        params.put("expert_id", expertId);
        HttpClient.getInstance().request(requestQueue, this,
                "/expert/checkFav", params,
                new FavStateParser());
    }

    /**
     * Builds a new dialog on every call, from the same layout that showTipDialog uses. onResult
     * shows it when a meet-intent reply has a code other than 0, 64 or 65.
     */
    private void showToastDialog() {
        toastDialog = new Dialog(this, R.style.DialogTheme);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_expert_detail_toast, null);
        toastDialog.setContentView(view);

        Button goOnBtn = (Button) view.findViewById(R.id.dialog_little_toast_go_on_btn);
        TextView tv = (TextView) view.findViewById(R.id.expert_detail_little_toast_tv);
        // The layout text serves as a template: the literal word "name" is replaced by getSlot13.
        // For example, a template "name is busy" with the value "Expert A" gives "Expert A is
        // busy"; an empty value leaves the template unchanged.
        String content = tv.getText().toString();
        String expertName = expertInfo.getSlot13();
        if (!TextUtils.isEmpty(expertName)) {
            tv.setText(content.replace("name", expertName));
        }
        goOnBtn.setOnClickListener(clickListener);

        Window window = toastDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Sets the width to four fifths of the screen, dividing first. For SCREEN_WIDTH 1082 this
        // gives 1082 / 5 = 216, times 4 = 864 pixels.
        params.width = ApiConstants.SCREEN_WIDTH / 5 * 4;
        window.setAttributes(params);
        // Only the button can close this dialog; a tap outside it does not.
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.show();
    }

    /**
     * Created while the activity object is being constructed, so it holds this instance for the
     * activity's whole life.
     */
    private View.OnClickListener clickListener = new ExpertDetailToastConfirmClickListener(ExpertDetailActivity.this);

    /**
     * Shows the text ApiConstants.PERIOD_INVALID in the shared toast layout. onResult opens it
     * instead of the booking screen when meetType is "2" and status is "0".
     */
    private void showTipDialog() {
        tipDialog = new Dialog(this, R.style.DialogTheme);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_expert_detail_toast, null);
        tipDialog.setContentView(view);

        Button goOnBtn = (Button) view.findViewById(R.id.dialog_little_toast_go_on_btn);
        TextView toastTv = (TextView) view.findViewById(R.id.expert_detail_little_toast_tv);
        toastTv.setText(ApiConstants.PERIOD_INVALID);

        goOnBtn.setOnClickListener(new ExpertDetailDismissClickListener(this));

        Window window = tipDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = ApiConstants.SCREEN_WIDTH / 5 * 4;
        window.setAttributes(params);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    /**
     * Opens PicsDetailActivity on a letter's images. The article's full tag list is wrapped in a
     * StringCollection under "data", and pos goes under "cur". The three thumbnail listeners
     * created in bindExpertDetail are given the record.
     */
    void openPicsDetail(int pos, ArticleRecord article) {
        Intent detailIntent = new Intent(ExpertDetailActivity.this,
                PicsDetailActivity.class);
        StringCollection items = new StringCollection();
        items.setItems(article.getTags());
        detailIntent.putExtra("data", items);
        detailIntent.putExtra("cur", pos);
        startActivity(detailIntent);
    }

    // 专家信息
    private void putExpertExtras(Intent intent) {
        // Copies the expert fields, the current meetType and the four topic fields into an intent
        // for DoAppointmentActivity or CommentListActivity. "name" and "job" are read from the
        // bound TextViews, so this should run after bindExpertDetail has filled them.
        intent.putExtra("expert_id", expertId);
        intent.putExtra("icon", expertInfo.getSlot26());
        intent.putExtra("name", nameTv.getText().toString());
        intent.putExtra("meet_type", meetType);
        intent.putExtra("expert_id", expertId);
        intent.putExtra("job", jobTv.getText().toString());
        intent.putExtra("fee", expertInfo.getSlot21());
        intent.putExtra("time", expertInfo.getSlot19());
        intent.putExtra("pfee", expertInfo.getSlot29());
        intent.putExtra("ptime", expertInfo.getSlot30());
        intent.putExtra("brief", expertInfo.getSlot27());
        intent.putExtra("ptitle", pTitle);
        intent.putExtra("ptime", pTime);
        intent.putExtra("pmoney", pMoney);
        intent.putExtra("topic_id", topicId);
    }

    /**
     * Meeting type sent as "meet_type". It starts at "1", and onResult blocks booking with the tip
     * dialog only when it is "2" and status is "0".
     */
    String meetType = "1";

    /**
     * Adds one label view per Pair to wantSeeLayout, showing the Pair's key. It only appends, so
     * calling it twice would show every label twice; bindExpertDetail calls it only with a
     * non-empty list.
     */
    private void addWantSeeLabels(LayoutInflater inflater,
                                  ArrayList<Pair> wantSeeLabels) {

        int count = wantSeeLabels.size();
        for (int i = 0; i < count; i++) {
            View view = inflater.inflate(R.layout.expert_list_lable_item, null);
            TextView lableTv = (TextView) view
                    .findViewById(R.id.expert_detail_expert_want_see_item_tv);
            lableTv.setText(wantSeeLabels.get(i).getKey());
            wantSeeLayout.addView(view);

        }

    }

    /**
     * Holds getSlot33 once bindServiceInfo has run, and "-1" before that. As a result, a
     * meet-intent reply that arrives before the profile loads never shows the tip dialog.
     */
    private String status = "-1";

    /**
     * Looks up every view once. It must run after setContentView and before bindClickListeners,
     * which calls methods on these fields.
     */
    private void initViews() {
        positionLayout = (AutoFoldingLineLayout) findViewById(R.id.poi_ll);

        type_ll1 = (LinearLayout) findViewById(R.id.type_ll1);
        type_ll2 = (LinearLayout) findViewById(R.id.type_ll2);
        select_ll1 = (LinearLayout) findViewById(R.id.select_ll1);
        select_ll11 = (FrameLayout) findViewById(R.id.select_ll11);
        // Gives each of the three service rows its own toggle listener; bindServiceInfo later
        // gives select_tv1 and select_tv2 separate status listeners.
        select_ll1.setOnClickListener(new ExpertDetailToggleFirstClickListener(this));

        select_ll2 = (LinearLayout) findViewById(R.id.select_ll2);
        select_ll22 = (FrameLayout) findViewById(R.id.select_ll22);
        select_ll2
                .setOnClickListener(new ExpertDetailToggleSecondClickListener(this));

        select_ll3 = (LinearLayout) findViewById(R.id.select_ll3);
        select_ll33 = (FrameLayout) findViewById(R.id.select_ll33);
        select_ll3.setOnClickListener(new ExpertDetailToggleThirdClickListener(this));

        contains_ll1 = (LinearLayout) findViewById(R.id.contains_ll1);
        contains_ll2 = (LinearLayout) findViewById(R.id.contains_ll2);
        contains_ll3 = (LinearLayout) findViewById(R.id.contains_ll3);

        skip = (LinearLayout) findViewById(R.id.skip);
        skip.setOnClickListener(new ExpertDetailHelpClickListener(this));
        xs_tv1 = (TextView) findViewById(R.id.xs_tv1);
        fy_tv1 = (TextView) findViewById(R.id.fy_tv1);
        sc_tv1 = (TextView) findViewById(R.id.sc_tv1);
        select_tv1 = (TextView) findViewById(R.id.select_tv1);

        select_dec1 = (TextView) findViewById(R.id.select_dec1);
        select_dec2 = (TextView) findViewById(R.id.select_dec2);
        xs_tv2 = (TextView) findViewById(R.id.xs_tv2);
        fy_tv2 = (TextView) findViewById(R.id.fy_tv2);
        sc_tv2 = (TextView) findViewById(R.id.sc_tv2);
        select_tv2 = (TextView) findViewById(R.id.select_tv2);
        zd_tv = (TextView) findViewById(R.id.zd_tv);
        sj_tv = (TextView) findViewById(R.id.sj_tv);
        gt_tv = (TextView) findViewById(R.id.gt_tv);
        xs_tv3 = (TextView) findViewById(R.id.xs_tv3);
        fs_tv = (TextView) findViewById(R.id.fs_tv);

        select_dec3 = (TextView) findViewById(R.id.select_dec3);
        select_dec4 = (TextView) findViewById(R.id.select_dec4);

        showLayout = (LinearLayout) findViewById(R.id.show_ll);
        showImg1 = (ImageView) findViewById(R.id.show_iv1);
        showImg2 = (ImageView) findViewById(R.id.show_iv2);
        showImg3 = (ImageView) findViewById(R.id.show_iv3);

        // Sends taps on the top selection area to the same dismiss listener class that the profile
        // dialog's cancel button uses.
        findViewById(R.id.top_rel_select).setOnClickListener(new ExpertDetailDismissSecondClickListener(this));

        topic_ll = (LinearLayout) findViewById(R.id.topic_ll);
        ta_btn = (Button) findViewById(R.id.ta_btn);
        close_iv = (ImageView) findViewById(R.id.close_iv);

        backIv = (ImageView) findViewById(R.id.top_bar_back_iv);
        titleTv = (TextView) findViewById(R.id.top_bar_txt_tv);

        iconIv = (ImageView) findViewById(R.id.expert_detail_icon_iv);
        introLayout = (LinearLayout) findViewById(R.id.expert_detail_introduction_ll);
        nameTv = (TextView) findViewById(R.id.expert_detail_name_tv);
        jobTv = (TextView) findViewById(R.id.expert_detail_job_tv);
        historyJobTv = (TextView) findViewById(R.id.expert_detail_history_job);
        introTv = (TextView) findViewById(R.id.intro_tv);
        extendLayout = (LinearLayout) findViewById(R.id.expert_detail_extend_iv);
        extendArrow = (ImageView) findViewById(R.id.expert_detail_extend_iv_);
        seeDetailTv = (TextView) findViewById(R.id.see_detail_tv);

        thanksIcon = (ImageView) findViewById(R.id.expert_history_tanks_icon_iv);
        thanksNameTv = (TextView) findViewById(R.id.expert_history_tanks_name_tv);
        thanksTimeTv = (TextView) findViewById(R.id.expert_history_tanks_time_tv);
        thanksDescTv = (TextView) findViewById(R.id.expert_history_tanks_letter_desc_tv);
        commentBtn = (Button) findViewById(R.id.expert_detail_jump_to_commpent_btn);
        thanksRateLayout = (LinearLayout) findViewById(R.id.expert_detail_tanks_rate_ll);
        thanksLetterRateLayout = (LinearLayout) findViewById(R.id.expert_detail_tanks_letter_rate_ll);

        spaceTimeBtn = (Button) findViewById(R.id.expert_history_space_time_btn);
        wantSeeCountTv = (TextView) findViewById(R.id.expert_history_want_see_peoples_btn);
        seenCountTv = (TextView) findViewById(R.id.expert_history_had_saw_peoples_btn);
        teaFeeTv = (TextView) findViewById(R.id.expert_history_tea_fee_btn);

        focusIv = (ImageView) findViewById(R.id.expert_detail_focus_iv);
        shareTv = (TextView) findViewById(R.id.expert_detail_share_iv);

        photoInfoLayout = (RelativeLayout) findViewById(R.id.expert_detail_photo_info_rel);

        recommendList = (ListViewForScrollView) findViewById(R.id.expert_detail_recomment_lvfl);
        scrollView = (ScrollView) findViewById(R.id.expert_detail_sv);

        progressBar = findViewById(R.id.progress_bar_cus);

        briefTv = (TextView) findViewById(R.id.expert_detail_brief_tv);

        // 话题列表
        topicList = (ListView) findViewById(R.id.expert_detail_select_topic_list_lv);
        closeTopicDialogIv = (ImageView) findViewById(R.id.expert_detail_close_selecl_dialog_iv);
        topicBgView = findViewById(R.id.expert_detail_select_topic_bg_rel);

        wantSeeLayout = (LinearLayout) findViewById(R.id.expert_detail_expert_want_see_ll);

        // 上传用户图像的选项
        cameraBtn = (Button) findViewById(R.id.expert_detail_upload_avatar_from_camera_btn);
        albumBtn = (Button) findViewById(R.id.expert_detail_upload_avatar_from_album_btn);
        closeAvatarDialogIv = (ImageView) findViewById(R.id.expert_detail_close_upload_avatar_dialog_iv);
        cancelAvatarBtn = (Button) findViewById(R.id.expert_detail_upload_avatar_cancel_sel_btn);
        avatarBgLayout = (RelativeLayout) findViewById(R.id.expert_detail_upload_avatar_topic_bg_rel);
    }

    /**
     * Sets up the top bar, shows the loading spinner until bindExpertDetail hides it, routes the
     * listed views to onClick and applies photoHeight. It therefore needs initViews and the
     * photoHeight assignment to have run first.
     */
    private void bindClickListeners() {
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this);
        titleTv.setText("大咖资料");
        findViewById(R.id.top_bar_main_chat_rel).setVisibility(View.INVISIBLE);

        progressBar.setVisibility(View.VISIBLE);
        commentBtn.setOnClickListener(this);

        focusIv.setVisibility(View.VISIBLE);
        shareTv.setVisibility(View.VISIBLE);
        focusIv.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        extendLayout.setOnClickListener(this);
        historyJobTv.setOnClickListener(this);
        introTv.setOnClickListener(this);

        topicBgView.setOnClickListener(this);
        closeTopicDialogIv.setOnClickListener(this);

        cameraBtn.setOnClickListener(this);
        albumBtn.setOnClickListener(this);
        closeAvatarDialogIv.setOnClickListener(this);
        cancelAvatarBtn.setOnClickListener(this);
        avatarBgLayout.setOnClickListener(this);

        close_iv.setOnClickListener(this);

        ViewGroup.LayoutParams params = photoInfoLayout
                .getLayoutParams();
        // With SCREEN_WIDTH 1080 the header is 1080 * 47 / 75 = 676 pixels high; integer division
        // drops the .8 remainder.
        params.height = photoHeight;
        photoInfoLayout.setLayoutParams(params);
    }

    /**
     * Requests the profile by expertId alone; unlike the follow and meet requests, it sends no
     * token.
     */
    private void loadExpertInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("expert_id", expertId);
        HttpClient.getInstance().request(requestQueue, this, "/expert/info",
                params, new ExpertDetailParser2());
    }

    /**
     * Starts a booking request. It clears the static EXPERT_TITLE and EXPERT_NAME, which a
     * successful GroupRecord reply fills again, shows a progress dialog and posts "/meet/intent"
     * with the token and getSlot12.
     */
    private void submitMeetIntent() {

        ApiConstants.EXPERT_TITLE = "";
        ApiConstants.EXPERT_NAME = "";

        String tokenString = PreferenceStore.getString(this, "hjs_user_token");
        // Passes false for cancelable, so the back key cannot close this dialog; it stays until
        // dismissProgress runs when any reply reaches onResult.
        progressDialog = ProgressDialog.show(ExpertDetailActivity.this, "",
                "请稍候", true, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", tokenString);
        params.put("expert_id", expertInfo.getSlot12());
        HttpClient.getInstance().request(requestQueue, this, "/meet/intent",
                params, new IntroParser());
    }

    /**
     * Does nothing when no progress dialog exists or it is already hidden, so onResult and
     * onDestroy can call it without checking first.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * When ShareState.shareInProgress is false, shows "请先登录" and starts LoginActivity with request
     * code 15. Otherwise it refuses when the stored "expert_id" equals this expert's getSlot12,
     * and calls submitMeetIntent in every other case.
     */
    final void checkAppointment() {
        if (ShareState.shareInProgress) {
            String localExpertId = PreferenceStore.getString(this,
                    "expert_id");
            String remoteExpertId = expertInfo.getSlot12();

            // TextUtils.equals treats two nulls as equal, so if neither id is set, the
            // self-booking toast is shown.
            if (TextUtils.equals(localExpertId, remoteExpertId)) {
                ToastUtil.showToast(ExpertDetailActivity.this,  "自己不可以约见自己哦", Toast.LENGTH_SHORT);
            } else {
                submitMeetIntent();
            }
        } else {
            ToastUtil.showToast(ExpertDetailActivity.this, "请先登录", Toast.LENGTH_SHORT);
            startActivityForResult(new Intent(ExpertDetailActivity.this,
                    LoginActivity.class), 15);
        }
    }

    /**
     * Opens DoAppointmentActivity with request code 21 and the extras from putExpertExtras. If any
     * started activity returns result code 22 or 39, onActivityResult closes this page as well.
     */
    private void startAppointment() {
        Intent intent = new Intent(ExpertDetailActivity.this,
                DoAppointmentActivity.class);
        putExpertExtras(intent);
        startActivityForResult(intent, 21);
    }

    private void placeholder() {
    }

    /**
     * Hides the topic selection overlay; onActivityResult also calls this just before finishing.
     */
    private void hideTopicView() {
        findViewById(R.id.expert_detail_select_top_view).setVisibility(
                View.GONE);
    }

    @Override
    public void onCommentRequested(int expertId) {
        startAppointment();
    }

    /**
     * Shown when a meet-intent reply has code 65. Any earlier copy that is still showing is
     * dismissed first, so replacing the field does not leave an unreachable dialog on screen.
     */
    public void showUserInfoDialog(Activity activity) {
        if (userInfoDialog != null && userInfoDialog.isShowing())
            userInfoDialog.dismiss();

        userInfoDialog = new Dialog(this, R.style.DialogTheme);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_userinfo_incomplete, null);
        userInfoDialog.setContentView(view);

        Button confirmBtn = (Button) view
                .findViewById(R.id.dialog_userinfo_incomplete_confirm_btn);
        Button cancelBtn = (Button) view
                .findViewById(R.id.dialog_userinfo_incomplete_cancel_btn);

        confirmBtn.setOnClickListener(new ExpertDetailUserInfoClickListener(this));
        cancelBtn.setOnClickListener(new ExpertDetailDismissSecondClickListener(this));

        Window window = userInfoDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = ApiConstants.SCREEN_WIDTH / 5 * 4;
        window.setAttributes(params);
        userInfoDialog.setCanceledOnTouchOutside(false);
        userInfoDialog
                .setOnDismissListener(new ExpertDetailDismissListener(this));
        userInfoDialog.show();
    }

    /**
     * Fills the page from a successful profile reply. It hides the spinner and builds the service
     * section, then the title button, positions, brief, topic labels, share data, counters, the
     * newest thank-you letter and the recommend list, and finally scrolls to the top. It only adds
     * views, so a second call would append duplicate labels, positions and items.
     */
    private void bindExpertDetail(CollectionRecord info) {
        progressBar.setVisibility(View.GONE);
        ArrayList<String> bookTitles = new ArrayList<>();
        bindServiceInfo(info);

        genderFlag = info.getSlot35();

        // A genderFlag of "1" picks the "she" wording, any other non-empty value picks "he", and
        // an empty or null flag keeps the neutral wording.
        if (TextUtils.isEmpty(genderFlag)) {
            ta_btn.setText("大咖擅长的");
        } else {
            if (genderFlag.equals("1")) {
                ta_btn.setText("她擅长的");
            } else {
                ta_btn.setText("他擅长的");
            }
        }

        // getSlot03 must not be null, because addPositions reads its size directly.
        addPositions(info.getSlot03());
        // 文字简介
        if (TextUtils.isEmpty(info.getSlot27())) {
            briefTv.setVisibility(View.GONE);
        } else {
            briefTv.setText(info.getSlot27());
        }

        // 话题信息
        ArrayList<Pair> wantSeeLables = info.getSlot01();
        // A null topic list and an empty one both hide the whole topic section.
        if (wantSeeLables == null || wantSeeLables.size() == 0) {
            topic_ll.setVisibility(View.GONE);
        } else {
            addWantSeeLabels(LayoutInflater.from(this), wantSeeLables);
        }

        // ShareManager.getInstance() returns one shared object, and the share dialog opened from
        // onClick reads the values set here.
        ShareManager.getInstance().setExpertName(info.getSlot13());
        ShareManager.getInstance().setExpertTitle(info.getSlot14());
        ShareManager.getInstance().setImageUrl(info.getSlot26());
        ShareManager.getInstance().setImagePath(info.getSlot18());
        ShareManager.getInstance().setShareText("正在帮助小伙伴解决问题，你也来约吧！");
        ShareManager.getInstance().setBookTitles(bookTitles);

        String id = PreferenceStore.getString(this, "expert_id");
        String shareId = info.getSlot12();
        // Enables sharing only when ShareState.shareInProgress is true and the stored "expert_id"
        // equals this expert's getSlot12.
        if (TextUtils.equals(id, shareId) && ShareState.shareInProgress) {
            ShareManager.getInstance().setShareEnabled(true);
        } else {
            ShareManager.getInstance().setShareEnabled(false);
        }


        // An empty count leaves wantSeeCount at 0. A non-numeric string would make
        // Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(info.getSlot23())) {
            wantSeeCount = Integer.parseInt(info.getSlot23());
        }

        AsyncImageLoader.display(iconIv, info.getSlot18(), R.drawable.main_home_default_loading, false, false);
        nameTv.setText(info.getSlot13());
        jobTv.setText(info.getSlot14());
        historyJobTv.setText(info.getSlot16());
        // Both text views get getSlot16; onClick only switches which of the two is visible.
        introTv.setText(info.getSlot16());
        String grade = info.getSlot20();
        wantSeeCountTv.setText(new StringBuilder().append(
                info.getSlot23()).append("家公司想见").toString());

        // Hides the "seen" count when it is empty or exactly "0". For example, "5" shows "5家公司见过".
        if (TextUtils.isEmpty(info.getSlot22()) ||  info.getSlot22().equals("0")) {
            seenCountTv.setVisibility(View.GONE);
        } else {
            seenCountTv.setVisibility(View.VISIBLE);
            seenCountTv.setText(new StringBuilder().append(
                    info.getSlot22()).append("家公司见过").toString());
        }

        // Reads expertInfo rather than info. Both refer to the same object, because onResult
        // assigns expertInfo just before calling this method.
        teaFeeTv.setText("约见时长：" + expertInfo.getSlot19() + "小时");

        // Parses grade only when it is non-empty; ImageUtils.showRating then draws it into
        // thanksRateLayout.
        if (!TextUtils.isEmpty(grade)) {
            ImageUtils.showRating(thanksRateLayout, Integer.parseInt(info.getSlot20()));
        }

        // 最近一封感谢信
        ArrayList<ArticleRecord> records = info.getSlot06();
        commentBtn.setText("查看全部感谢信");
        // When there are no letters, the letter block and the "view all" button are hidden and a
        // fixed "no thanks yet" text is shown instead.
        if (records == null || records.size() < 1) {
            thanksNameTv.setVisibility(View.GONE);
            thanksTimeTv.setVisibility(View.GONE);
            thanksLetterRateLayout.setVisibility(View.GONE);
            findViewById(R.id.expert_detail_tanks_outer_ll)
                    .setVisibility(View.GONE);

            thanksDescTv.setText("还没有人对这位大咖发表感谢。");
            commentBtn.setVisibility(View.GONE);
        } else {
            // 显示最近的
            ArticleRecord record = info.getSlot06().get(0);
            // Shows only the first entry of the list. Its getTitle and getUpdatedAt values are
            // joined by two spaces, so "A" and "B" become "A  B".
            thanksNameTv.setText(new StringBuilder().append(
                    record.getTitle()).append("  ")
                    .append(record.getUpdatedAt()).toString());
            thanksTimeTv.setText(record.getOwner());
            thanksDescTv.setText(record.getKind());
            AsyncImageLoader.display(thanksIcon, record.getCreatedAt(),
                    R.drawable.main_personal_unlogin, true, false);
            String gradeStr = record.getVersion();
            if (!TextUtils.isEmpty(gradeStr)) {
                ImageUtils.showRating(thanksLetterRateLayout,
                        Integer.parseInt(record.getVersion()));
            }

            // Makes each thumbnail a square with side (SCREEN_WIDTH - dip2px(100)) / 3. If dip2px
            // returns 300 on a 1080-pixel screen, each side is (1080 - 300) / 3 = 260.
            ViewGroup.LayoutParams params1 = showImg1.getLayoutParams();
            params1.height = (ApiConstants.SCREEN_WIDTH - ImageUtils
                    .dip2px(ExpertDetailActivity.this, 100.0F)) / 3;
            params1.width = (ApiConstants.SCREEN_WIDTH - ImageUtils
                    .dip2px(ExpertDetailActivity.this, 100.0F)) / 3;
            showImg1.setLayoutParams(params1);
            ViewGroup.LayoutParams params2 = showImg2.getLayoutParams();
            params2.height = (ApiConstants.SCREEN_WIDTH - ImageUtils
                    .dip2px(ExpertDetailActivity.this, 100.0F)) / 3;
            params2.width = (ApiConstants.SCREEN_WIDTH - ImageUtils
                    .dip2px(ExpertDetailActivity.this, 100.0F)) / 3;
            showImg2.setLayoutParams(params2);
            ViewGroup.LayoutParams params3 = showImg3.getLayoutParams();
            params3.height = (ApiConstants.SCREEN_WIDTH - ImageUtils
                    .dip2px(ExpertDetailActivity.this, 100.0F)) / 3;
            params3.width = (ApiConstants.SCREEN_WIDTH - ImageUtils
                    .dip2px(ExpertDetailActivity.this, 100.0F)) / 3;
            showImg3.setLayoutParams(params3);

            // Attaches the listeners even to thumbnails that stay empty when the letter has fewer
            // than three images.
            showImg1.setOnClickListener(new ExpertDetailTab1ClickListener(this, record));

            showImg2.setOnClickListener(new ExpertDetailTab2ClickListener(this, record));

            showImg3.setOnClickListener(new ExpertDetailTab3ClickListener(this, record));

            ArrayList<String> imgs = record.getTags();

            // Loads one image per slot for at most three tags. Tags beyond the third are not drawn
            // here, though openPicsDetail passes the whole list on.
            if (imgs != null && imgs.size() != 0) {
                showLayout.setVisibility(View.VISIBLE);

                if (imgs.size() == 1) {
                    ImageUtils.loadImage(showImg1, imgs.get(0));

                } else if (imgs.size() == 2) {
                    ImageUtils.loadImage(showImg1, imgs.get(0));

                    ImageUtils.loadImage(showImg2, imgs.get(1));


                } else if (imgs.size() >= 3) {
                    ImageUtils.loadImage(showImg1, imgs.get(0));

                    ImageUtils.loadImage(showImg2, imgs.get(1));

                    ImageUtils.loadImage(showImg3, imgs.get(2));

                }

            } else {
                showLayout.setVisibility(View.GONE);
            }
        }

        // 推荐话题
        ArrayList<OptionPair> recommendBookList = info.getSlot08();
        // A null list leaves recommendList without an adapter or item listener.
        if (recommendBookList != null) {
            recommendAdapter = new ExpertRecommendAdapter(
                    ExpertDetailActivity.this, recommendBookList);
            recommendList.setAdapter(recommendAdapter);
            recommendList.setOnItemClickListener(new ExpertDetailItemClickListener(this));
        }

        info.getSlot07();
        // Hides the "want meet" block every time, whatever the data contains.
        findViewById(R.id.expert_detail_expert_want_meet_ll).setVisibility(
                View.GONE);

        // Scrolls back to the top after all the views have been added.
        scrollView.smoothScrollTo(0, 0);

    }

    /**
     * Fills contains_ll2 with one item per Pair from getSlot01, showing each value.
     * addWantSeeLabels shows the keys of the same list as topic labels.
     */
    private void addJobItems(CollectionRecord info, LayoutInflater inflater,
                             LinearLayout rootLayout) {
        ArrayList<Pair> items = info.getSlot01();
        if (items != null && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                View view = inflater.inflate(R.layout.select_type_item1, null);
                TextView tipsTv = (TextView) view.findViewById(R.id.tips_tv);

                tipsTv.setText(items.get(i).getValue());

                rootLayout.addView(view);
            }
        }
    }

    /**
     * Start as false. bindServiceInfo sets the matching one to true when exactly one service is
     * offered.
     */
    boolean hasFlag1 = false, hasFlag2 = false, hasFlag3 = false;

    // 服务种类
    private void addServiceItems(final CollectionRecord info,
                                 LayoutInflater inflater, LinearLayout rootLayout) {
        // Adds one card per Credentials record to contains_ll3, showing the name from getPin, a
        // description, the fee from getSalt and the hours from getPassword. Each card's select
        // button and description get listeners bound to that record.
        ArrayList<Credentials> records = info.getSlot02();
        if (records != null && records.size() != 0) {

            for (int i = 0; i < records.size(); i++) {
                View view = inflater.inflate(R.layout.select_type_item2, null);
                TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
                TextView decTv = (TextView) view.findViewById(R.id.dec_tv);
                TextView feeTv = (TextView) view.findViewById(R.id.fy_tv);
                TextView timeTv = (TextView) view.findViewById(R.id.sc_tv);
                TextView selectTv = (TextView) view
                        .findViewById(R.id.select_tv2);

                final Credentials record = records.get(i);
                selectTv.setOnClickListener(new ExpertDetailBeanSelectClickListener(this, record));

                // 超过90个字时截断，并附上“全文”链接
                String dec = records.get(i).getHash();
                // A 120-character description keeps its first 90 characters, then "...", then the
                // red link, while text of 90 characters or fewer is kept whole. getHash must not
                // return null here.
                if (dec.length() <= 90) {
                    dec = new StringBuilder().append(dec).append("<font color=\"#ff5a60\">全文 >").toString();
                } else {
                    dec = new StringBuilder().append(dec.substring(0, 90)).append(
                            "...").append("<font color=\"#ff5a60\">全文 >").toString();
                }

                // Html.fromHtml turns the font tag into a colored span, so the link text is drawn
                // in red.
                decTv.setText(Html.fromHtml(dec));
                decTv.setOnClickListener(new LessonDetailOpenClickListener(this, record));

                feeTv.setText("费用：" + records.get(i).getSalt() + "元");
                timeTv.setText("时长：" + records.get(i).getPassword() + "小时");
                nameTv.setText(records.get(i).getPin());

                rootLayout.addView(view);
            }
        }
    }

    /**
     * Fills contains_ll1 with one item per ContentBlock title from getSlot07; a null or empty list
     * adds nothing.
     */
    private void addTagItems(CollectionRecord info,
                             LayoutInflater inflater, LinearLayout rootLayout) {
        ArrayList<ContentBlock> items = info.getSlot07();
        if (items != null && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                View view = inflater.inflate(R.layout.select_type_item1, null);
                TextView tipsTv = (TextView) view.findViewById(R.id.tips_tv);

                tipsTv.setText(items.get(i).getTitle());

                rootLayout.addView(view);
            }
        }
    }

    /**
     * Sets status, the fees, the hours and the fixed description texts, fills the three "contains"
     * lists, then uses three flags to decide which service rows appear. For example, getSlot21
     * "200" and getSlot19 "1" show "费用：200元" and "时长：1小时".
     */
    private void bindServiceInfo(CollectionRecord info) {

        status = info.getSlot33();

        fy_tv1.setText("费用：" + info.getSlot21() + "元");
        sc_tv1.setText("时长：" + info.getSlot19() + "小时");

        fy_tv2.setText("费用：" + info.getSlot29() + "元/月");

        // 设置说明
        select_dec1.setText(ApiConstants.USER_PERIOD_DESC);
        select_dec2.setText(ApiConstants.EXPERT_PERIOD_DESC);
        select_dec3.setText(ApiConstants.LESSON_NEW_DESC);
        select_dec4.setText(ApiConstants.PERIOD_MEET_REMIND);

        zd_tv.setText(ApiConstants.PERIOD_MEET_SCALE);
        sj_tv.setText(ApiConstants.PERIOD_MEET_TIME);
        gt_tv.setText(ApiConstants.PERIOD_MEET_FRE);

        select_tv1.setOnClickListener(new ExpertDetailStatusOneClickListener(this));

        select_tv2.setOnClickListener(new ExpertDetailStatusTwoClickListener(this));

        LayoutInflater inflater = LayoutInflater
                .from(ExpertDetailActivity.this);

        // 包含的内容
        addTagItems(info, inflater, contains_ll1);
        addJobItems(info, inflater, contains_ll2);
        addServiceItems(info, inflater, contains_ll3);

        // All three flags must be non-null, because equals is called on each. A flag counts as off
        // only when it is exactly "0".
        String flag1 = info.getSlot24();
        String flag2 = info.getSlot31();
        String flag3 = info.getSlot32();

        // 三种服务都为"0"时显示空布局；只开放一种时同时展开其详情
        if (flag1.equals("0") && flag2.equals("0") && flag3.equals("0")) {
            type_ll1.setVisibility(View.GONE);
            type_ll2.setVisibility(View.VISIBLE);
        } else {
            type_ll2.setVisibility(View.GONE);
            type_ll1.setVisibility(View.VISIBLE);

            // When exactly one service is on, its row and its detail frame are shown and its
            // hasFlag field is set. When two or three are on, their rows are shown with every
            // detail frame hidden.
            if (!flag1.equals("0") && flag2.equals("0") && flag3.equals("0")) {

                select_ll1.setVisibility(View.VISIBLE);
                select_ll11.setVisibility(View.VISIBLE);
                hasFlag1 = true;
                select_ll2.setVisibility(View.GONE);
                select_ll22.setVisibility(View.GONE);
                select_ll3.setVisibility(View.GONE);
                select_ll33.setVisibility(View.GONE);


            } else if (flag1.equals("0") && !flag2.equals("0")
                    && flag3.equals("0")) {
                select_ll1.setVisibility(View.GONE);
                select_ll11.setVisibility(View.GONE);
                select_ll2.setVisibility(View.VISIBLE);
                select_ll22.setVisibility(View.VISIBLE);
                hasFlag2 = true;

                select_ll3.setVisibility(View.GONE);
                select_ll33.setVisibility(View.GONE);


            } else if (flag1.equals("0") && flag2.equals("0")
                    && !flag3.equals("0")) {
                select_ll1.setVisibility(View.GONE);
                select_ll11.setVisibility(View.GONE);
                select_ll2.setVisibility(View.GONE);
                select_ll22.setVisibility(View.GONE);
                select_ll3.setVisibility(View.VISIBLE);
                select_ll33.setVisibility(View.VISIBLE);
                hasFlag3 = true;
            } else if (!flag1.equals("0") && !flag2.equals("0")
                    && flag3.equals("0")) {
                select_ll1.setVisibility(View.VISIBLE);
                select_ll11.setVisibility(View.GONE);
                select_ll2.setVisibility(View.VISIBLE);
                select_ll22.setVisibility(View.GONE);
                select_ll3.setVisibility(View.GONE);
                select_ll33.setVisibility(View.GONE);
            } else if (!flag1.equals("0") && flag2.equals("0")
                    && !flag3.equals("0")) {

                select_ll1.setVisibility(View.VISIBLE);
                select_ll11.setVisibility(View.GONE);

                select_ll2.setVisibility(View.GONE);
                select_ll22.setVisibility(View.GONE);
                select_ll3.setVisibility(View.VISIBLE);
                select_ll33.setVisibility(View.GONE);
            } else if (flag1.equals("0") && !flag2.equals("0")
                    && !flag3.equals("0")) {
                select_ll1.setVisibility(View.GONE);
                select_ll11.setVisibility(View.GONE);
                select_ll2.setVisibility(View.VISIBLE);
                select_ll22.setVisibility(View.GONE);
                select_ll3.setVisibility(View.VISIBLE);
                select_ll33.setVisibility(View.GONE);

            } else if (!flag1.equals("0") && !flag2.equals("0")
                    && !flag3.equals("0")) {
                select_ll1.setVisibility(View.VISIBLE);
                select_ll11.setVisibility(View.GONE);
                select_ll2.setVisibility(View.VISIBLE);
                select_ll22.setVisibility(View.GONE);
                select_ll3.setVisibility(View.VISIBLE);
                select_ll33.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds one view per position string into positionLayout, and requires a non-null list.
     */
    private void addPositions(ArrayList<String> positions) {
        LayoutInflater inflater = LayoutInflater.from(this);
        int count = positions.size();
        for (int i = 0; i < count; i++) {
            View view = inflater.inflate(R.layout.position_item, null);
            TextView posTv = (TextView) view
                    .findViewById(R.id.expert_detail_position_tv);
            posTv.setText(positions.get(i));
            positionLayout.addView(view);
        }
    }

    /**
     * If any started activity returns result code 22 or 39, that code is passed up with setResult,
     * the topic overlay is hidden and this page finishes. Every other result, including a login
     * result, goes to AvatarUploader.onActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onactivity_result:" + requestCode + "|" + resultCode);
        if (resultCode == 22) {
            setResult(22);
            hideTopicView();
            finish();
        } else if (resultCode == 39) {
            setResult(39);
            hideTopicView();
            finish();
        } else {
            AvatarUploader.getInstance().onActivityResult(requestCode,
                    resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Identifies the clicked view by object identity, except the focus icon, which is matched by
     * id.
     */
    @Override
    public void onClick(View view) {
        if (view == backIv) {
            finish();
        } else if (view == commentBtn && expertInfo != null) {
            Intent intent = new Intent(ExpertDetailActivity.this,
                    CommentListActivity.class);
            intent.putExtra("expert_detail_data", expertInfo);
            putExpertExtras(intent);
            startActivity(intent);
        } else if (view.getId() == focusIv.getId()) {
            if (ShareState.shareInProgress) {
                // A null tag means the follow state was not yet known and is treated like "no", so
                // the tap follows the expert. A "yes" tag sends the unfollow request through
                // hasPendingNotifications.
                Object flag = focusIv.getTag();
                if (flag == null)
                    addFavorite();
                else if (TextUtils.equals(flag.toString(), "yes"))
                    hasPendingNotifications();
                else if (TextUtils.equals(flag.toString(), "no"))
                    addFavorite();
            } else {
                ToastUtil.showToast(ExpertDetailActivity.this, "请先登录", Toast.LENGTH_SHORT);
                startActivityForResult(new Intent(ExpertDetailActivity.this,
                        LoginActivity.class), 15);
            }
        } else if (view == shareTv && expertInfo != null) {
            // Also passes getSlot22, the value shown as the "seen" count, as the share type.
            ShareManager.getInstance().setExpertPage(expertInfo.getSlot12());
            ShareManager.getInstance().setShareType(expertInfo.getSlot22());
            ShareManager.getInstance().showShareDialog(this);
            Logger.debug(TAG, "share clicked");
        } else if (view == extendLayout || view == historyJobTv
                || view == introTv || view == introLayout) {
            if (expertInfo != null) {
                // getSlot04 serves as a flag that each tap flips. When true, the tap shows
                // historyJobTv with the close arrow and "收起", then sets the flag to false; when
                // false, it does the reverse. All four views toggle the same way.
                if (expertInfo.getSlot04()) {
                    historyJobTv.setVisibility(View.VISIBLE);
                    introTv.setVisibility(View.GONE);
                    extendArrow.setImageResource(R.drawable.close);
                    seeDetailTv.setText("收起");
                    expertInfo.setSlot04(false);
                } else {
                    historyJobTv.setVisibility(View.GONE);
                    introTv.setVisibility(View.VISIBLE);
                    extendArrow.setImageResource(R.drawable.open);
                    seeDetailTv.setText("展开");
                    expertInfo.setSlot04(true);
                }
            }

        } else if (view == closeTopicDialogIv || view == topicBgView) {
            hideTopicView();
        } else if (closeAvatarDialogIv == view || cancelAvatarBtn == view
                || avatarBgLayout == view) {
            hideAvatarView();
        } else if (view == cameraBtn) {
            // Both upload paths register this activity as the listener and attach it before
            // starting, so onUploaded is called back here.
            AvatarUploader.getInstance().setListener(this);
            AvatarUploader.getInstance().attach(this);
            AvatarUploader.getInstance().takePhoto();
        } else if (view == albumBtn) {
            AvatarUploader.getInstance().setListener(this);
            AvatarUploader.getInstance().attach(this);
            AvatarUploader.getInstance().pickPhoto();
        }
    }

    ExpertRecommendAdapter recommendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: expertId must be read before the two requests use it, and initViews
        // and photoHeight must both be set before bindClickListeners touches the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_detail);
        expertId = getIntent().getStringExtra("expert_id");
        photoHeight = ApiConstants.SCREEN_WIDTH * 47 / 75;
        initViews();
        loadExpertInfo();
        checkFavorite();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Dismisses each dialog that exists, and the progress dialog, so that no dialog window
        // outlives the destroyed activity.
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        if (userInfoDialog != null) {
            userInfoDialog.dismiss();
            userInfoDialog = null;
        }
        if (toastDialog != null) {
            toastDialog.dismiss();
            toastDialog = null;
        }
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onResult(Object result) {
        // 结果处理
        dismissProgress();
        // This single callback serves every request in this class. It first hides the progress
        // dialog, then dispatches on the result's type; a result of any other type only dismisses
        // the dialog.
        if (result instanceof CollectionRecord) {
            // 专家信息数据
            CollectionRecord info = (CollectionRecord) result;
            // Only result code 0 stores and draws the profile. Any other code shows the server
            // message as a toast and leaves expertInfo as it was.
            if (info.getResultCode() == 0) {
                this.expertInfo = info;
                // Runs bindExpertDetail for every successful profile reply.
                bindExpertDetail(info);
            } else {
                Toast.makeText(ExpertDetailActivity.this, info.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (result instanceof Token) {
            // 关注专家
            Token focus = (Token) result;
            // On success, raises the counter by one and marks the icon "yes"; for example, 12
            // becomes "13家公司想约".
            if (focus.getResultCode() == 0) {
                wantSeeCount++;
                wantSeeCountTv.setText(new StringBuilder().append(wantSeeCount).append("家公司想约")
                        .toString());
                ToastUtil.showToast(ExpertDetailActivity.this,  "已关注", Toast.LENGTH_SHORT);
                focusIv.setImageResource(R.drawable.focus_clicked);
                focusIv.setTag("yes");
            } else {
                Toast.makeText(ExpertDetailActivity.this, focus.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (result instanceof CommentRecord) {
            CommentRecord favResult = (CommentRecord) result;
            if (favResult.getResultCode() == 0) {
                // 专家关注状态
                if (TextUtils.equals(favResult.getBody(), "0")) {
                    focusIv.setImageResource(R.drawable.focus_noclick);
                    focusIv.setTag("no");
                } else if (TextUtils.equals(favResult.getBody(), "1")) {
                    focusIv.setImageResource(R.drawable.focus_clicked);
                    focusIv.setTag("yes");
                }
            }
        } else if (result instanceof LinkRecord) {
            // 取消关注结果处理
            LinkRecord removeFavResult = (LinkRecord) result;
            // A failed unfollow changes nothing and shows no message. On success the counter stops
            // at 0 rather than going negative.
            if (removeFavResult.getResultCode() == 0) {
                if (wantSeeCount > 0)
                    wantSeeCount--;
                wantSeeCountTv.setText(new StringBuilder().append(wantSeeCount).append(
                        "家公司想约").toString());
                ToastUtil.showToast(ExpertDetailActivity.this, "已取消关注", Toast.LENGTH_SHORT);
                focusIv.setImageResource(R.drawable.focus_noclick);
                focusIv.setTag("no");
            }
        } else if (result instanceof GroupRecord) {
            GroupRecord groupResult = (GroupRecord) result;
            if (groupResult.getResultCode() == 0) {

                // On success, fills these statics, which submitMeetIntent cleared, from the reply
                // before booking continues.
                ApiConstants.EXPERT_TITLE = groupResult.getAuthor();
                ApiConstants.EXPERT_NAME = groupResult.getTitle();

                // A meetType of "2" with status "0" shows the tip dialog instead of opening the
                // booking screen.
                if (meetType.equals("2") && status.equals("0")) {
                    showTipDialog();
                } else {
                    startAppointment();
                }

            } else if (groupResult.getResultCode() == 64) {
                // Code 64 opens the avatar panel, and after a finished upload, onUploaded sends
                // the meet intent again. Code 65 instead asks the user to complete their profile
                // details.
                showAvatarView();
            } else if (groupResult.getResultCode() == 65) {

                showUserInfoDialog(this);

            } else {
                // Any other code shows showToastDialog, whose text includes the expert's name from
                // getSlot13 when that value is present.
                showToastDialog();
            }
        }
    }

    /**
     * Posts "/expert/unFav" with the token and expertId. onClick calls it when the focus icon's
     * tag is "yes", and a successful unfollow is handled in the LinkRecord branch of onResult.
     */
    public void hasPendingNotifications() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", PreferenceStore.getString(this, "hjs_user_token"));
        params.put("expert_id", expertId);
        HttpClient.getInstance().request(requestQueue, this,
                "/expert/unFav", params,
                new BaseResultParser());
    }

    @Override
    public void onUploaded() {
        // Called by AvatarUploader after this activity has registered itself. It hides the panel
        // and retries the meet intent that code 64 interrupted.
        hideAvatarView();
        submitMeetIntent();
    }

}
