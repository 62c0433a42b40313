/*
 * Reads a response that carries the latest intro and question into a GroupRecord, with result and
 * msg as its code and message. The error factories fill only a code and message from ApiConstants.
 */
package app.parser;

import app.config.ApiConstants;
import app.model.GroupRecord;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.ResponseParser;

public class IntroParser implements ResponseParser {

    @Override
    public Object createCommError() {
        GroupRecord error = new GroupRecord();
        error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
        error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
        return error;
    }

    @Override
    public Object parse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);

        GroupRecord results = new GroupRecord();
        if(json.has("result"))results.setResultCode(json.getInt("result"));
        if(json.has("msg"))results.setMessage(json.getString("msg"));
        // Both data keys are optional: last_intro goes into author and last_question into title. A
        // data value that is not a JSON object throws JSONException.
        if(json.has("data")){
            JSONObject array = json.getJSONObject("data");
            if(array.has("last_intro"))results.setAuthor(array.getString("last_intro"));
            if(array.has("last_question"))results.setTitle(array.getString("last_question"));
        }
        return results;
    }

    @Override
    public Object createNoNetworkError() {
        GroupRecord error = new GroupRecord();
        error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
        error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
        return error;
    }

}
