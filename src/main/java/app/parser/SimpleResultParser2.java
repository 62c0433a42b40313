/*
 * Reads only the top-level result and msg of a JSON reply into an ImageRecord. It also returns
 * ImageRecords for the no-network and exception cases, built from the ApiConstants codes and
 * messages. The class has no fields, so one instance can be reused.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.ImageRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResultParser2 implements ResponseParser {

	@Override
	public Object parse(String resultText) throws JSONException {
		// Text that is not a JSON object makes this constructor throw JSONException, which parse
		// passes on to its caller.
		JSONObject obj = new JSONObject(resultText);
		ImageRecord ret = new ImageRecord();
		if(obj.has("result")){
			ret.setResultCode(obj.getInt("result"));
		}
		if(obj.has("msg")){
			ret.setMessage(obj.getString("msg"));
		}
		return ret;
	}

	@Override
	public Object createNoNetworkError() {
		ImageRecord error = new ImageRecord();
		error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		
		return error;
	}

	@Override
	public Object createCommError() {
		ImageRecord error = new ImageRecord();
		error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		
		return error;
	}

}
