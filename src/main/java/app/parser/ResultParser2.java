package app.parser;

import app.json.ResponseParser;
import app.model.Token;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads only "result" and "msg" into a Token. Any "data" key is ignored.
 */
public class ResultParser2 implements ResponseParser {

	@Override
	public Object parse(String obj) throws JSONException {

		JSONObject jsonObj = new JSONObject(obj);
		Token item = new Token();
		if (jsonObj.has("result"))
		{
			// Throws JSONException when "result" is present but not numeric.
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
		item.setResultCode(-1001);
		item.setMessage("无法连接网络");
		return item;
	}
	
	@Override
	public Object createCommError() {
		Token item = new  Token();
		item.setResultCode(-1000);
		item.setMessage("通讯异常");
		return item;
	}
	
}
