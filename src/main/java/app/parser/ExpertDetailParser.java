/*
 * Maps an expert detail response onto one ProfileRecord. result and msg become the code and
 * message, and string fields from data and from data.expert_info are copied into the record's
 * setters. Every key is optional, so a partial response gives a partly filled record. A data or
 * expert_info value that is not a JSON object makes getJSONObject throw JSONException. The error
 * factories return a ProfileRecord carrying only a code and message from ApiConstants.
 */
package app.parser;

import app.config.ApiConstants;
import app.model.ProfileRecord;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.ResponseParser;

public class ExpertDetailParser implements ResponseParser {

    @Override
    public Object createCommError() {
        ProfileRecord error = new ProfileRecord();
        error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
        error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
        return error;
    }

    @Override
    public Object parse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);

        ProfileRecord results = new ProfileRecord();
        if(json.has("result"))results.setResultCode(json.getInt("result"));
        if(json.has("msg"))results.setMessage(json.getString("msg"));
        if(json.has("data")){
            // The variable named array holds the data object, not a JSON array.
            JSONObject array = json.getJSONObject("data");
            if(array.has("expert_info")){
                JSONObject expertInfo = array.getJSONObject("expert_info");
                // The pricing and access fields come from the nested expert_info object. meet_hour
                // goes to notes, price to tags, period_price to category, period_length to region,
                // period_status to source and access_status to footer.
                if(expertInfo.has("meet_hour"))results.setNotes(expertInfo.getString("meet_hour"));
                if(expertInfo.has("price"))results.setTags(expertInfo.getString("price"));
                if(expertInfo.has("period_price"))results.setCategory(expertInfo.getString("period_price"));
                if(expertInfo.has("period_length"))results.setRegion(expertInfo.getString("period_length"));
                if(expertInfo.has("period_status"))results.setSource(expertInfo.getString("period_status"));
                if(expertInfo.has("access_status"))results.setFooter(expertInfo.getString("access_status"));
            }
            // The identity fields sit directly under data. uid goes to code, realname to
            // description, icon to url, phone to status, expert to owner, gender to imageUrl,
            // access to created, intro to deadline, company to updated and title to due.
            if(array.has("uid"))results.setCode(array.getString("uid"));
            if(array.has("realname"))results.setDescription(array.getString("realname"));
            if(array.has("icon"))results.setUrl(array.getString("icon"));
            if(array.has("phone"))results.setStatus(array.getString("phone"));
            if(array.has("expert"))results.setOwner(array.getString("expert"));
            if(array.has("gender"))results.setImageUrl(array.getString("gender"));
            if(array.has("access"))results.setCreated(array.getString("access"));
            if(array.has("intro"))results.setDeadline(array.getString("intro"));
            if(array.has("company"))results.setUpdated(array.getString("company"));
            if(array.has("title"))results.setDue(array.getString("title"));
        }
        return results;
    }

    @Override
    public Object createNoNetworkError() {
        ProfileRecord error = new ProfileRecord();
        error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
        error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
        return error;
    }

}
