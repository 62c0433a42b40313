/*
 * Stand-in for the Alipay SDK's PayTask: a billing stand-in with no payment provider behind it.
 * pay() never takes money and always answers "not paid" (resultStatus 4000, payment failed), in
 * Alipay's resultStatus={..};memo={..};result={..} format. Tests that need "paid" shadow this
 * class with Robolectric; there is deliberately no way to change the answer here.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocking in the real SDK (call it off the main thread); returns at once here. */
    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
