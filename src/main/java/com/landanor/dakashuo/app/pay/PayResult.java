/*
 * Parses the semicolon-separated result string of an Alipay payment into its resultStatus, memo
 * and result parts. parseResult must run before the getters, which return null until then; a part
 * missing from the string also stays null.
 */
package com.landanor.dakashuo.app.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果解析：resultStatus={...};memo={...};result={...}
 */
public class PayResult {
	private String rawResult;
	private String resultStatus;
	private String memo;
	private String result;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	/**
	 * 解析原始结果串，取出 resultStatus、memo、result 三项
	 */
	public void parseResult() {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			}
			// "result={" does not match a resultStatus part, because the character after "result"
			// there is "S", not "=".
			if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			}
			if (resultParam.startsWith("memo={")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		// The value runs from after the prefix to the last "}", so "memo={ok}" gives substring(6,
		// 8), which is "ok". With no "}" at all, end is -1 and "" comes back.
		int end = content.lastIndexOf("}");
		if (start < 0 || end < start + prefix.length()) {
			return "";
		}
		return content.substring(start + prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
