/*
 * Parses a label-list reply into a Shelf: result and msg at the top, then each data element
 * becomes a SessionRecord holding an optional list of Account entries. Malformed or incomplete
 * input throws JSONException out of parse, and the two create methods build the Shelf error
 * objects used instead.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.Account;
import app.model.SessionRecord;
import app.model.Shelf;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelListParser implements ResponseParser {

    @Override
    public Object createCommError() {
        // Shelf carrying ApiConstants' exception code and message, with no volumes.
        Shelf response = new Shelf();
        response.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
        response.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
        return response;
    }

    @Override
    public Object createNoNetworkError() {
        // Shelf carrying ApiConstants' network code and message, with no volumes.
        Shelf response = new Shelf();
        response.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
        response.setMessage(ApiConstants.ERROR_MSG_NETWORK);
        return response;
    }

    @Override
    public Object parse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        Shelf response = new Shelf();

        if (json.has("result")) {
            response.setResultCode(json.getInt("result"));
        }
        if (json.has("msg")) {
            response.setMessage(json.getString("msg"));
        }

        if (json.has("data")) {
            ArrayList<SessionRecord> list = new ArrayList<SessionRecord>();

            JSONArray array = json.getJSONArray("data");

            for (int i = 0; i < array.length(); i++) {
                SessionRecord partner = new SessionRecord();
                // name and remark are read without a has check, so a data element missing either
                // throws and fails the whole parse.
                partner.setTitle(array.getJSONObject(i).getString("name"));
                partner.setAuthor(array.getJSONObject(i).getString("remark"));

                // labels is optional; without it the record's entries stay unset rather than
                // empty.
                if (array.getJSONObject(i).has("labels")) {
                    JSONArray array2 = array.getJSONObject(i).getJSONArray("labels");
                    ArrayList<Account> pairs = new ArrayList<Account>();
                    for (int j = 0; j < array2.length(); j++) {
                        Account match = new Account();
                        // Each label must carry id, name and remark, all required; id goes to
                        // setName, name to setSessionToken and remark to setEmail.
                        match.setName(array2.getJSONObject(j).getString("id"));
                        match.setSessionToken(array2.getJSONObject(j).getString("name"));
                        match.setEmail(array2.getJSONObject(j).getString("remark"));
                        pairs.add(match);
                    }
                    partner.setEntries(pairs);
                }
                list.add(partner);
            }

            // Records keep the data array's order; an empty array gives an empty volume list, and
            // a missing data key leaves volumes unset.
            response.setVolumes(list);
        }

        return response;
    }

}
