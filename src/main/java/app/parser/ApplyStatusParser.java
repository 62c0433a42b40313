/*
 * Parses a JSON response into a Report: the top-level result and msg, then up to five strings from
 * the nested data object, each copied only when its key is present. setEnabled must be called
 * before parse for its flag to reach the Report's visibility. The two error factories return
 * Reports preset with the network or exception code and message.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.Report;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyStatusParser implements ResponseParser {

	/**
	 * This flag is held across calls, so one value applies to every Report this parser builds
	 * until setEnabled changes it; the error factories don't read it.
	 */
	private boolean isExpert = false;
	public void setEnabled(boolean flag)
	{
		this.isExpert = flag;
	}

	@Override
	public Object parse(String responseInfo) throws JSONException {

		JSONObject jsonObj = new JSONObject(responseInfo);
		Report item = new Report();
		item.setVisible(isExpert);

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
			JSONObject dataObj = jsonObj.getJSONObject("data");

			if (dataObj.has("apply"))
			{
				item.setNotes(dataObj.getString("apply"));
			}

			if (dataObj.has("expert_new"))
			{
				item.setFooter(dataObj.getString("expert_new"));
			}
			if (dataObj.has("expert_run"))
			{
				item.setHeader(dataObj.getString("expert_run"));
			}
			if (dataObj.has("alert"))
			{
				item.setSummary(dataObj.getString("alert"));
			}
			if (dataObj.has("user_run"))
			{
				item.setSignature(dataObj.getString("user_run"));
			}

		}

		return item;
	}

	@Override
	public Object createNoNetworkError() {
		Report item = new  Report();
		item.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		item.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return item;
	}

	@Override
	public Object createCommError() {
		Report item = new  Report();
		item.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		item.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return item;
	}	

}
