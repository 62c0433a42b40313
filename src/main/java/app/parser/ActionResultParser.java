/*
 * Turns a JSON response into a SimpleItem that holds only the result code and message. It also
 * builds SimpleItem results for exception and no-network failures from ApiConstants, so every path
 * yields the same type.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.SimpleItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最基本的返回数据类型，只含有result和msg。
 */
public class ActionResultParser implements ResponseParser {

	@Override
	public Object parse(String responseString) throws JSONException {
		JSONObject jo = new JSONObject(responseString);
		SimpleItem ng = new SimpleItem();
		// Both keys are optional. A missing key leaves its field unset instead of failing.
		if(jo.has("result")){
			ng.setResultCode(jo.getInt("result"));
		}
		if(jo.has("msg")){
			ng.setMessage(jo.getString("msg"));
		}
		return ng;
	}

	@Override
	public Object createCommError() {
		SimpleItem ng = new SimpleItem();
		ng.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		ng.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return ng;
	}

	@Override
	public Object createNoNetworkError() {
		SimpleItem ng = new SimpleItem();
		ng.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		ng.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return ng;
	}

}
