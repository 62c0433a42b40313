/*
 * Runs the blocking Alipay PayTask.pay call with the prepared order string. It forwards the raw
 * result string to the activity's handler as message 1.
 */
package com.landanor.dakashuo.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayActivityPayRunnable implements Runnable {

	final PayActivity activity;
	private final String payInfo;
	
	PayActivityPayRunnable(PayActivity act, String payInfo){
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
		activity.handler.sendMessage(msg);
	}


}
