/*
 * Parses a JSON reply into a TitledIndex. Result and msg come from the top level, and the status
 * value inside the nested data object is stored as the title. The two error factories return
 * TitledIndex objects carrying the ApiConstants network or exception code and message.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.TitledIndex;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusParser4 implements ResponseParser {

	@Override
	public Object parse(String resultText) throws JSONException {
		JSONObject obj = new JSONObject(resultText);
		TitledIndex ret = new TitledIndex();
		if(obj.has("result")){
			ret.setResultCode(obj.getInt("result"));
		}
		if(obj.has("msg")){
			ret.setMessage(obj.getString("msg"));
		}
		if(obj.has("data")){
			// data must be a JSON object. If it is absent, the title stays unset, and any other
			// type makes getJSONObject throw.
			JSONObject data = obj.getJSONObject("data");
			if(data.has("status")){
				ret.setTitle(data.getString("status"));
			}
		}
		return ret;
	}

	@Override
	public Object createNoNetworkError() {
		TitledIndex error = new TitledIndex();
		error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		
		return error;
	}

	@Override
	public Object createCommError() {
		TitledIndex error = new TitledIndex();
		error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		
		return error;
	}

}
