package app.parser;

import app.json.ResponseParser;
import app.model.Medal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads only "result" and "msg" into a Medal. Any other key in the response is ignored.
 */
public class StatusResultParser implements ResponseParser {

	@Override
	public Object parse(String responseInfo) throws JSONException {

		JSONObject jsonObj = new JSONObject(responseInfo);
		Medal item = new Medal();
		if (jsonObj.has("result"))
		{
			// A missing "result" keeps the model default. A non-numeric value throws
			// JSONException.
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
		Medal item = new  Medal();
		item.setResultCode(-1001);
		item.setMessage("无法连接网络");
		return item;
	}
	
	@Override
	public Object createCommError() {
		Medal item = new  Medal();
		item.setResultCode(-1000);
		item.setMessage("通讯异常");
		return item;
	}	
	
}
