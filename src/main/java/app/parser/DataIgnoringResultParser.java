/*
 * Reads only the top-level result and msg of a JSON reply into a ThemeRecord. It also supplies
 * ThemeRecord objects for network and exception failures, using the ApiConstants codes and
 * messages. The class holds no state.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.ThemeRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class DataIgnoringResultParser implements ResponseParser {

	@Override
	public Object parse(String resultText) throws JSONException {
		// Text that is not a JSON object makes this constructor throw JSONException out of parse,
		// and no fallback record is produced here.
		JSONObject obj = new JSONObject(resultText);
		ThemeRecord ret = new ThemeRecord();
		if(obj.has("result")){
			ret.setResultCode(obj.getInt("result"));
		}
		if(obj.has("msg")){
			ret.setMessage(obj.getString("msg"));
		}
		if(obj.has("data")){
		}
		return ret;
	}

	@Override
	public Object createNoNetworkError() {
		ThemeRecord error = new ThemeRecord();
		error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		
		return error;
	}

	@Override
	public Object createCommError() {
		ThemeRecord error = new ThemeRecord();
		error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		
		return error;
	}

}
