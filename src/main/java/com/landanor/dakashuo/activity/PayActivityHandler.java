/*
 * Receives the payment result string that the pay runnable posts with what 1. It closes any
 * progress dialog and shows a toast chosen from the parsed status.
 */
package com.landanor.dakashuo.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.landanor.dakashuo.app.pay.PayResult;

class PayActivityHandler extends Handler {

	final PayActivity activity;
	
	PayActivityHandler(PayActivity act){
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
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				// 判断resultStatus 为非"9000"则代表可能支付失败
				// "8000"代表支付结果还在等待确认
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
		// Any other message code is ignored.
		default:
			break;
		}
	}	
}
