/*
 * Maps a JSON response's result and msg onto an IndexedItem. It also supplies IndexedItem failure
 * results built from ApiConstants for the exception and no-network cases, so all three methods
 * share one result type.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.IndexedItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最基本的返回数据类型，只含有result和msg。
 */
public class ResponseStatusParser implements ResponseParser {

	@Override
	public Object parse(String responseString) throws JSONException {
		JSONObject jo = new JSONObject(responseString);
		IndexedItem ng = new IndexedItem();
		// A key that is absent leaves its field unset. Malformed text has already thrown
		// JSONException above.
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
		IndexedItem ng = new IndexedItem();
		ng.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		ng.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return ng;
	}

	@Override
	public Object createNoNetworkError() {
		IndexedItem ng = new IndexedItem();
		ng.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		ng.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return ng;
	}

}
