/*
 * Parses replies that carry only a status into a Ribbon, reading result and msg and ignoring any
 * other keys such as data.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.Ribbon;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser3 implements ResponseParser {

    @Override
    public Object createCommError() {
        // Ribbon carrying ApiConstants' exception code and message.
        Ribbon response = new Ribbon();
        response.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
        response.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
        return response;
    }

    @Override
    public Object createNoNetworkError() {
        // Ribbon carrying ApiConstants' network code and message.
        Ribbon response = new Ribbon();
        response.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
        response.setMessage(ApiConstants.ERROR_MSG_NETWORK);
        return response;
    }

    @Override
    public Object parse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        Ribbon response = new Ribbon();

        // Either key may be absent, leaving that Ribbon field untouched; for {"result":0} only the
        // result code is set.
        if (json.has("result")) {
            response.setResultCode(json.getInt("result"));
        }
        if (json.has("msg")) {
            response.setMessage(json.getString("msg"));
        }

        return response;
    }

}
