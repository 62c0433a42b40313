/*
 * Supplies the shared lifecycle and navigation used by screens in this package. Each instance
 * builds its own Volley RequestQueue and registers in ActivityStack in onCreate, then stops the
 * queue and unregisters in onDestroy. On the back key, onKeyUp asks shouldCloseOnBack, which may
 * open the meet list or the main screen before the activity finishes. Role routing reads stored
 * notification counts, and several methods branch on the concrete subclass with instanceof.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.landanor.dakashuo.R;

import app.chat.ChatManager;
import app.config.ApiConstants;
import app.state.ShareState;
import app.common.ActivityStack;
import app.common.BadgeUtil;
import app.common.EventReporter;
import app.common.ImageUtils;
import app.common.Logger;
import app.common.PreferenceStore;

/**
 * The super activity for all "inner" page.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Created in onCreate and stopped in onDestroy; subclasses pass it to HttpClient requests.
	 */
	public RequestQueue requestQueue;
	/**
	 * Null-checked wherever it is used; onStop dismisses it and showInfoPopWindow may reshow it.
	 */
	PopupWindow infoPopWindow;

	/**
	 * Returns true when the stored expert_new and expert_run counts sum above zero. For example,
	 * "2" and "0" give 2 and true, while two empty values give 0 and false. Values are trimmed
	 * before parsing, and a stored value that is not an integer makes parseInt throw
	 * NumberFormatException to the caller.
	 */
	boolean isExpert() {
		boolean hasNotification = false;
		String numOfExpertNew = PreferenceStore.getString(this,
				"expert_new");
		String numOfExpertRun = PreferenceStore.getString(this,
				"expert_run");
		String numOfUserNew = PreferenceStore.getString(this,
				"user_new");
		int total = 0;
		if (!TextUtils.isEmpty(numOfExpertNew)) {
			int numOfExpertNewInt = Integer.parseInt(numOfExpertNew.trim());
			total = total + numOfExpertNewInt;
		}
		if (!TextUtils.isEmpty(numOfExpertRun)) {
			int numOfExpertRunInt = Integer.parseInt(numOfExpertRun.trim());
			total = total + numOfExpertRunInt;
		}
		// user_new is parsed but not counted: only expert notifications decide the result
		if (!TextUtils.isEmpty(numOfUserNew)) {
			int numOfUserNewInt = Integer.parseInt(numOfUserNew.trim());
		}
		if (total > 0) {
			hasNotification = true;
		}
		return hasNotification;
	}

	/**
	 * Asks ActivityStack to finish activities up to this class, then finishes this instance
	 * itself.
	 */
	public void finishAndRemove() {
		ActivityStack.getInstance().finishActivitiesUntil(this.getClass());
		this.finish();
	}

	public void logTopbarPopWindow() {
		if (this instanceof MainActivity) {
			Logger.debug("BaseActivity" + this.getLocalClassName(),
					"showTopbarPopWindow()");
		}
	}

	public void onRefreshRequested() {
	}

	/**
	 * Routes by isExpert: any pending expert notification opens the expert list, and otherwise the
	 * student list opens.
	 */
	public void openMeetListByRole() {
		boolean state = isExpert();
		if (state) {
			openExpertMeetList();
		} else {
			openStudentMeetList();
		}
	}

	/**
	 * If this screen is already a meet list, it is finished first, so the new list replaces it
	 * instead of stacking. This differs from openStudentMeetList only in the title, the player
	 * extra and the chat nickname role; both use request code 25.
	 */
	public void openExpertMeetList() {
		if (this instanceof ExpertMeetListActivity) {
			this.finish();
		}
		Intent intent = new Intent(this, ExpertMeetListActivity.class);
		intent.putExtra("title", "我收到的预约");
		intent.putExtra("status", "4");
		intent.putExtra("player", "expert");
		ChatManager.getInstance().setNickname(ApiConstants.EXPERT_ROLE);
		startActivityForResult(intent, 25);
	}

	public void openStudentMeetList() {
		if (this instanceof ExpertMeetListActivity) {
			this.finish();
		}
		Intent intent = new Intent(this, ExpertMeetListActivity.class);
		intent.putExtra("title", "我约见的大咖");
		intent.putExtra("status", "4");
		intent.putExtra("player", "student");
		ChatManager.getInstance().setNickname(ApiConstants.STUDENT_ROLE);
		startActivityForResult(intent, 25);
	}

	/**
	 * Returns true after starting a replacement screen, which makes onKeyUp finish this one. An
	 * appointment screen with a notificationDirection or meetId goes back to its meet list. A meet
	 * list or chat list with no MainActivity in ActivityStack opens MainActivity with
	 * will_refresh_new_count set to "true". Every other case returns false and keeps the default
	 * back handling.
	 */
	public boolean shouldCloseOnBack() {
		if (this instanceof ExpertAppointmentActivity) {
			String notificationDirection = ((ExpertAppointmentActivity) this).notificationDirection;
			if (!TextUtils.isEmpty(notificationDirection)) {
				openExpertMeetList();
				return true;
			}
		} else if (this instanceof StudentAppointmentActivity) {
			String meetId = ((StudentAppointmentActivity) this).meetId;
			if (!TextUtils.isEmpty(meetId)) {
				openStudentMeetList();
				return true;
			}
		} else if (this instanceof ExpertMeetListActivity) {
			if (!ActivityStack.getInstance().containsMainActivity()) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("will_refresh_new_count", "true");
				startActivity(intent);
				return true;
			}
		} else if (this instanceof ChatListActivity) {
			if (!ActivityStack.getInstance().containsMainActivity()) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("will_refresh_new_count", "true");
				startActivity(intent);
				return true;
			}
		}
		return false;
	}

	/**
	 * Posts BaseActivityFinishRunnable to run on this thread's looper after 300 ms.
	 */
	public void delayInit() {
		new Handler().postDelayed(new BaseActivityFinishRunnable(this), 300);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When MainActivity has a personal fragment, results go to it first, then to super for the
		// normal fragment dispatch.
		if (this instanceof MainActivity) {
			if (((MainActivity) this).personalFragment != null) {
				((MainActivity) this).personalFragment.handleActivityResult(requestCode, resultCode,
						data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each activity gets its own queue; the push here pairs with finishActivity in onDestroy.
		requestQueue = Volley.newRequestQueue(this);
		ActivityStack.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
		ActivityStack.getInstance().finishActivity(this);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean shouldClose = shouldCloseOnBack();
			if (shouldClose) {
				finish();
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventReporter.onPause(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventReporter.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// While a share is in progress, this sends the current badge count, as a string, to the
		// launcher badge through BadgeUtil before state is saved.
		if (ShareState.shareInProgress) {
			int a = ImageUtils.getBadgeCount(this);
			BadgeUtil.updateXiaomiBadge(this, a + "");
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing here keeps the popup from staying up while the activity is not visible.
		if (infoPopWindow != null) {
			infoPopWindow.dismiss();
		}
	}

	/**
	 * Acts only on a non-null anchor. If a popup already exists and is_user_open_notification
	 * equals 1, it reshows that popup below the anchor and returns. Otherwise it dismisses any old
	 * popup and adds a pre-draw listener given the anchor and that stored value, which runs once
	 * the anchor has been laid out.
	 */
	public void showInfoPopWindow(final View topbar_rightbtn) {
		Logger.debug("BaseActivity" + this.getLocalClassName(),
				"showTopbarPopWindow() 1");
		if (topbar_rightbtn != null) {
			Logger.debug("BaseActivity" + this.getLocalClassName(),
					"showTopbarPopWindow() 2");
			int role = PreferenceStore
					.getInt(this, "is_user_open_notification");

			if (infoPopWindow != null) {
				if (role == 1) {
					View infoView = infoPopWindow.getContentView();
					TextView textView = (TextView) infoView
							.findViewById(R.id.below_top_bar_info_content_tv);
					boolean state = isExpert();
					infoPopWindow.showAsDropDown(topbar_rightbtn);
					return;
				}
				infoPopWindow.dismiss();
			}
			ViewTreeObserver vto = topbar_rightbtn.getViewTreeObserver();
			BaseActivityTopBarTip layoutListener = new BaseActivityTopBarTip(
					this, topbar_rightbtn, role);
			vto.addOnPreDrawListener(layoutListener);
		}
	}
}
