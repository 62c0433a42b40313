/*
 * Turns a JSON response into a Medal that carries only the top-level result code and message, each
 * copied when present. The two error factories build Medals preset with the network or exception
 * error code and message.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.Medal;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResultParser implements ResponseParser {

	@Override
	public Object parse(String responseInfo) throws JSONException {

		JSONObject jsonObj = new JSONObject(responseInfo);
		Medal item = new Medal();
		if (jsonObj.has("result"))
		{
			// A result that is present but not numeric makes getInt throw JSONException.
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
		Medal item = new  Medal();
		item.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		item.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return item;
	}
	
	@Override
	public Object createCommError() {
		Medal item = new  Medal();
		item.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		item.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return item;
	}	
	
}
