/*
 * Parses a login reply into a Ledger: result and msg, then five optional string fields from the
 * data object. Bad JSON throws out of parse, and the create methods build the Ledger error objects
 * used for failed requests or parses.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.Ledger;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser2 implements ResponseParser {

    @Override
    public Object createCommError() {
        // Ledger carrying ApiConstants' exception code and message and no data fields.
        Ledger response = new Ledger();
        response.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
        response.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
        return response;
    }

    @Override
    public Object createNoNetworkError() {
        // Ledger carrying ApiConstants' network code and message and no data fields.
        Ledger response = new Ledger();
        response.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
        response.setMessage(ApiConstants.ERROR_MSG_NETWORK);
        return response;
    }

    @Override
    public Object parse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        Ledger response = new Ledger();

        if (json.has("result")) {
            response.setResultCode(json.getInt("result"));
        }
        if (json.has("msg")) {
            response.setMessage(json.getString("msg"));
        }

        //================以下为其他自定义属性========================//

        if (json.has("data")) {
            // data must be an object when present; an array or string there makes getJSONObject
            // throw and the parse fail.
            JSONObject obj = json.getJSONObject("data");

            // Each field is optional and stored as a string: uid to setBalance, token to
            // setCredit, expert to setDebit, icon to setReference, realname to setBatchNumber.
            if (obj.has("uid")) {
                response.setBalance(obj.getString("uid"));
            }

            if (obj.has("token")) {
                response.setCredit(obj.getString("token"));
            }

            if (obj.has("expert")) {
                response.setDebit(obj.getString("expert"));
            }

            if (obj.has("icon")) {
                response.setReference(obj.getString("icon"));
            }

            if (obj.has("realname")) {
                response.setBatchNumber(obj.getString("realname"));
            }
        }

        return response;
    }

}
