package app.parser;

import app.json.ResponseParser;
import app.model.Badge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads only "result" and "msg" into a Badge. Any "data" payload is ignored.
 */
public class ActionResultParser2 implements ResponseParser {

	@Override
	public Object parse(String responseInfo) throws JSONException {

		JSONObject jsonObj = new JSONObject(responseInfo);
		Badge item = new Badge();
		// A missing "result" leaves the code at the model default. A non-numeric value throws
		// JSONException.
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
		item.setResultCode(-1001);
		item.setMessage("无法连接网络");
		return item;
	}
	
	@Override
	public Object createCommError() {
		Badge item = new  Badge();
		item.setResultCode(-1000);
		item.setMessage("通讯异常");
		return item;
	}	
	
}
