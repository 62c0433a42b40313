/*
 * Runs the blocking Alipay PayTask.pay call with the order string. It posts the raw result to the
 * activity's payHandler as message 1, which the payment branch there reads.
 */
package com.landanor.dakashuo.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class StudentAppointmentPayRunnable implements Runnable {

	final StudentAppointmentActivity activity;
	private final String payInfo;
	
	StudentAppointmentPayRunnable(StudentAppointmentActivity act, String payInfo){
		this.activity = act;
		this.payInfo = payInfo;
	}
	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(payInfo);
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.payHandler.sendMessage(msg);
	}


}
