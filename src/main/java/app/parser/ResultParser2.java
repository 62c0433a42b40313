/*
 * Turns a JSON response into a Token that holds only the top-level result code and message, each
 * copied when present. The two error factories return Tokens preset with the network or exception
 * code and message.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.Token;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser2 implements ResponseParser {

	@Override
	public Object parse(String obj) throws JSONException {

		// Input that is not a JSON object throws JSONException here, before any Token is created.
		JSONObject jsonObj = new JSONObject(obj);
		Token item = new Token();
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
		Token item = new  Token();
		item.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		item.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return item;
	}
	
	@Override
	public Object createCommError() {
		Token item = new  Token();
		item.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		item.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return item;
	}
	
}
