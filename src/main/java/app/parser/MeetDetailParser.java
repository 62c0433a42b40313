/*
 * Maps one detail reply into a SettingsRecord. Result and msg come from the top level, then many
 * optional keys of the nested data object are each copied as a string into a SettingsRecord
 * setter. The comment_image list becomes the shortcuts, and the lesson object becomes a
 * Credentials. The flag passed to setFromCache is written into every record that later parse calls
 * produce, so a reused instance must have it set before each parse. The error factories return
 * SettingsRecords with the ApiConstants codes and messages.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.Credentials;
import app.model.SettingsRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetDetailParser implements ResponseParser {

	/**
	 * Starts as false, so a parser never given setFromCache stamps false into every record.
	 */
	private boolean fromCache = false;
	
	@Override
	public Object parse(String resultText) throws JSONException {
		JSONObject obj = new JSONObject(resultText);
		SettingsRecord ret = new SettingsRecord();
		// This value comes from the instance field, not from the JSON, so it reflects the most
		// recent setFromCache call.
		ret.setAutoSync(fromCache);
		if(obj.has("result")){
			ret.setResultCode(obj.getInt("result"));
		}
		if(obj.has("msg")){
			ret.setMessage(obj.getString("msg"));
		}
		if(obj.has("data")){
			// Every key below is optional. An absent key leaves its SettingsRecord field
			// untouched, and keys not listed here are ignored.
			JSONObject data = obj.getJSONObject("data");
			if(data.has("period_length")){
				// Setter names do not match the JSON keys, for example period_length goes to
				// setTheme and meet_type to setLanguage. Code reading the record must use this
				// same mapping.
				ret.setTheme(data.getString("period_length"));
			}
			if(data.has("meet_type")){
				ret.setLanguage(data.getString("meet_type"));
			}
			if(data.has("meet_id")){
				ret.setFontName(data.getString("meet_id"));
			}
			if(data.has("user_remind")){
				ret.setFontSize(data.getString("user_remind"));
			}
			if(data.has("expert_remind")){
				ret.setLineSpacing(data.getString("expert_remind"));
			}
			if(data.has("topic_id")){
				ret.setPageMargin(data.getString("topic_id"));
			}
			if(data.has("comment_image")){
				// Each element is cast to String. A non-string element such as a number throws
				// ClassCastException rather than JSONException.
				JSONArray urls = data.getJSONArray("comment_image");
				ArrayList<String> ns = new ArrayList<String>();
				for(int i = 0; i < urls.length(); i ++){
					ns.add((String)urls.get(i));
				}
				// URL order is kept, and an empty array gives an empty list.
				ret.setShortcuts(ns);
			}
			if(data.has("uid")){
				ret.setNightMode(data.getString("uid"));
			}
			if(data.has("expert_id")){
				ret.setAutoScroll(data.getString("expert_id"));
			}
			if(data.has("user_name")){
				ret.setBrightness(data.getString("user_name"));
			}
			if(data.has("user_icon")){
				ret.setVolume(data.getString("user_icon"));
			}
			if(data.has("price")){
				ret.setVibration(data.getString("price"));
			}
			if(data.has("minutes")){
				ret.setNotification(data.getString("minutes"));
			}
			if(data.has("question")){
				ret.setSyncInterval(data.getString("question"));
			}
			if(data.has("rate")){
				ret.setCacheSize(data.getString("rate"));
			}
			if(data.has("status")){
				ret.setStartPage(data.getString("status"));
			}
			if(data.has("ctime")){
				ret.setSortOrder(data.getString("ctime"));
			}
			if(data.has("comment")){
				ret.setViewMode(data.getString("comment"));
			}
			if(data.has("comment_time")){
				ret.setPageTurn(data.getString("comment_time"));
			}
			if(data.has("confirm_time")){
				ret.setTapZone(data.getString("confirm_time"));
			}
			if(data.has("pay_time")){
				ret.setDownloadPath(data.getString("pay_time"));
			}
			if(data.has("meet_time")){
				ret.setCachePath(data.getString("meet_time"));
			}
			if(data.has("icon")){
				ret.setExportFormat(data.getString("icon"));
			}
			if(data.has("check_time")){
				ret.setFontFamily(data.getString("check_time"));
			}
			if(data.has("cancel_time")){
				ret.setBackgroundColor(data.getString("cancel_time"));
			}
			if(data.has("chat_time")){
				ret.setTextColor(data.getString("chat_time"));
			}
			if(data.has("user_status")){
				ret.setHighlightColor((data.getString("user_status")));
			}
			if(data.has("expert_status")){
				ret.setFooterText(data.getString("expert_status"));
			}
			if(data.has("expert_uid")){
				ret.setHeaderText(data.getString("expert_uid"));
			}
			if(data.has("hours")){
				ret.setDateFormat(data.getString("hours"));
			}
			if(data.has("name")){
				ret.setTimeFormat(data.getString("name"));
			}
			if(data.has("brief")){
				ret.setTimezone(data.getString("brief"));
			}
			if(data.has("title")){
				ret.setProxyHost(data.getString("title"));
			}
			if(data.has("topic")){
				ret.setProxyPort(data.getString("topic"));
			}
			if(data.has("origin_price")){
				ret.setCookie(data.getString("origin_price"));
			}
			if(data.has("fee")){
				ret.setUserAgent(data.getString("fee"));
			}
			

			if(data.has("user_cancel_status")){
				ret.setApiKey(data.getString("user_cancel_status"));
			}
			if(data.has("expert_cancel_status")){
				ret.setServerUrl(data.getString("expert_cancel_status"));
			}
			
			if(data.has("cover")){
				ret.setLogPath(data.getString("cover"));
			}
			if(data.has("meet_people")){
				ret.setDeviceId(data.getString("meet_people"));
			}
			if(data.has("expert_name")){
				ret.setTokenType(data.getString("expert_name"));
			}
			if(data.has("fee_rate")){
				ret.setRefreshToken(data.getString("fee_rate"));
			}
			if(data.has("chat_id")){
				ret.setSessionId(data.getString("chat_id"));
			}
			if(data.has("expert_title")){
				ret.setDeviceName(data.getString("expert_title"));
			}
			if(data.has("user_intro")){
				ret.setRegionCode(data.getString("user_intro"));
			}
			if(data.has("user_title")){
				ret.setCountryCode(data.getString("user_title"));
			}
			if(data.has("user_company")){
				ret.setCurrency(data.getString("user_company"));
			}
			if(data.has("intro")){
				ret.setSearchQuery(data.getString("intro"));
			}
			
			if(data.has("lesson")){
				// lesson must be a JSON object. A new Credentials is attached even when none of
				// the three lesson keys is present.
				JSONObject lesson = data.getJSONObject("lesson");
				Credentials c = new Credentials();
				if(lesson.has("lesson_hour")){
					c.setPassword(lesson.getString("lesson_hour"));
				}
				if(lesson.has("lesson_name")){
					c.setPin(lesson.getString("lesson_name"));
				}
				if(lesson.has("lesson_price")){
					c.setSalt(lesson.getString("lesson_price"));
				}
				ret.setCredentials(c);
			}
		}
		return ret;
	}

	@Override
	public Object createNoNetworkError() {
		SettingsRecord error = new SettingsRecord();
		error.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		error.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		
		return error;
	}

	@Override
	public Object createCommError() {
		SettingsRecord error = new SettingsRecord();
		error.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		error.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		
		return error;
	}

	/**
	 * Affects only parse calls made after it. Records already returned keep the value they were
	 * given.
	 */
	public void setFromCache(boolean b) {
		fromCache = b;
	}

}
