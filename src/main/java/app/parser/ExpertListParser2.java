/*
 * Parses a paged expert list into a HashMap instead of a model object. result, page and all_page
 * are stored as string values under result, page and all, and msg is stored as it is. Under array
 * it puts an ArrayList of Roster built from the data entries. These four header keys are read
 * without has checks, so a response that lacks any of them fails with JSONException. The error
 * factories return a Token instead, so callers must tell the two result types apart.
 */
package app.parser;

import app.config.ApiConstants;
import app.model.Roster;
import app.model.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.ResponseParser;

public class ExpertListParser2 implements ResponseParser {

    @Override
    public Object createCommError() {
        Token error = new Token();
        error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
        error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
        return error;
    }

    @Override
    public Object parse(String result) throws JSONException {
        Map<String,Object> map = new HashMap<>();
        ArrayList<Roster> list = new ArrayList<>();

        JSONObject json = new JSONObject(result);

        // getInt throws when the key is missing or not numeric. String.valueOf turns, for example,
        // 3 into "3", so readers get these values back as strings.
        map.put("result",String.valueOf(json.getInt("result")));
        map.put("msg",json.getString("msg"));
        map.put("page",String.valueOf(json.getInt("page")));
        // all_page is stored under the shorter key all.
        map.put("all",String.valueOf(json.getInt("all_page")));
        if (json.has("data")) {
            JSONArray recordsArray = json.getJSONArray("data");
            JSONObject recordObj;
            for (int i=0; i<recordsArray.length(); i++) {
                Roster record = new Roster();
                recordObj = recordsArray.getJSONObject(i);

                // Each roster field is optional. expert_id goes to name, name to team, title to
                // leader, icon to role, score to region and fav to zone.
                if(recordObj.has("expert_id"))record.setName(recordObj.getString("expert_id"));
                if(recordObj.has("name"))record.setTeam(recordObj.getString("name"));
                if(recordObj.has("title"))record.setLeader(recordObj.getString("title"));
                if(recordObj.has("icon"))record.setRole(recordObj.getString("icon"));
                if(recordObj.has("score"))record.setRegion(recordObj.getString("score"));
                if(recordObj.has("fav"))record.setZone(recordObj.getString("fav"));
                // labels_info is flattened to just the name of each label, in order. Every element
                // must be an object with a name key, or the whole parse throws. An empty array
                // gives an empty members list, while a missing key leaves members unset.
                if (recordObj.has("labels_info")) {
                    ArrayList<String> array = new ArrayList<>();
                    JSONArray children = recordsArray.getJSONObject(i).getJSONArray("labels_info");

                    for (int j = 0; j < children.length(); j++) {
                        array.add(children.getJSONObject(j).getString("name"));
                    }

                    record.setMembers(array);
                }

                list.add(record);
            }
        }

        // array is always put, even when data is absent; in that case it holds an empty list.
        map.put("array",list);

        return map;
    }

    @Override
    public Object createNoNetworkError() {
        Token error = new Token();
        error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
        error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
        return error;
    }

}
