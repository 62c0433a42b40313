/*
 * Turns a login response into an AddressRecord. result and msg become the code and message, and
 * the uid, token, icon, realname and expert strings under data are stored in the record's
 * general-purpose fields. Missing keys leave their fields unset. The two error factories carry
 * only a code and message from ApiConstants.
 */
package app.parser;

import app.config.ApiConstants;
import app.model.AddressRecord;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.ResponseParser;

public class LoginParser implements ResponseParser {

    @Override
    public Object createCommError() {
        AddressRecord error = new AddressRecord();
        error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
        error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
        return error;
    }

    @Override
    public Object parse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);

        AddressRecord results = new AddressRecord();
        if(json.has("result"))results.setResultCode(json.getInt("result"));
        if(json.has("msg"))results.setMessage(json.getString("msg"));
        if(json.has("data")){
            JSONObject array = json.getJSONObject("data");
            // uid is kept in phone, token in email, icon in address, realname in nickname and
            // expert in city. Code that reads the login result must look in those fields.
            if(array.has("uid"))results.setPhone(array.getString("uid"));
            if(array.has("token"))results.setEmail(array.getString("token"));
            if(array.has("icon"))results.setAddress(array.getString("icon"));
            if(array.has("realname"))results.setNickname(array.getString("realname"));
            if(array.has("expert"))results.setCity(array.getString("expert"));
        }
        return results;
    }

    @Override
    public Object createNoNetworkError() {
        AddressRecord error = new AddressRecord();
        error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
        error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
        return error;
    }

}
