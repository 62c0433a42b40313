/*
 * Turns a JSON response into a Badge that carries only the top-level result code and message, each
 * copied when present. The two error factories build Badges preset with ApiConstants' network or
 * exception error code and message.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.Badge;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionResultParser2 implements ResponseParser {

	@Override
	public Object parse(String responseInfo) throws JSONException {

		// Input that is not a JSON object makes this constructor throw JSONException, which
		// propagates to the caller.
		JSONObject jsonObj = new JSONObject(responseInfo);
		Badge item = new Badge();
		if (jsonObj.has("result"))
		{
			item.setResultCode(jsonObj.getInt("result"));
		}

		if (jsonObj.has("msg"))
		{
			item.setMessage(jsonObj.getString("msg"));
		}

		return item;
	}

	@Override
	public Object createNoNetworkError() {
		Badge item = new  Badge();
		item.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		item.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return item;
	}
	
	@Override
	public Object createCommError() {
		Badge item = new  Badge();
		item.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		item.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return item;
	}	
	
}
