package app.parser;

import app.json.ResponseParser;
import app.model.Credentials;
import app.model.SettingsRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a SettingsRecord from a meet detail response. Every key is optional: an absent key leaves
 * its field at the default, while a present key of the wrong type throws JSONException and
 * abandons the whole parse.
 */
public class MeetDetailParser implements ResponseParser {

	/**
	 * Copied into each record by parse, so setFromCache must be called before parse; the flag
	 * stays set for later calls on the same instance.
	 */
	private boolean fromCache = false;
	
	@Override
	public Object parse(String resultText) throws JSONException {
		// Malformed text throws JSONException here and no record is returned.
		JSONObject obj = new JSONObject(resultText);
		SettingsRecord ret = new SettingsRecord();
		ret.setFromCache(fromCache);
		if(obj.has("result")){
			ret.setResultCode(obj.getInt("result"));
		}
		if(obj.has("msg")){
			ret.setMessage(obj.getString("msg"));
		}
		// When present, "data" must be an object; without it only result and msg are filled.
		if(obj.has("data")){
			JSONObject data = obj.getJSONObject("data");
			if(data.has("period_length")){
				ret.setPeriodLength(data.getString("period_length"));
			}
			if(data.has("meet_type")){
				ret.setMeetType(data.getString("meet_type"));
			}
			if(data.has("meet_id")){
				ret.setMeetId(data.getString("meet_id"));
			}
			if(data.has("user_remind")){
				ret.setUserRemind(data.getString("user_remind"));
			}
			if(data.has("expert_remind")){
				ret.setExpertRemind(data.getString("expert_remind"));
			}
			if(data.has("topic_id")){
				ret.setTopicId(data.getString("topic_id"));
			}
			if(data.has("comment_image")){
				// A missing "comment_image" leaves the list unset rather than empty; an empty
				// array yields an empty list.
				JSONArray urls = data.getJSONArray("comment_image");
				ArrayList<String> ns = new ArrayList<String>();
				for(int i = 0; i < urls.length(); i ++){
					// Elements must be JSON strings; any other element throws ClassCastException,
					// which the declared JSONException does not cover.
					ns.add((String)urls.get(i));
				}
				ret.setCommentImages(ns);
			}
			if(data.has("uid")){
				ret.setUid(data.getString("uid"));
			}
			if(data.has("expert_id")){
				ret.setExpertId(data.getString("expert_id"));
			}
			if(data.has("user_name")){
				ret.setUserName(data.getString("user_name"));
			}
			if(data.has("user_icon")){
				ret.setUserIcon(data.getString("user_icon"));
			}
			if(data.has("price")){
				ret.setPrice(data.getString("price"));
			}
			if(data.has("minutes")){
				ret.setMinutes(data.getString("minutes"));
			}
			if(data.has("question")){
				ret.setQuestion(data.getString("question"));
			}
			if(data.has("rate")){
				ret.setRate(data.getString("rate"));
			}
			if(data.has("status")){
				ret.setStatus(data.getString("status"));
			}
			if(data.has("ctime")){
				ret.setCtime(data.getString("ctime"));
			}
			if(data.has("comment")){
				ret.setComment(data.getString("comment"));
			}
			if(data.has("comment_time")){
				ret.setCommentTime(data.getString("comment_time"));
			}
			if(data.has("confirm_time")){
				ret.setConfirmTime(data.getString("confirm_time"));
			}
			if(data.has("pay_time")){
				ret.setPayTime(data.getString("pay_time"));
			}
			if(data.has("meet_time")){
				ret.setMeetTime(data.getString("meet_time"));
			}
			if(data.has("icon")){
				ret.setIcon(data.getString("icon"));
			}
			if(data.has("check_time")){
				ret.setCheckTime(data.getString("check_time"));
			}
			if(data.has("cancel_time")){
				ret.setCancelTime(data.getString("cancel_time"));
			}
			if(data.has("chat_time")){
				ret.setChatTime(data.getString("chat_time"));
			}
			if(data.has("user_status")){
				ret.setUserStatus((data.getString("user_status")));
			}
			if(data.has("expert_status")){
				ret.setExpertStatus(data.getString("expert_status"));
			}
			if(data.has("expert_uid")){
				ret.setExpertUid(data.getString("expert_uid"));
			}
			if(data.has("hours")){
				ret.setHours(data.getString("hours"));
			}
			if(data.has("name")){
				ret.setName(data.getString("name"));
			}
			if(data.has("brief")){
				ret.setBrief(data.getString("brief"));
			}
			if(data.has("title")){
				ret.setTitle(data.getString("title"));
			}
			if(data.has("topic")){
				ret.setTopic(data.getString("topic"));
			}
			if(data.has("origin_price")){
				ret.setOriginPrice(data.getString("origin_price"));
			}
			if(data.has("fee")){
				ret.setFee(data.getString("fee"));
			}
			

			if(data.has("user_cancel_status")){
				ret.setUserCancelStatus(data.getString("user_cancel_status"));
			}
			if(data.has("expert_cancel_status")){
				ret.setExpertCancelStatus(data.getString("expert_cancel_status"));
			}
			
			if(data.has("cover")){
				ret.setCover(data.getString("cover"));
			}
			if(data.has("meet_people")){
				ret.setMeetPeople(data.getString("meet_people"));
			}
			if(data.has("expert_name")){
				ret.setExpertName(data.getString("expert_name"));
			}
			if(data.has("fee_rate")){
				ret.setFeeRate(data.getString("fee_rate"));
			}
			if(data.has("chat_id")){
				ret.setChatId(data.getString("chat_id"));
			}
			if(data.has("expert_title")){
				ret.setExpertTitle(data.getString("expert_title"));
			}
			if(data.has("user_intro")){
				ret.setUserIntro(data.getString("user_intro"));
			}
			if(data.has("user_title")){
				ret.setUserTitle(data.getString("user_title"));
			}
			if(data.has("user_company")){
				ret.setUserCompany(data.getString("user_company"));
			}
			if(data.has("intro")){
				ret.setIntro(data.getString("intro"));
			}
			
			// Lesson values are kept in a Credentials: lesson_hour in password, lesson_name in
			// pin, lesson_price in salt. Readers must use those getters.
			if(data.has("lesson")){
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
				ret.setLesson(c);
			}
		}
		return ret;
	}

	@Override
	public Object createNoNetworkError() {
		// -1001 marks a failed connection and -1000 a communication failure; callers tell them
		// apart by result.
		SettingsRecord error = new SettingsRecord();
		error.setResultCode(-1001);
		error.setMessage("无法连接网络");
		
		return error;
	}

	@Override
	public Object createCommError() {
		SettingsRecord error = new SettingsRecord();
		error.setResultCode(-1000);
		error.setMessage("通讯异常");
		
		return error;
	}

	public void setFromCache(boolean b) {
		fromCache = b;
	}

}
