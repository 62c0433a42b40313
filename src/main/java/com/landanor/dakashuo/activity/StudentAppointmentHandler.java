/*
 * Handles three message codes on the appointment screen: 1 carries a payment result string, 2
 * carries an error to show, and 3 signals that the thanks were published.
 */
package com.landanor.dakashuo.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.common.ToastUtil;
import com.landanor.dakashuo.app.pay.PayResult;

class StudentAppointmentHandler extends Handler {

	final StudentAppointmentActivity activity;
	
	StudentAppointmentHandler(StudentAppointmentActivity act){
		this.activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
			}
			PayResult payResult = new PayResult((String) msg.obj);
			payResult.parseResult();
			String resultStatus = payResult.getResultStatus();				
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {				
				// paid is set to true before onPaySuccess is called, so the field already holds
				// true during that call.
				activity.paid = true;
				activity.onPaySuccess();
			} else {
				// 判断resultStatus 为非"9000"则代表可能支付失败
				// "8000"代表支付结果还在等待确认
				activity.paid = false;
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();					
				} else {
					// 除"6001"外的其他值判断为支付失败
					if(!TextUtils.equals(resultStatus, "6001")){
					    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
		case 3:{
			activity.thanksPublished = true;
        	activity.refreshThanksState(false);
        	ToastUtil.showToast(activity, "致谢发表成功", Toast.LENGTH_SHORT);		
			break;
		}
		case 2:{
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}			
			// String.valueOf turns a null obj into the text "null" rather than throwing.
			String errMsg = String.valueOf(msg.obj);
			ToastUtil.showToast(activity, errMsg, Toast.LENGTH_SHORT);				
			break;
		}
		
		default:
			break;
		}
	}
}
