/*
 * Lists an expert's comments page by page and runs a booking flow, with the expert id and a
 * serialized CollectionRecord taken from the starting intent. loadComments requests
 * /meet/commentList, and onResult appends the ChapterGroup items and updates the page counters.
 * The book button first opens a topic selector; a second press posts /meet/intent. A GroupRecord
 * with code 0 then starts DoAppointmentActivity with extras from fillIntentExtras, and any other
 * code shows a dialog. Both requests share one ProgressDialog, which onResult dismisses.
 */
package com.landanor.dakashuo.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.adapter.AppointmentListAdapter;
import com.landanor.dakashuo.adapter.CommentListAdapter;

import app.callback.CommentCallback;
import app.common.PreferenceStore;
import app.common.ToastUtil;
import app.config.ApiConstants;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.ChapterGroup;
import app.model.CollectionRecord;
import app.model.ContentBlock;
import app.model.GroupRecord;
import app.parser.CommentListParser;
import app.parser.IntroParser;
import app.state.ShareState;

import java.util.HashMap;

public class CommentListActivity extends BaseActivity implements OnClickListener,
        CommentCallback, ResponseCallback {
    /**
     * currentPage counts pages already requested and starts at 0; totalPages stays -1 until a
     * response reports it, and loadComments treats -1 as no known limit.
     */
    private int currentPage = 0, totalPages = -1;
    private ImageView backIv, closeDialogIv;
    ListView commentListView;
    private ListView topicListView;
    private TextView titleTv;
    private Button bookButton;
    private View topicSelectTopView, topicSelectBgView;
    private String expertId;
    private CollectionRecord expertDetail;
    private CommentListAdapter commentAdapter;
    private AppointmentListAdapter topicAdapter;
    private ProgressDialog progressDialog;
    Dialog toastDialog;
    private OnClickListener toastButtonListener = new CommentListDialogClickListener(this);

    /**
     * topic_name and topic_id come from the selected topic's title and summary, and both are left
     * out when nothing is selected.
     */
    private void fillIntentExtras(Intent intent) {
        intent.putExtra("expert_id", expertId);
        intent.putExtra("icon", expertDetail.getSlot26());
        ContentBlock appointment = topicAdapter.getSelectedItem();
        if (appointment != null) {
            intent.putExtra("topic_name", appointment.getTitle());
            intent.putExtra("topic_id", appointment.getSummary());
        }
        intent.putExtra("name", expertDetail.getSlot13());
        intent.putExtra("job", expertDetail.getSlot14());
        intent.putExtra("fee", expertDetail.getSlot21());
        intent.putExtra("time", expertDetail.getSlot19());
        intent.putExtra("brief", expertDetail.getSlot27());
    }

    private void hasPendingNotifications() {
        backIv = (ImageView) findViewById(R.id.top_bar_back_iv);
        titleTv = (TextView) findViewById(R.id.top_bar_txt_tv);
        commentListView = (ListView) findViewById(R.id.comment_list_lv);
        bookButton = (Button) findViewById(R.id.comment_list_imm_call_btn);
        topicSelectTopView = findViewById(R.id.comment_list_select_top_view);
        topicListView = (ListView) findViewById(R.id.expert_detail_select_topic_list_lv);
        closeDialogIv = (ImageView) findViewById(R.id.expert_detail_close_selecl_dialog_iv);
        topicSelectBgView = findViewById(R.id.expert_detail_select_topic_bg_rel);
        commentListView.setOnScrollListener(new CommentListScrollListener(this));
    }

    private void setupViews() {
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this);
        bookButton.setOnClickListener(this);
        closeDialogIv.setOnClickListener(this);
        topicSelectBgView.setOnClickListener(this);
        titleTv.setText("感谢信");
        commentAdapter = new CommentListAdapter(this);
        commentListView.setAdapter(commentAdapter);
        // The adapter is fed the getSlot07 list, the same list whose size showTopicSelector
        // checks.
        topicAdapter = new AppointmentListAdapter(this, expertDetail.getSlot07());
        topicAdapter.setOnSelectListener(this);
        topicListView.setAdapter(topicAdapter);

        findViewById(R.id.top_bar_main_chat_rel).setVisibility(View.INVISIBLE);
    }

    /**
     * Stops once the last known page has been requested, and also while a request dialog is still
     * showing, so a scroll cannot start a second load. For example, currentPage 2 and totalPages 3
     * request page 3; after that, currentPage equals totalPages and later calls return at once.
     */
    final void loadComments() {
        if (currentPage >= totalPages && totalPages != -1) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("expert_id", expertId);
        // Pre-incrementing means the first call asks for page 1; onResult rolls the counter back
        // on failure.
        params.put("page", String.valueOf(++currentPage));
        HttpClient.getInstance().request(requestQueue, this, "/meet/commentList", params,
                new CommentListParser());
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    private void requestAppointment() {
        String userToken = PreferenceStore.getString(this, "hjs_user_token");
        progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", userToken);
        params.put("expert_id", expertId);
        HttpClient.getInstance().request(requestQueue, this, "/meet/intent", params,
                new IntroParser());
    }

    private void hideTopicSelector() {
        findViewById(R.id.comment_list_select_top_view).setVisibility(View.GONE);
        bookButton.setEnabled(true);
        bookButton.setBackgroundColor(getResources().getColor(R.color.main_color));
        bookButton.setText("立即预约");
        bookButton.setTextColor(Color.WHITE);
    }

    /**
     * With more than one topic the confirm button starts disabled, and onCommentRequested enables
     * it again. The selected position is set to topicCount, one past the last valid index.
     */
    private void showTopicSelector() {
        int topicCount = expertDetail.getSlot07().size();
        bookButton.setText("确定");
        if (topicCount > 1) {
            bookButton.setEnabled(false);
            bookButton.setBackgroundColor(getResources().getColor(R.color.main_color));
            bookButton.setTextColor(getResources().getColor(R.color.light_red));
        }
        findViewById(R.id.comment_list_select_top_view).setVisibility(View.VISIBLE);
        if (topicAdapter != null) {
            topicAdapter.setSelectedPosition(topicCount);
            topicAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Replaces the literal word name in the layout's tip text with the expert's getSlot13 value
     * and cannot be dismissed by touching outside. The width is 4/5 of SCREEN_WIDTH, using integer
     * division first: 1080 gives 216 × 4 = 864, and 1081 also gives 864.
     */
    private void showToastDialog() {
        toastDialog = new Dialog(this, R.style.DialogTheme);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_expert_detail_toast, null);
        toastDialog.setContentView(dialogView);
        Button button = (Button) dialogView.findViewById(R.id.dialog_little_toast_go_on_btn);
        TextView tipView = (TextView) dialogView.findViewById(R.id.expert_detail_little_toast_tv);
        String tip = tipView.getText().toString();
        String name = expertDetail.getSlot13();
        if (!TextUtils.isEmpty(name)) {
            tipView.setText(tip.replace("name", name));
        }
        button.setOnClickListener(toastButtonListener);
        Window window = toastDialog.getWindow();
        LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        layoutParams.width = ApiConstants.SCREEN_WIDTH / 5 * 4;
        window.setAttributes(layoutParams);
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.show();
    }

    @Override
    public void onCommentRequested(int position) {
        bookButton.setEnabled(true);
        bookButton.setBackgroundColor(getResources().getColor(R.color.main_color));
        bookButton.setTextColor(Color.WHITE);
    }

    /**
     * Every response first dismisses the shared progress dialog.
     */
    @Override
    public void onResult(Object object) {
        dismissProgress();
        if (object instanceof ChapterGroup) {
            ChapterGroup group = (ChapterGroup) object;
            if (group.getResultCode() == 0) {
                commentAdapter.addComments(group.getItems());
                String currentPageText = group.getPage();
                // An empty page value or the literal text null keeps the current counter; any
                // other value must be an integer for parseInt.
                if (!TextUtils.isEmpty(currentPageText) && !"null".equals(currentPageText)) {
                    currentPage = Integer.parseInt(currentPageText);
                }
                String totalPageText = group.getAllPage();
                if (!TextUtils.isEmpty(totalPageText) && !"null".equals(totalPageText)) {
                    totalPages = Integer.parseInt(totalPageText);
                }
            } else {
                // Undoes the pre-increment from loadComments. If this was page 1, the counter
                // returns to 0 and totalPages returns to -1, so paging starts fresh.
                currentPage--;
                if (currentPage == 0) {
                    totalPages = -1;
                }
                Toast.makeText(this, group.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (object instanceof GroupRecord) {
            GroupRecord expert = (GroupRecord) object;
            if (expert.getResultCode() == 0) {
                Intent intent = new Intent(this, DoAppointmentActivity.class);
                fillIntentExtras(intent);
                // Request code 21 identifies this launch to any later activity result.
                startActivityForResult(intent, 21);
            } else {
                showToastDialog();
            }
        }

    }

    /**
     * Booking is allowed only while ShareState.shareInProgress is true; otherwise the button opens
     * the login screen. With the selector hidden, a stored expert_id equal to this expert blocks
     * booking with a toast, and any other value opens the selector; with the selector shown, the
     * press sends the request.
     */
    @Override
    public void onClick(View view) {
        if (view == closeDialogIv || view == topicSelectBgView) {
            hideTopicSelector();
        } else if (view == backIv) {
            this.finish();
        } else if (view == bookButton) {
            if (ShareState.shareInProgress) {
                if (findViewById(R.id.comment_list_select_top_view).getVisibility() != View.VISIBLE) {
                    if (TextUtils.equals(
                            PreferenceStore.getString(this, "expert_id"), expertId)) {
                        ToastUtil.showToast(this, "自己不可以约见自己哦", 0);
                    } else {
                        showTopicSelector();
                    }
                } else {
                    requestAppointment();
                }
            } else {
                ToastUtil.showToast(this, "请先登录", 0);
                Intent intent = new Intent(this, LoginActivity.class);
                this.startActivity(intent);
            }
        }
    }

    /**
     * loadComments runs before setupViews, so its response must arrive after setupViews has
     * created commentAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        expertId = getIntent().getStringExtra("expert_id");
        expertDetail = (CollectionRecord) getIntent().getSerializableExtra("expert_detail_data");
        hasPendingNotifications();
        loadComments();
        setupViews();
    }

}
