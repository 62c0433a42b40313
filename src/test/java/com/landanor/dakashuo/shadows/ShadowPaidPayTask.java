package com.landanor.dakashuo.shadows;

import com.alipay.sdk.app.PayTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Tests only: Alipay answers "paid". Like the real provider, it first tells the server through its
 * pay-notify path, then answers the app with resultStatus 9000.
 */
@Implements(PayTask.class)
public class ShadowPaidPayTask {

	@Implementation
	protected String pay(String orderInfo) throws Exception {
		Matcher m = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(orderInfo);
		m.find();
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.base.url") + "/pay/notify/from/alipay").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("out_trade_no=" + m.group(1) + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
		}
		c.getInputStream().close();
		return "resultStatus={9000};memo={};result={}";
	}
}
