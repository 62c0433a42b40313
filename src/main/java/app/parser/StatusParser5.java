/*
 * Parses a JSON response into a Note with the top-level result code and message, plus data.status
 * as the Note's text when both data and status exist. The error factories return Notes preset with
 * the network or exception code and message.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.Note;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusParser5 implements ResponseParser {

	@Override
	public Object parse(String obj) throws JSONException {

		JSONObject jsonObj = new JSONObject(obj);
		Note item = new Note();
		if (jsonObj.has("result"))
		{
			item.setResultCode(jsonObj.getInt("result"));
		}

		if (jsonObj.has("msg"))
		{
			item.setMessage(jsonObj.getString("msg"));
		}

		if (jsonObj.has("data"))
		{
			// When data is present it must be an object; otherwise getJSONObject throws
			// JSONException.
			JSONObject dataObj = jsonObj.getJSONObject("data");
			if (dataObj.has("status"))
			{
				item.setText(dataObj.getString("status"));
			}
		}

		return item;
	}

	@Override
	public Object createNoNetworkError() {
		Note item = new  Note();
		item.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		item.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return item;
	}
	
	@Override
	public Object createCommError() {
		Note item = new  Note();
		item.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		item.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return item;
	}	
	
}
