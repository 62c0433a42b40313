/*
 * Parses a paged JSON list reply into a ChapterGroup. It reads the top-level result, msg and the
 * three paging strings, then builds one FieldSpec per element of the data array from the item's
 * text fields and its image URL list. createNoNetworkError and createCommError return
 * ChapterGroups carrying the ApiConstants network or exception code and message, so every path
 * yields the same type. No state is kept between calls.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.ChapterGroup;
import app.model.FieldSpec;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListParser implements ResponseParser {

	@Override
	public Object parse(String resultText) throws JSONException {
		JSONObject obj = new JSONObject(resultText);
		ChapterGroup ret = new ChapterGroup();
		if(obj.has("result")){
			ret.setResultCode(obj.getInt("result"));
		}
		if(obj.has("msg")){
			ret.setMessage(obj.getString("msg"));
		}
		if(obj.has("all_page")){
			ret.setAllPage(obj.getString("all_page"));
		}
		if(obj.has("page")){
			ret.setPage(obj.getString("page"));
		}
		if(obj.has("all")){
			ret.setAll(obj.getString("all"));
		}
		if(obj.has("data")){
			// If data is present but is not an array, getJSONArray throws JSONException and no
			// partial group is returned.
			JSONArray data = obj.getJSONArray("data");
			int len = data.length();
			// The list is built even for an empty array, so an empty data array gives an empty
			// item list. A missing data key leaves the items unset.
			ArrayList<FieldSpec> ps = new ArrayList<FieldSpec>();
			for(int i = 0; i < len; i ++){
				JSONObject item = data.getJSONObject(i);
				
				// JSON keys land in FieldSpec setters with different names, for example topic_id
				// goes to setName and comment_time goes to setMaxValue. Any reader of these
				// objects must use the same pairing.
				FieldSpec p = new FieldSpec();
				if(item.has("topic_id")){
					p.setName(item.getString("topic_id"));
				}
				if(item.has("topic_name")){
					p.setValue(item.getString("topic_name"));
				}
				if(item.has("uid")){
					p.setUnit(item.getString("uid"));
				}
				if(item.has("icon")){
					p.setSource(item.getString("icon"));
				}
				if(item.has("rate")){
					p.setNote(item.getString("rate"));
				}
				if(item.has("comment")){
					p.setMinValue(item.getString("comment"));
				}
				if(item.has("comment_time")){
					p.setMaxValue(item.getString("comment_time"));
				}
				if(item.has("username")){
					p.setFormat(item.getString("username"));
				}
				
				// Entries are read in order with getString, so an image array of three URLs gives
				// a three-element tag list. A missing image key leaves the tags unset.
				if(item.has("image")){
					ArrayList<String> urls = new ArrayList<String>();
					JSONArray imageObjs = item.getJSONArray("image");
					for(int j = 0; j < imageObjs.length(); j ++){
						urls.add(imageObjs.getString(j));
					}
					p.setTags(urls);
				}
				ps.add(p);
			}
			ret.setItems(ps);
		}
		return ret;
	}

	@Override
	public Object createNoNetworkError() {
		ChapterGroup error = new ChapterGroup();
		error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		
		return error;
	}

	@Override
	public Object createCommError() {
		ChapterGroup error = new ChapterGroup();
		error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		
		return error;
	}

}
