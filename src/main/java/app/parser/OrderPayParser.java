/*
 * Maps a payment order response onto a ContactRecord. result and msg give the code and message,
 * and order_sn, money, name and union_tn from data go into the record's phone, email, address and
 * nickname fields. The error factories carry only a code and message from ApiConstants.
 */
package app.parser;

import app.config.ApiConstants;
import app.model.ContactRecord;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.ResponseParser;

public class OrderPayParser implements ResponseParser {

    @Override
    public Object createCommError() {
        ContactRecord error = new ContactRecord();
        error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
        error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
        return error;
    }

    @Override
    public Object parse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);

        ContactRecord results = new ContactRecord();
        if(json.has("result"))results.setResultCode(json.getInt("result"));
        if(json.has("msg"))results.setMessage(json.getString("msg"));
        if(json.has("data")){
            JSONObject array = json.getJSONObject("data");
            // Each data key is optional. money is read with getString, so the amount is kept as
            // text here rather than converted to a number.
            if(array.has("order_sn"))results.setPhone(array.getString("order_sn"));
            if(array.has("money"))results.setEmail(array.getString("money"));
            if(array.has("name"))results.setAddress(array.getString("name"));
            if(array.has("union_tn"))results.setNickname(array.getString("union_tn"));
        }
        return results;
    }

    @Override
    public Object createNoNetworkError() {
        ContactRecord error = new ContactRecord();
        error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
        error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
        return error;
    }

}
