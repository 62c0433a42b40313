/*
 * Personal tab fragment showing the user's avatar, name, meet-count badges and rows leading to
 * meet lists, focused experts, help and the server page. Login state is read from the static
 * ShareState flags: shareInProgress acts as logged in, shareDesc as the name, shareTitle as the
 * avatar URL and shareSuccess as whether both meet rows show. onCreateView binds the views and
 * always starts in the logged-out look. Login and user-info screens are started for results, and
 * handleActivityResult maps their result codes to state refreshes and MainActivity requests.
 */
package com.landanor.dakashuo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AsyncImageLoader;
import app.common.Logger;
import app.common.ToastUtil;
import app.model.Report;
import app.state.ShareState;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.activity.BaseActivity;
import com.landanor.dakashuo.activity.FocusExpertListActivity;
import com.landanor.dakashuo.activity.HelpActivity;
import com.landanor.dakashuo.activity.LoginActivity;
import com.landanor.dakashuo.activity.MainActivity;
import com.landanor.dakashuo.activity.UserInfoActivity;

public class MainPersonalFragment extends Fragment implements View.OnClickListener {

    private static final int DEFAULT_COUNT = 10;

    private static final String TAG = "MainPersonalFragment";

    private ImageView iconImage;

    /**
     * Recycled and set to null in onDestroy when present.
     */
    private Bitmap avatarBitmap;

    private TextView nameText;

    /**
     * Badge holding the sum of the report's footer and header counts; it is hidden when that sum
     * is 0.
     */
    private TextView expertMeetCountText;

    /**
     * Badge holding the report's signature text; it is hidden when the text is empty, "null" or
     * "0".
     */
    private TextView stuMeetCountText;

    private TextView clickLoginText;

    private View loginLayout;

    /**
     * Container of both meet rows; it is gone while logged out.
     */
    private View topItemLayout;

    private View meetMeStuLayout;

    private View meetExpertLayout;

    private View wantMeetLayout;

    private View helpLayout;

    /**
     * Divider that shows only when both meet rows show.
     */
    private View middleDashLine;

    /**
     * Binds every view by id; it must run before initListeners and the update methods, which use
     * these fields without null checks (only setUserName checks).
     */
    private void initViews(View v) {
        loginLayout = v.findViewById(R.id.personal_fragment_user_about_login_ll);
        clickLoginText = (TextView) v.findViewById(R.id.personal_click_login_tv);
        iconImage = (ImageView) v.findViewById(R.id.main_personal_icon_iv);
        nameText = (TextView) v.findViewById(R.id.main_personal_name_tv);
        meetMeStuLayout = v.findViewById(R.id.main_personl_meet_me_stu_ll);
        meetExpertLayout = v.findViewById(R.id.main_personal_i_meet_expert_ll);
        wantMeetLayout = v.findViewById(R.id.main_personl_i_want_meet_ll);
        helpLayout = v.findViewById(R.id.main_personl_help_ll);
        expertMeetCountText = (TextView) v.findViewById(R.id.main_personl_expert_meet_count);
        topItemLayout = v.findViewById(R.id.main_personal_top_item_ll);
        stuMeetCountText = (TextView) v.findViewById(R.id.main_personl_stu_meet_count);
        middleDashLine = v.findViewById(R.id.main_personal_middle_dashline_tv);
        // The server row is not kept in a field and gets its own listener, so this fragment's
        // onClick never sees it.
        v.findViewById(R.id.server_ll).setOnClickListener(new MainPersonalServerClickListener(this));
    }

    /**
     * Routes clicks on the seven stored views to onClick, which tells them apart by identity.
     */
    private void initListeners() {
        loginLayout.setOnClickListener(this);
        iconImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        meetMeStuLayout.setOnClickListener(this);
        meetExpertLayout.setOnClickListener(this);
        wantMeetLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        // 未登录的清空，使用默认头像
        iconImage.setImageResource(R.drawable.main_personal_unlogin);
        // Every new view therefore starts logged out until a login result or refreshUserState
        // switches it.
        updateLoginState(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_personal_fragment, container, false);
        // Renders the root in a hardware layer; the NewApi lint warning for this call is
        // suppressed on the method.
        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        initViews(v);
        initListeners();
        return v;
    }

    /**
     * Shows both meet rows and the divider between them; refreshUserState picks this when
     * shareSuccess is set.
     */
    public void showAllMeetItems() {
        topItemLayout.setVisibility(View.VISIBLE);
        meetExpertLayout.setVisibility(View.VISIBLE);
        meetMeStuLayout.setVisibility(View.VISIBLE);
        middleDashLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onactivity_result:" + requestCode + "|" + resultCode);
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The expert badge adds footer and header, each skipped when it is null, empty, the text
     * "null" or "0" after trimming; footer "3" and header " 2 " show 5, while footer "0" and
     * header "null" hide it. Other text goes to Integer.parseInt, so non-numeric text throws
     * NumberFormatException.
     */
    public void updateMeetCounts(Report report) {
        String footer = report.getFooter();
        String header = report.getHeader();
        String signature = report.getSignature();
        int expertMeeCount = 0;
        if (!"null".equals(footer) && !TextUtils.isEmpty(footer) && !TextUtils.equals("0", footer.trim())) {
            expertMeeCount += Integer.parseInt(footer.trim());
        }
        if (!"null".equals(header) && !TextUtils.isEmpty(header) && !TextUtils.equals("0", header.trim())) {
            expertMeeCount += Integer.parseInt(header.trim());
        }
        if (expertMeeCount == 0) {
            expertMeetCountText.setVisibility(View.INVISIBLE);
        } else {
            expertMeetCountText.setVisibility(View.VISIBLE);
            expertMeetCountText.setText(String.valueOf(expertMeeCount));
        }
        // The signature is shown untrimmed and unparsed, so any text other than empty, "null" or a
        // trimmed "0" appears exactly as given.
        if ("null".equals(signature) || TextUtils.isEmpty(signature) || TextUtils.equals("0", signature.trim())) {
            stuMeetCountText.setVisibility(View.INVISIBLE);
        } else {
            stuMeetCountText.setVisibility(View.VISIBLE);
            stuMeetCountText.setText(signature);
        }
    }

    /**
     * Logged out hides the meet container, shows the login prompt and resets the avatar; logged in
     * only hides the prompt and leaves the meet rows to showAllMeetItems or showPartialMeetItems.
     */
    public void updateLoginState(boolean loggedIn) {
        if (!loggedIn) {
            topItemLayout.setVisibility(View.GONE);
            clickLoginText.setVisibility(View.VISIBLE);
            iconImage.setImageResource(R.drawable.main_personal_unlogin);
        } else {
            clickLoginText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the meet-expert row and hides the other row and the divider; refreshUserState
     * picks this when shareSuccess is false.
     */
    public void showPartialMeetItems() {
        topItemLayout.setVisibility(View.VISIBLE);
        meetMeStuLayout.setVisibility(View.GONE);
        meetExpertLayout.setVisibility(View.VISIBLE);
        middleDashLine.setVisibility(View.GONE);
    }

    /**
     * Dispatches on resultCode alone, never reading requestCode or data: 16 switches to logged in,
     * 17 to logged out, 26 only logs, 32 asks MainActivity to reload user info, and any other code
     * does nothing.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 16) {
            updateLoginState(true);
            // refreshUserState re-reads ShareState, so if shareInProgress is still false it puts
            // the screen back into the logged-out look. The meet count is then requested again and
            // MainActivity's new-meet counter is reset to 0.
            refreshUserState();
            ((MainActivity) getActivity()).requestMeetCount(false);
            ((MainActivity) getActivity()).newMeetCount = 0;
        } else if (resultCode == 17) {
            updateLoginState(false);
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.main_personal_unlogin));
            // Because shareInProgress is false here, setUserName shows its fixed not-logged-in
            // text instead of this argument.
            setUserName("点击登录");
        } else if (resultCode == 26) {
            Logger.debug("MainPersonalFragment", "request new meet count");
        } else if (resultCode == 32) {
            ((MainActivity) getActivity()).requestUserInfo();
        }
    }

    /**
     * Shows the given name only while ShareState.shareInProgress is set, otherwise a fixed
     * not-logged-in text; it does nothing before onCreateView has bound nameText.
     */
    public void setUserName(String name) {
        if (nameText != null) {
            if (!ShareState.shareInProgress) {
                nameText.setText("您还没有登录");
            } else {
                nameText.setText(name);
            }
        }
    }

    /**
     * When shareInProgress is set, it fills the name and avatar from ShareState and picks the full
     * or partial meet rows by shareSuccess.
     */
    public void refreshUserState() {
        if (ShareState.shareInProgress) {
            clickLoginText.setVisibility(View.INVISIBLE);
            setUserName(ShareState.shareDesc);
            loadIcon(ShareState.shareTitle);
            if (ShareState.shareSuccess) {
                showAllMeetItems();
            } else {
                showPartialMeetItems();
            }
        }
        // Runs in both cases, so a logged-out state also hides the meet container and restores the
        // default avatar.
        updateLoginState(ShareState.shareInProgress);
    }

    /**
     * Loads the avatar asynchronously into iconImage, using the logged-out image as the fallback
     * resource.
     */
    public void loadIcon(final String avatarURL) {
        AsyncImageLoader.display(iconImage, avatarURL, R.drawable.main_personal_unlogin, true, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After recycle the bitmap can no longer be drawn, so the reference is cleared.
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Avatar and login row open LoginActivity with request 15 when logged out, or
        // UserInfoActivity with request 14 and the from_personal extra when logged in; both
        // answers arrive through onActivityResult.
        if (view == iconImage || view == loginLayout) {
            if (!ShareState.shareInProgress) {
                // 未登录,登录,并且在登录界面等待响应
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 15);
            } else {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("from_personal", "yes");
                startActivityForResult(intent, 14);
            }
        } else if (view == nameText) {
            if (!ShareState.shareInProgress) {
                // 登录
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 15);
            }
        } else if (view == meetMeStuLayout) {
            ((BaseActivity) getActivity()).openExpertMeetList();
        } else if (view == meetExpertLayout) {
            ((BaseActivity) getActivity()).openStudentMeetList();
        } else if (view == wantMeetLayout) {
            // Unlike the two meet rows, the want-meet row requires login: without it the user gets
            // a toast and LoginActivity instead of the focused expert list.
            if (!ShareState.shareInProgress) {
                // 未登录，则先登录
                ToastUtil.showToast(getActivity(), "请先登录", 0);
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 15);
            } else {
                Intent intent = new Intent(getActivity(), FocusExpertListActivity.class);
                startActivity(intent);
            }
        } else if (view == helpLayout) {
            // Help opens with no login check and no result expected.
            Intent intent = new Intent(getActivity(), HelpActivity.class);
            startActivity(intent);
        }

    }
}
