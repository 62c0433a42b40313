/*
 * Parses a token response into a FilterRecord. When the count set by the caller equals LIMIT,
 * parse also marks the record enabled. count is per-instance state, so setCount must run before
 * parse for the flag to apply, and a reused parser carries its last count into later calls.
 */
package app.parser;

import app.config.ApiConstants;
import app.model.FilterRecord;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.ResponseParser;

public class TokenParser implements ResponseParser {

    /**
     * This is the one count value that turns the enabled flag on; see parse.
     */
    public static final int LIMIT = 10;
    /**
     * Defaults to 0, so without a call to setCount the enabled flag is never set by parse.
     */
    int count = 0;

    @Override
    public Object createCommError() {
        FilterRecord error = new FilterRecord();
        error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
        error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
        return error;
    }

    @Override
    public Object parse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);

        FilterRecord results = new FilterRecord();
        if(json.has("result"))results.setResultCode(json.getInt("result"));
        if(json.has("msg"))results.setMessage(json.getString("msg"));
        if(json.has("data"))results.setTitle(json.getString("data"));
        if(json.has("data")){
            JSONObject array = json.getJSONObject("data");
            if(array.has("token"))results.setAuthor(array.getString("token"));
        }

        // The test is for equality, not at-least: after setCount(10) the record is enabled, while
        // 9 or 11 leave it at the record's default.
        if(count==LIMIT)results.setEnabled(true);

        return results;
    }

    /**
     * Stores the value that parse compares with LIMIT; parse does not reset it.
     */
    public void setCount(int count){
        this.count = count;
    }

    @Override
    public Object createNoNetworkError() {
        FilterRecord error = new FilterRecord();
        error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
        error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
        return error;
    }

}
