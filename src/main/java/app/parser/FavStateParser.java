/*
 * Parses a JSON reply into a CommentRecord. Result and msg come from the top level, and the fav
 * value from the nested data object becomes the record body. The two error factories return
 * CommentRecords with the ApiConstants network or exception code and message, so callers always
 * receive this type.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.CommentRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class FavStateParser implements ResponseParser {

	@Override
	public Object parse(String resultText) throws JSONException {
		JSONObject obj = new JSONObject(resultText);
		CommentRecord ret = new CommentRecord();
		if(obj.has("result")){
			ret.setResultCode(obj.getInt("result"));
		}
		if(obj.has("msg")){
			ret.setMessage(obj.getString("msg"));
		}
		if(obj.has("data")){
			// data must be a JSON object here. Any other type makes getJSONObject throw
			// JSONException.
			JSONObject data = obj.getJSONObject("data");
			if(data.has("fav")){
				ret.setBody(data.getString("fav"));
			}
		}
		return ret;
	}

	@Override
	public Object createNoNetworkError() {
		CommentRecord error = new CommentRecord();
		error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		
		return error;
	}

	@Override
	public Object createCommError() {
		CommentRecord error = new CommentRecord();
		error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		
		return error;
	}

}
