/*
 * Reads only result and msg from a JSON response into a Mark and ignores any other keys. The two
 * error factories fill a Mark with the local exception or no-network code and message instead.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.Mark;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResultParser implements ResponseParser{

	@Override
	public Object createCommError() {
		Mark response = new Mark();
		response.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		response.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return response;
	}

	@Override
	public Object parse(String respose) throws JSONException {
		JSONObject jsonObject  = new JSONObject(respose);
		Mark response = new Mark();
		// A missing result key leaves Mark's default code in place.
		if (jsonObject.has("result")) {
			response.setResultCode(jsonObject.getInt("result"));
		}
		if (jsonObject.has("msg")) {
			response.setMessage(jsonObject.getString("msg"));
		}
		return response;
	}

	@Override
	public Object createNoNetworkError() {
		Mark response = new Mark();
		response.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		response.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return response;
	}
}
