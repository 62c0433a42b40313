/*
 * Parses a paged list reply into a ChapterListRecord. It reads the top-level result, msg,
 * all_page, page and all strings, then builds one PageRecord per element of the data array. Each
 * PageRecord field receives a JSON key whose name differs from the setter, for example meet_id
 * goes to setNotes and timestamp goes to setAddress. The two error factories return
 * ChapterListRecords with the ApiConstants network or exception code and message.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.ChapterListRecord;
import app.model.PageRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetListParser2 implements ResponseParser {

	@Override
	public Object parse(String resultText) throws JSONException {
		JSONObject obj = new JSONObject(resultText);
		ChapterListRecord ret = new ChapterListRecord();
		if(obj.has("result")){
			ret.setResultCode(obj.getInt("result"));
		}
		if(obj.has("msg")){
			ret.setMessage(obj.getString("msg"));
		}
		// Paging values are kept as strings. parse does not check that they are numeric or that
		// page lies within all_page.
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
			// If data is not an array, or an element is not an object, parse throws JSONException
			// and returns no record.
			JSONArray data = obj.getJSONArray("data");
			int len = data.length();
			ArrayList<PageRecord> ps = new ArrayList<PageRecord>();
			for(int i = 0; i < len; i ++){
				JSONObject item = data.getJSONObject(i);
				
				PageRecord p = new PageRecord();
				if(item.has("meet_id")){
					p.setNotes(item.getString("meet_id"));
				}
				if(item.has("name")){
					p.setNickname(item.getString("name"));
				}
				if(item.has("icon")){
					p.setEmail(item.getString("icon"));
				}
				if(item.has("icon")){
					p.setEmail(item.getString("icon"));
				}
				// The item's time key fills the PageRecord message. The item's msg key fills its
				// title, which is separate from the top-level msg read above.
				if(item.has("time")){
					p.setMessage(item.getString("time"));
				}
				if(item.has("msg")){
					p.setTitle(item.getString("msg"));
				}
				
				if(item.has("chat_id")){
					p.setRegion(item.getString("chat_id"));
				}
				if(item.has("uid")){
					p.setCity(item.getString("uid"));
				}
				if(item.has("other_name")){
					p.setSummary(item.getString("other_name"));
				}
				if(item.has("other_uid")){
					p.setPhone(item.getString("other_uid"));
				}
				if(item.has("other_icon")){
					p.setTags(item.getString("other_icon"));
				}
				if(item.has("timestamp")){
					p.setAddress(item.getString("timestamp"));
				}
				
				// Items are appended in array order, so index i of the pages list matches element
				// i of data.
				ps.add(p);
			}
			ret.setPages(ps);
		}
		return ret;
	}

	@Override
	public Object createNoNetworkError() {
		ChapterListRecord error = new ChapterListRecord();
		error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		
		return error;
	}

	@Override
	public Object createCommError() {
		ChapterListRecord error = new ChapterListRecord();
		error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		
		return error;
	}

}
