/*
 * Click listener that closes its dialog and then calls onDialogDismissed on the owning
 * StudentAppointmentActivity, so the activity reacts only after the dialog is gone.
 */
package app.common;

import android.app.Dialog;
import android.view.View;

import com.landanor.dakashuo.activity.StudentAppointmentActivity;

class DismissAndRefreshListener implements View.OnClickListener {
    private final Dialog dialog;
    private final StudentAppointmentActivity activity;

    DismissAndRefreshListener(Dialog dialog,StudentAppointmentActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.onDialogDismissed();
    }
}
