/*
 * Turns a JSON banner response into a Query whose results list holds one Details per entry of the
 * data array, kept in array order. parse first copies the top-level result and msg, then walks
 * data. The two error factories return an ImageRecord with only a code and message from
 * ApiConstants, not a Query, so callers get a different type on failure.
 */
package app.parser;

import app.config.ApiConstants;
import app.model.Details;
import app.model.ImageRecord;
import app.model.Query;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.ResponseParser;

public class BannerListParser implements ResponseParser {

    @Override
    public Object createCommError() {
        ImageRecord error = new ImageRecord();
        error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
        error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
        return error;
    }

    @Override
    public Object parse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);

        ArrayList<Details> list = new ArrayList<>();

        Query results = new Query();
        // The numeric result code is kept in the Query's limit and msg in its filter; each is set
        // only when its key is present.
        if(json.has("result"))results.setLimit(json.getInt("result"));
        if(json.has("msg"))results.setFilter(json.getString("msg"));
        if(json.has("data")){
            JSONArray recordsArray = json.getJSONArray("data");
            JSONObject recordObj;
            // An empty or absent data array still yields a non-null, empty results list. Each
            // element must be a JSON object, or getJSONObject throws JSONException.
            for (int i=0; i<recordsArray.length(); i++) {
                Details record = new Details();
                recordObj = recordsArray.getJSONObject(i);
                //填充数据
                if(recordObj.has("image"))record.setAuthor(recordObj.getString("image"));
                // Just above, image was copied into author; here url goes into isbn. A missing key
                // leaves that field unset.
                if(recordObj.has("url"))record.setIsbn(recordObj.getString("url"));
                list.add(record);
            }
        }
        results.setResults(list);

        return results;
    }

    @Override
    public Object createNoNetworkError() {
        ImageRecord error = new ImageRecord();
        error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
        error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
        return error;
    }

}
