/*
 * Reads only result and msg from a JSON response into a RankedItem. Its two error factories fill a
 * RankedItem from ApiConstants' exception or network code and message, so the caller always
 * receives that one type.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.RankedItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最基本的返回数据类型，只含有result和msg。
 */
public class BaseResultParser2 implements ResponseParser {

	@Override
	public Object parse(String responseString) throws JSONException {
		JSONObject jo = new JSONObject(responseString);
		RankedItem ng = new RankedItem();
		// Each key is checked on its own, so a body with just msg still parses and leaves the
		// result code unset.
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
		RankedItem ng = new RankedItem();
		ng.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		ng.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return ng;
	}

	@Override
	public Object createNoNetworkError() {
		RankedItem ng = new RankedItem();
		ng.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		ng.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return ng;
	}

}
