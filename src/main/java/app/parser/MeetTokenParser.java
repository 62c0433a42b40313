/*
 * Parses a meeting-join response into an OrderRecord, copying result and msg plus the token,
 * meet_id and chat_id strings from data. The error factories return an OrderRecord with just a
 * code and message from ApiConstants.
 */
package app.parser;

import app.config.ApiConstants;
import app.model.OrderRecord;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.ResponseParser;

public class MeetTokenParser implements ResponseParser {

    @Override
    public Object createCommError() {
        OrderRecord error = new OrderRecord();
        error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
        error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
        return error;
    }

    @Override
    public Object parse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);

        OrderRecord results = new OrderRecord();
        if(json.has("result"))results.setResultCode(json.getInt("result"));
        if(json.has("msg"))results.setMessage(json.getString("msg"));
        if(json.has("data")){
            JSONObject array = json.getJSONObject("data");
            // token is kept in title, meet_id in author and chat_id in summary. Each is optional,
            // and a data value that is not an object makes getJSONObject throw.
            if(array.has("token"))results.setTitle(array.getString("token"));
            if(array.has("meet_id"))results.setAuthor(array.getString("meet_id"));
            if(array.has("chat_id"))results.setSummary(array.getString("chat_id"));
        }
        return results;
    }

    @Override
    public Object createNoNetworkError() {
        OrderRecord error = new OrderRecord();
        error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
        error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
        return error;
    }

}
