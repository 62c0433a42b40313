/*
 * Routes a launch that carries notification extras, or else shows a timed splash screen. onCreate
 * first checks the notification extras. When another activity is already on the stack, it opens
 * the chat list or an appointment screen and finishes without showing the splash. Otherwise it
 * inflates the splash layout, stores the screen size in ApiConstants and sends a version check
 * whose answer sets ApiConstants.IS_FORCED_UPDATE in onResult. It then posts a SplashStartRunnable
 * on handler h after 2000 ms. onDestroy clears that handler so the runnable cannot fire after the
 * activity is gone.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.application.HjsApplication;
import app.common.ActivityStack;
import app.common.PreferenceStore;
import app.config.ApiConstants;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.TitledIndex;
import app.parser.StatusParser4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashActivity extends BaseActivity implements ResponseCallback {

    /**
     * Four-page guide pager; assigned only in initViews.
     */
    ViewPager viewPager;

    private GestureDetector mGestureDetector;
    /**
     * Carries the delayed start runnable; onDestroy removes everything queued on it.
     */
    private Handler h = new Handler();
    /**
     * Preference key read through PreferenceStore.getInt in onCreate.
     */
    private final String firstLaunchKey = "not_first_launch_app";

    /**
     * Guide pages, indexed by pager position; PageAdapter hands out these exact views, so its
     * fixed count of 4 must match this list's size.
     */
    private List<View> mImageViews = new ArrayList<>();
    /**
     * Page indicator dots, filled in the same order as the pages so dot i belongs to page i.
     */
    ArrayList<View> mDotViews = new ArrayList<View>();

    /**
     * FIT_XY stretches the drawable to fill the page and ignores its aspect ratio.
     */
    private ImageView createImageView(int resource) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(resource);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * Direction "2" opens the expert screen and "1" the student screen; each first finishes any
     * open appointment activities so only the new one remains. Any other value starts nothing, but
     * the splash still finishes.
     */
    void openAppointment(String notificationDirection, String meetId) {
        Intent intent = null;
        if (TextUtils.equals(notificationDirection, "2")) { // 专家
            intent = new Intent(this, ExpertAppointmentActivity.class);
            intent.putExtra("notification_direction", notificationDirection);
            ActivityStack.getInstance().finishAppointmentActivities();
        } else if (TextUtils.equals(notificationDirection, "1")) { // 学生
            intent = new Intent(this, StudentAppointmentActivity.class);
            intent.putExtra("notification_direction", notificationDirection);
            ActivityStack.getInstance().finishAppointmentActivities();
        }
        if (intent != null) {
            intent.putExtra("meet_id", meetId);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Returns true only when it has started another screen, and only if some activity besides the
     * splash is already on the stack. A type of "3" wins over the direction: type "3" with
     * direction "1" opens the chat list, not the student screen.
     */
    private boolean hasPendingNotifications() {
        Intent currentIntent = getIntent();
        final String notificationDirection = currentIntent.getStringExtra("notification_direction");
        final String meetId = currentIntent.getStringExtra("meet_id");

        final String notificationType = currentIntent.getStringExtra("notification_type");
        if (ActivityStack.getInstance().hasActivityOtherThanSplash()) {
            if (!TextUtils.isEmpty(notificationType) && notificationType.equals("3")) { // 新消息
                openChatList();
                return true;
            } else if (!TextUtils.isEmpty(notificationDirection)) { // 其他事件
                openAppointment(notificationDirection, meetId);
                return true;
            }
        }

        return false;
    }

    /**
     * If no activity other than main is open, MainActivity starts first with to_chat_list_flag, so
     * the chat list opens above it. Existing chat and chat-list activities are finished before the
     * new ChatListActivity starts, which keeps only one of each.
     */
    final void openChatList() {
        if(!ActivityStack.getInstance().hasActivityOtherThanMain()){
            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
            mainIntent.putExtra("to_chat_list_flag", "yes");
            startActivity(mainIntent);
        }
        ActivityStack.getInstance().finishChatActivities();
        ActivityStack.getInstance().finishChatListActivities();
        Intent intent = new Intent(SplashActivity.this, ChatListActivity.class);
        startActivity(intent);
        finish();
    }

    final void openMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Dot 0 is marked focused to match page 0. The page-change and fling listeners both receive
     * this activity.
     */
    @SuppressWarnings("deprecation")
    private void initViews() {
        findViewById(R.id.splash_activity_rel).setVisibility(View.VISIBLE);
        viewPager = (ViewPager) findViewById(R.id.splash_route_vp);
        mDotViews.add(findViewById(R.id.dot_1));
        mDotViews.add(findViewById(R.id.dot_2));
        mDotViews.add(findViewById(R.id.dot_3));
        mDotViews.add(findViewById(R.id.dot_4));
        mImageViews.add(createImageView(R.drawable.ic_launcher));
        mImageViews.add(createImageView(R.drawable.main_personl_help));
        mImageViews.add(createImageView(R.drawable.about_us_right_arr));
        mImageViews.add(createImageView(R.drawable.expert_detail_topic_bg));
        PageAdapter adapter = new PageAdapter();
        viewPager.setAdapter(adapter);
        mDotViews.get(0).setBackgroundResource(R.drawable.dot_focused);
        viewPager.setOnPageChangeListener(new SplashPageChangeListener(this));
        mGestureDetector = new GestureDetector(this, new SplashFlingGestureListener(this));
    }

    /**
     * The screen size is kept in ApiConstants as it stands: width in SCREEN_WIDTH, height in
     * SCREEN_HEIGHT, both in pixels.
     */
    private void initDisplayMetrics() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 宽度（PX）
        int height = metric.heightPixels; // 高度（PX）
        ApiConstants.SCREEN_WIDTH = width;
        ApiConstants.SCREEN_HEIGHT = height;
    }

    private void checkVersion() {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", ((HjsApplication) getApplicationContext()).getVersionName());
        String url = "/meet/checkVersion";
        // The answer reaches onResult through the ResponseCallback interface; StatusParser4 is
        // expected to yield a TitledIndex.
        HttpClient.getInstance().request(requestQueue, this, url, params, new StatusParser4());
    }

    @Override
    public void onResult(Object obj) {
        // Only a resultCode of 0 changes IS_FORCED_UPDATE. A title of "2" sets it true and any
        // other title, null included, sets it false. A non-zero code leaves the old value.
        if (obj instanceof TitledIndex) {
            TitledIndex titledIndex = (TitledIndex) obj;
            if (titledIndex.getResultCode() == 0) {
                if (TextUtils.equals(titledIndex.getTitle(), "2")) {
                    ApiConstants.IS_FORCED_UPDATE = true;
                } else {
                    ApiConstants.IS_FORCED_UPDATE = false;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // mGestureDetector stays null until initViews runs. When it consumes a touch (for example,
        // a fling), the event never reaches child views or the pager.
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on h, including the delayed
        // start runnable.
        h.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceStore.putInt2(this, "is_user_open_notification", 1);

        // A routed notification skips the splash entirely; no content view is set in that case.
        if (!hasPendingNotifications()) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_splash, null);
            initDisplayMetrics();
            // Only a screen of exactly 1080 by 1800 pixels gets the alternate background.
            if (ApiConstants.SCREEN_WIDTH == 1080 && ApiConstants.SCREEN_HEIGHT == 1800) {
                view.setBackgroundResource(R.drawable.meizu_splash_img);
            }
            // The request is sent before the view is shown, and its answer arrives later through
            // onResult.
            checkVersion(); // 检查服务器是否发布最新的版本
            setContentView(view);
            PreferenceStore.getInt(SplashActivity.this, firstLaunchKey);
            // versionCode stays 0 if the package lookup throws.
            int versionCode = 0;
            try {
                versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Hides the guide section so only the splash background shows during the 2000 ms
            // delay.
            findViewById(R.id.splash_activity_rel).setVisibility(View.GONE);
            h.postDelayed(new SplashStartRunnable(this), 2000);
        }
    }

    /**
     * Serves the prebuilt views in mImageViews. instantiateItem returns the view itself as the
     * page key, so isViewFromObject can compare by identity.
     */
    private class PageAdapter extends PagerAdapter {

        public PageAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(mImageViews.get(position));
            return mImageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(mImageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
