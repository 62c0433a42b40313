/*
 * Extracts only the result code and msg of a response into an Invoice and ignores anything else.
 * The error factories return Invoices with ApiConstants codes and messages.
 */
package app.parser;

import app.config.ApiConstants;
import app.model.Invoice;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.ResponseParser;

public class ResultParser implements ResponseParser {

    @Override
    public Object createCommError() {
        Invoice error = new Invoice();
        error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
        error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
        return error;
    }

    @Override
    public Object parse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);

        Invoice results = new Invoice();
        // A missing key leaves the Invoice default. Input that is not a JSON object, or a
        // non-numeric result, throws JSONException.
        if(json.has("result"))results.setResultCode(json.getInt("result"));
        if(json.has("msg"))results.setMessage(json.getString("msg"));

        return results;
    }

    @Override
    public Object createNoNetworkError() {
        Invoice error = new Invoice();
        error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
        error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
        return error;
    }

}
