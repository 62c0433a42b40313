package app.parser;

import app.json.ResponseParser;
import app.model.RankedItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最基本的返回数据类型，只含有result和msg。
 */
public class BaseResultParser2 implements ResponseParser {

	/**
	 * Reads only "result" and "msg", and either may be absent. Other keys are ignored.
	 */
	@Override
	public Object parse(String responseString) throws JSONException {
		JSONObject jo = new JSONObject(responseString);
		RankedItem ng = new RankedItem();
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
		RankedItem ng = new RankedItem();
		// -1000 means communication failure. onNetworkUnavailable uses -1001 instead.
		ng.setResultCode(-1000);
		ng.setMessage("通讯异常");
		return ng;
	}

	@Override
	public Object createNoNetworkError() {
		RankedItem ng = new RankedItem();
		ng.setResultCode(-1001);
		ng.setMessage("无法连接网络");
		return ng;
	}

}
