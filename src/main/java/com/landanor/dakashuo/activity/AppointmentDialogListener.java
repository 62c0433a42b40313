/*
 * Click handler shared by the buttons of two DoAppointmentActivity dialogs, told apart by view id.
 * Both success-dialog buttons call ActivityStack's finishAppointmentAndFocusActivities, dismiss
 * the success dialog, set a result code, broadcast an action string and finish. The big-amount
 * dialog's confirm button dismisses it and calls submitAfterCheck, while cancel only dismisses it.
 */
package com.landanor.dakashuo.activity;

import android.view.View;

import com.landanor.dakashuo.R;

import app.common.ActivityStack;

class AppointmentDialogListener implements View.OnClickListener {
    final DoAppointmentActivity activity;

    AppointmentDialogListener(DoAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.dialog_request_success_had_know_btn){
            ActivityStack.getInstance().finishAppointmentAndFocusActivities();
            activity.success.dismiss();
            activity.setResult(22);
            activity.sendBroadcastAction(activity.getString(R.string.DO_REQUEST));
            activity.finish();
        }else if(v.getId() == R.id.see_more_btn){
            ActivityStack.getInstance().finishAppointmentAndFocusActivities();
            activity.success.dismiss();
            activity.setResult(39);

            activity.sendBroadcastAction(activity.getString(R.string.DOM_REQUEST));
            activity.finish();
        }else if(v.getId() == R.id.dialog_big_money_toast_confirm_btn){
            activity.bigMoney.dismiss();
            activity.submitAfterCheck();
        }else if(v.getId() == R.id.dialog_big_money_toast_cancel_btn){
            activity.bigMoney.dismiss();
        }
    }
}
