/*
 * Parses a paged list response into a ChapterSection. The top-level result, msg, all_page, page
 * and all values go onto the section, and each object in the data array becomes one ExtendedRecord
 * in the list set as its items. Every record key is optional and goes to its own setSlotNN setter;
 * comment_image becomes a string list and a nested lesson object becomes a Credentials. The error
 * factories return a ChapterSection with only a code and message.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.ChapterSection;
import app.model.Credentials;
import app.model.ExtendedRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表
 */
public class CommentListParser2 implements ResponseParser {

	@Override
	public Object parse(String responseString) throws JSONException {
		// Malformed text, or text that is not a JSON object, throws JSONException here. The same
		// exception escapes from any later get call whose value cannot be read as the requested
		// type.
		JSONObject jo = new JSONObject(responseString);
		ChapterSection ng = new ChapterSection();
		if (jo.has("result")) {
			ng.setResultCode(jo.getInt("result"));
		}
		if (jo.has("msg")) {
			ng.setMessage(jo.getString("msg"));
		}
		// Paging values are stored as strings, so page "2" of all_page "5" is kept as text and any
		// arithmetic on it is left to the reader of the section.
		if (jo.has("all_page")) {
			ng.setAllPage(jo.getString("all_page"));
		}
		if (jo.has("page")) {
			ng.setPage(jo.getString("page"));
		}
		if (jo.has("all")) {
			ng.setAll(jo.getString("all"));
		}
		// Without a data key, setItems is never called. An empty data array still sets an empty
		// list.
		if (jo.has("data")) {
			JSONArray ja = jo.getJSONArray("data");
			int len = ja.length();
			ArrayList<ExtendedRecord> ars = new ArrayList<ExtendedRecord>();
			// Records are appended in array order, so element idx of data becomes item idx. A
			// single element that is not an object aborts the whole parse.
			for (int idx = 0; idx < len; idx++) {
				JSONObject obj = ja.getJSONObject(idx);
				ExtendedRecord ar = new ExtendedRecord();
				// Image entries keep their order, so ["a.jpg","b.jpg"] gives a two-element list.
				// The list is set only when the key exists.
				if (obj.has("comment_image")) {
					JSONArray carr = obj.getJSONArray("comment_image");
					ArrayList<String> ssc = new ArrayList<String>();
					for (int i = 0; i < carr.length(); i++) {
						ssc.add(carr.getString(i));
					}
					ar.setSlot10(ssc);
				}
				// Each key is tested independently, so their order here does not matter, and an
				// absent key just skips its setter.
				if (obj.has("period_length")) {
					ar.setSlot01(obj.getString("period_length"));
				}
				if (obj.has("meet_type")) {
					ar.setSlot08(obj.getString("meet_type"));
				}
				if (obj.has("meet_id")) {
					ar.setSlot02(obj.getString("meet_id"));
				}
				if (obj.has("withdraw")) {
					ar.setSlot03(obj.getString("withdraw"));
				}
				if (obj.has("topic_id")) {
					ar.setSlot04(obj.getString("topic_id"));
				}
				if (obj.has("brief")) {
					ar.setSlot42(obj.getString("brief"));
				}
				if (obj.has("uid")) {
					ar.setSlot05(obj.getString("uid"));
				}
				if (obj.has("user_remind")) {
					ar.setSlot06(obj.getString("user_remind"));
				}
				if (obj.has("expert_remind")) {
					ar.setSlot07(obj.getString("expert_remind"));
				}
				if (obj.has("expert_id")) {
					ar.setSlot09(obj.getString("expert_id"));
				}
				if (obj.has("price")) {
					ar.setSlot11(obj.getString("price"));
				}
				if (obj.has("minutes")) {
					ar.setSlot12(obj.getString("minutes"));
				}
				if (obj.has("question")) {
					ar.setSlot13(obj.getString("question"));
				}
				if (obj.has("rate")) {
					ar.setSlot16(obj.getString("rate"));
				}
				if (obj.has("status")) {
					ar.setSlot33(obj.getString("status"));
				}
				if (obj.has("ctime")) {
					ar.setSlot17(obj.getString("ctime"));
				}
				if (obj.has("comment")) {
					ar.setSlot19(obj.getString("comment"));
				}
				// The nested lesson object fills a fresh Credentials: lesson_hour goes to
				// setPassword, lesson_name to setPin and lesson_price to setSalt, each only when
				// present.
				if (obj.has("lesson")) {
					JSONObject lo = obj.getJSONObject("lesson");
					Credentials rc = new Credentials();
					if (lo.has("lesson_hour")) {
						rc.setPassword(lo.getString("lesson_hour"));
					}
					if (lo.has("lesson_name")) {
						rc.setPin(lo.getString("lesson_name"));
					}
					if (lo.has("lesson_price")) {
						rc.setSalt(lo.getString("lesson_price"));
					}
					ar.setSlot14(rc);
				}
				if (obj.has("comment_time")) {
					ar.setSlot21(obj.getString("comment_time"));
				}
				if (obj.has("confirm_time")) {
					ar.setSlot22(obj.getString("confirm_time"));
				}
				if (obj.has("pay_time")) {
					ar.setSlot23(obj.getString("pay_time"));
				}
				if (obj.has("meet_time")) {
					ar.setSlot34(obj.getString("meet_time"));
				}
				if (obj.has("name")) {
					ar.setSlot49(obj.getString("name"));
				}
				if (obj.has("title")) {
					ar.setSlot24(obj.getString("title"));
				}
				if (obj.has("topic")) {
					ar.setSlot25(obj.getString("topic"));
				}
				if (obj.has("icon")) {
					ar.setSlot18(obj.getString("icon"));
				}
				if (obj.has("expert_uid")) {
					ar.setSlot26(obj.getString("expert_uid"));
				}
				if (obj.has("hours")) {
					ar.setSlot27(obj.getString("hours"));
				}
				if (obj.has("chat_id")) {
					ar.setSlot28(obj.getString("chat_id"));
				}
				if (obj.has("user_status")) {
					ar.setSlot29(obj.getString("user_status"));
				}
				if (obj.has("expert_status")) {
					ar.setSlot20(obj.getString("expert_status"));
				}
				if (obj.has("check_time")) {
					ar.setSlot30(obj.getString("check_time"));
				}
				if (obj.has("origin_price")) {
					ar.setSlot31(obj.getString("origin_price"));
				}
				if (obj.has("fee")) {
					ar.setSlot32(obj.getString("fee"));
				}
				if (obj.has("cancel_time")) {
					ar.setSlot35(obj.getString("cancel_time"));
				}
				if (obj.has("chat_time")) {
					ar.setSlot36(obj.getString("chat_time"));
				}
				if (obj.has("user_cancel_status")) {
					ar.setSlot37(obj.getString("user_cancel_status"));
				}
				if (obj.has("expert_cancel_status")) {
					ar.setSlot38(obj.getString("expert_cancel_status"));
				}
				if (obj.has("user_title")) {
					ar.setSlot48(obj.getString("user_title"));
				}
				if (obj.has("user_company")) {
					ar.setSlot15(obj.getString("user_company"));
				}
				if (obj.has("user_intro")) {
					ar.setSlot39(obj.getString("user_intro"));
				}
				if (obj.has("user_gender")) {
					ar.setSlot40(obj.getString("user_gender"));
				}
				if (obj.has("cover")) {
					ar.setSlot41(obj.getString("cover"));
				}
				if (obj.has("meet_people")) {
					ar.setSlot43(obj.getString("meet_people"));
				}
				if (obj.has("expert_name")) {
					ar.setSlot44(obj.getString("expert_name"));
				}
				if (obj.has("fee_rate")) {
					ar.setSlot45(obj.getString("fee_rate"));
				}
				if (obj.has("expert_title")) {
					ar.setSlot46(obj.getString("expert_title"));
				}
				if (obj.has("intro")) {
					ar.setSlot47(obj.getString("intro"));
				}
				// The record is added even if no key matched, giving an ExtendedRecord with
				// nothing set.
				ars.add(ar);
			}
			ng.setItems(ars);
		}
		return ng;
	}

	@Override
	public Object createCommError() {
		// Failure result for the exception case, with the code and message from ApiConstants and
		// no paging fields or items set.
		ChapterSection ng = new ChapterSection();
		ng.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		ng.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return ng;
	}

	@Override
	public Object createNoNetworkError() {
		// Same shape for the no-network case, differing only in the constants used.
		ChapterSection ng = new ChapterSection();
		ng.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		ng.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return ng;
	}

}
