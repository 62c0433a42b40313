/*
 * Reads a response's result code and msg into a ReaderRecord and ignores any payload. For the two
 * failure cases it returns ReaderRecords holding the ApiConstants code and message.
 */
package app.parser;

import app.config.ApiConstants;
import app.model.ReaderRecord;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.ResponseParser;

public class StatusParser2 implements ResponseParser {

    @Override
    public Object createCommError() {
        ReaderRecord error = new ReaderRecord();
        error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
        error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
        return error;
    }

    @Override
    public Object parse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);

        ReaderRecord results = new ReaderRecord();
        // Only keys that are present are copied. Malformed JSON, or a result that is not an int,
        // raises JSONException.
        if(json.has("result"))results.setResultCode(json.getInt("result"));
        if(json.has("msg"))results.setMessage(json.getString("msg"));
        return results;
    }

    @Override
    public Object createNoNetworkError() {
        ReaderRecord error = new ReaderRecord();
        error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
        error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
        return error;
    }

}
