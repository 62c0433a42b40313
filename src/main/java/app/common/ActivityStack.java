/*
 * Keeps a process-wide record of open activities in a static stack, filled by pushActivity and
 * read from the top (the most recent push) to close screens in bulk. The finish helpers call
 * Activity.finish and drop the entry through finishActivity. Some pop from the top until a
 * condition holds; others scan from the top down for given activity types. The stack is created
 * only on the first push, so pushActivity must run before the methods that index it directly;
 * getTopActivity and peekTopActivity instead return null when nothing is there.
 */
package app.common;

import android.app.Activity;
import android.widget.RadioButton;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.activity.ChatListActivity;
import com.landanor.dakashuo.activity.ChatMessateActivity;
import com.landanor.dakashuo.activity.ExpertAppointmentActivity;
import com.landanor.dakashuo.activity.ExpertMeetListActivity;
import com.landanor.dakashuo.activity.FindExpertActivity;
import com.landanor.dakashuo.activity.FocusExpertListActivity;
import com.landanor.dakashuo.activity.MainActivity;
import com.landanor.dakashuo.activity.SplashActivity;
import com.landanor.dakashuo.activity.StudentAppointmentActivity;

import java.util.Stack;

public class ActivityStack {
    /**
     * Single instance made lazily by getInstance; the stack below is static, so it is shared
     * regardless of this field.
     */
    private static ActivityStack instance;
    private static Stack<Activity> activityStack;

    private ActivityStack() {
    }

    /**
     * Checks for null twice, the second time while holding the class lock, so two threads racing
     * on the first call create only one object.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * Finishes the activity and removes its first matching entry; null is ignored. The loops in
     * this class rely on the stack shrinking by one on each call.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    /**
     * Pops from the top until the top activity's exact class equals cls; subclasses do not match.
     * With stack [Main, A, B] and cls Main, B and then A are finished and Main stays. If no entry
     * has that class, every activity is finished and the loop ends when the top is null.
     */
    public void finishActivitiesUntil(Class cls) {
        while(true) {
            Activity activity = this.getTopActivity();
            if(activity != null && !activity.getClass().equals(cls)) {
                finishActivity(activity);
                continue;
            }

            return;
        }
    }

    /**
     * Creates the shared stack on first use, then appends to the top; duplicates and null are
     * stored as given.
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * Scans from the bottom and returns true as soon as a non-Splash activity is met; a null entry
     * stops the scan. [Splash] gives false, and [Splash, Main] gives true at index 1.
     */
    public boolean hasActivityOtherThanSplash() {
        boolean b = false;

        if (activityStack == null || activityStack.size() == 0) {
            return b;
        }

        int size = 0;
        for (int i = 0; i < activityStack.size(); i++) {
            Activity act = activityStack.get(i);
            if (act == null) {
                break;
            }

            if (!(act instanceof SplashActivity)) {
                size += 1;
            }

            if (size > 0) {
                break;
            }
        }
        if (size > 0) {
            b = true;
        }

        return b;
    }

    /**
     * Same scan as hasActivityOtherThanSplash with MainActivity as the type to skip: [Main, Chat]
     * returns true, [Main] returns false.
     */
    public boolean hasActivityOtherThanMain() {
        boolean b = false;

        if (activityStack == null || activityStack.size() == 0) {
            return b;
        }

        int size = 0;
        for (int i = 0; i < activityStack.size(); i++) {
            Activity act = activityStack.get(i);
            if (act == null) {
                break;
            }

            if (!(act instanceof MainActivity)) {
                size += 1;
            }

            if (size > 0) {
                break;
            }
        }
        if (size > 0) {
            b = true;
        }

        return b;
    }

    /**
     * Returns the last pushed activity, or null when lastElement throws because the stack is empty
     * or not yet created. The pop loops below rely on this null to stop.
     */
    public Activity getTopActivity() {
        Activity activity = null;
        try {
            activity = activityStack.lastElement();
        } catch (Exception e) {
        }

        return activity;
    }

    /**
     * Walks indices from top to bottom so that removing the entry at i leaves the lower indices
     * unchanged and none are skipped.
     */
    public void finishAppointmentActivities() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity instanceof ExpertAppointmentActivity) {
                this.finishActivity(activity);
            } else if (activity instanceof StudentAppointmentActivity) {
                this.finishActivity(activity);
            } else if (activity instanceof ExpertMeetListActivity) {
                this.finishActivity(activity);
            }
        }
    }

    public void finishAppointmentAndFocusActivities() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity instanceof ExpertAppointmentActivity) {
                this.finishActivity(activity);
            } else if (activity instanceof StudentAppointmentActivity) {
                this.finishActivity(activity);
            } else if (activity instanceof ExpertMeetListActivity) {
                this.finishActivity(activity);
            } else if (activity instanceof FocusExpertListActivity) {
                this.finishActivity(activity);
            } else if (activity instanceof FindExpertActivity) {
                this.finishActivity(activity);
            }
        }
    }

    public void finishChatListActivities() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity instanceof ChatListActivity) {
                this.finishActivity(activity);
            }
        }
    }

    public void finishChatActivities() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity instanceof ChatMessateActivity) {
                this.finishActivity(activity);
            }
        }
    }

    public void finishExpertMeetListActivities() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity instanceof ExpertMeetListActivity) {
                this.finishActivity(activity);
            }
        }
    }

    /**
     * Matches by instanceof, so subclasses of MainActivity also count.
     */
    public boolean containsMainActivity() {
        boolean isExist = false;

        for (int i = 0; i < activityStack.size(); i++) {
            Activity act = activityStack.get(i);
            if (act instanceof MainActivity) {
                isExist = true;
                break;
            }
        }

        return isExist;
    }

    public Activity peekTopActivity() {
        if (activityStack == null || activityStack.size() == 0) {
            return null;
        }

        Activity activity = activityStack.get(activityStack
                .size() - 1);

        return activity;
    }

    public void finishAllActivities() {
        while(true) {
            Activity activity = this.getTopActivity();
            if(activity == null) {
                return;
            }

            finishActivity(activity);
        }
    }

    /**
     * Pops until a MainActivity is on top, then clicks its radio_button0; if none is found, the
     * stack is emptied and nothing is clicked.
     */
    public void returnToMainActivity() {
        do {
            Activity activity = this.getTopActivity();
            if(activity instanceof MainActivity) {
                RadioButton startBtn = (RadioButton) activity.findViewById(R.id
                        .radio_button0);
                startBtn.performClick();
                return;
            }

            if(activity == null) {
                return;
            }

            finishActivity(activity);
        } while (true);
    }

    /**
     * Does the same steps as finishAllActivities.
     */
    public void clearActivityStack() {
        while(true) {
            Activity activity = this.getTopActivity();
            if(activity == null) {
                return;
            }

            finishActivity(activity);
        }
    }
}
