/*
 * Turns a JSON meet-list response into a ChapterRecord holding the result code, message and paging
 * fields, plus one BookRecord per element of data. Each meet element's keys are copied into
 * BookRecord setters when present, nearly all of them as strings. comment_image becomes a string
 * list, and lesson becomes a single Credentials with hour, name and price. The error factories
 * return ChapterRecords carrying the local exception or no-network code and message.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.ChapterRecord;
import app.model.BookRecord;
import app.model.Credentials;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetListParser implements ResponseParser{

	@Override
	public Object createCommError() {
		ChapterRecord response = new ChapterRecord();
		response.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		response.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return response;
	}

	@Override
	public Object parse(String respose) throws JSONException {
		// Malformed JSON throws JSONException here, before any record is built, and the exception
		// reaches the caller.
		JSONObject jsonObject  = new JSONObject(respose);
		ChapterRecord meetListResponse = new ChapterRecord();
		if (jsonObject.has("result")) {
			// result must be a number or a numeric string for getInt; other text throws and stops
			// the parse.
			meetListResponse.setResultCode(jsonObject.getInt("result"));
		}
		if (jsonObject.has("msg")) {
			meetListResponse.setMessage(jsonObject.getString("msg"));
		}
		if(jsonObject.has("all_page")){
			meetListResponse.setAllPage(jsonObject.getString("all_page"));
		}
		if(jsonObject.has("page")){
			meetListResponse.setPage(jsonObject.getString("page"));
		}
		if (jsonObject.has("all")) {
			meetListResponse.setAll(jsonObject.getString("all"));
		}

		// Without a data key, the response carries only the top-level fields and no list.
		if (jsonObject.has("data")) {
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			int length = jsonArray.length();
			ArrayList<BookRecord> meetList = new ArrayList<BookRecord>();
			for(int i=0;i<length;i++){
				JSONObject meetObject = jsonArray.getJSONObject(i);
				BookRecord meet = new BookRecord();

				// Image entries are read with getString, so a non-string entry comes back as its
				// text form.
				if (meetObject.has("comment_image")) {
					JSONArray commentImgArray = meetObject.getJSONArray("comment_image");
					ArrayList<String> commentImgs = new ArrayList<String>();
					for(int k=0;k<commentImgArray.length();k++){
						commentImgs.add(commentImgArray.getString(k));
					}
					meet.setTags(commentImgs);
				}
				if (meetObject.has("period_length")) {
					meet.setVolume(meetObject.getString("period_length"));
				}
				if (meetObject.has("meet_type")) {
					meet.setFormat(meetObject.getString("meet_type"));
				}
				// lesson is read as one object here, while ExpertListParser reads lesson as an
				// array; an array under this key throws JSONException.
				if (meetObject.has("lesson")) {
					JSONObject lObject = meetObject.getJSONObject("lesson");
					Credentials l = new Credentials();
					if (lObject.has("lesson_hour")) {
						l.setPassword(lObject.getString("lesson_hour"));
					}
					if (lObject.has("lesson_name")) {
						l.setPin(lObject.getString("lesson_name"));
					}
					if (lObject.has("lesson_price")) {
						l.setSalt(lObject.getString("lesson_price"));
					}
					meet.setCredentials(l);;
				}
				// Ids are kept as strings; a numeric meet_id such as 15 is stored as "15".
				if (meetObject.has("meet_id")) {
					meet.setIsbn(meetObject.getString("meet_id"));
				}
				if (meetObject.has("topic_id")) {
					meet.setSeries(meetObject.getString("topic_id"));
				}
				if (meetObject.has("uid")) {
					meet.setOwnerId(meetObject.getString("uid"));
				}
				if (meetObject.has("user_remind")) {
					meet.setPublisher(meetObject.getString("user_remind"));
				}
				if (meetObject.has("expert_remind")) {
					meet.setEdition(meetObject.getString("expert_remind"));
				}
				if (meetObject.has("expert_id")) {
					meet.setAuthorId(meetObject.getString("expert_id"));
				}
				if (meetObject.has("price")) {
					meet.setPrice(meetObject.getString("price"));
				}
				if (meetObject.has("minutes")) {
					meet.setSize(meetObject.getString("minutes"));
				}
				if (meetObject.has("question")) {
					meet.setDescription(meetObject.getString("question"));
				}
				if (meetObject.has("rate")) {
					meet.setRating(meetObject.getString("rate"));
				}
				if (meetObject.has("status")) {
					meet.setStatus(meetObject.getString("status"));
				}
				// Time fields such as ctime, comment_time, confirm_time, pay_time and meet_time
				// are copied as text without parsing, so their format is whatever the response
				// holds.
				if (meetObject.has("ctime")) {
					meet.setPubDate(meetObject.getString("ctime"));
				}
				if (meetObject.has("comment")) {
					meet.setSummary(meetObject.getString("comment"));
				}
				if (meetObject.has("comment_time")) {
					meet.setReviewCount(meetObject.getString("comment_time"));
				}
				if (meetObject.has("confirm_time")) {
					meet.setStock(meetObject.getString("confirm_time"));
				}
				if (meetObject.has("pay_time")) {
					meet.setCurrency(meetObject.getString("pay_time"));
				}

				if (meetObject.has("meet_time")) {
					meet.setShelf(meetObject.getString("meet_time"));
				}

				if (meetObject.has("name")) {
					meet.setBookTitle(meetObject.getString("name"));
				}

				if (meetObject.has("brief")) {
					meet.setSubtitle(meetObject.getString("brief"));
				}

				if (meetObject.has("title")) {
					meet.setTranslator(meetObject.getString("title"));
				}

				// topic is read with getString; if it arrives as an array, Android's JSONObject
				// returns the array's JSON text instead of throwing.
				if (meetObject.has("topic")) {
					meet.setKeywords(meetObject.getString("topic"));
				}

				if (meetObject.has("icon")) {
					meet.setCoverUrl(meetObject.getString("icon"));
				}

				if (meetObject.has("expert_uid")) {
					meet.setUpdatedBy(meetObject.getString("expert_uid"));
				}

				if (meetObject.has("hours")) {
					meet.setFileSize(meetObject.getString("hours"));
				}

				if (meetObject.has("chat_id")) {
					meet.setSortKey(meetObject.getString("chat_id"));
				}

				// Each side's status and cancel status are kept in fields separate from the
				// overall status above.
				if (meetObject.has("user_status")) {
					meet.setLocation(meetObject.getString("user_status"));
				}

				if (meetObject.has("expert_status")) {
					meet.setRights(meetObject.getString("expert_status"));
				}

				if (meetObject.has("check_time")) {
					meet.setRatingCount(meetObject.getString("check_time"));
				}

				if (meetObject.has("cancel_time")) {
					meet.setViewCount(meetObject.getString("cancel_time"));
				}

				if (meetObject.has("chat_time")) {
					meet.setCopyright(meetObject.getString("chat_time"));
				}

				if (meetObject.has("user_title")) {
					meet.setIllustrator(meetObject.getString("user_title"));
				}

				if (meetObject.has("user_company")) {
					meet.setGenre(meetObject.getString("user_company"));
				}

				if (meetObject.has("user_intro")) {
					meet.setLanguage(meetObject.getString("user_intro"));
				}

				if (meetObject.has("user_cancel_status")) {
					meet.setDownloadUrl(meetObject.getString("user_cancel_status"));
				}

				if (meetObject.has("expert_cancel_status")) {
					meet.setPreviewUrl(meetObject.getString("expert_cancel_status"));
				}

				if (meetObject.has("meet_people")) {
					meet.setFilePath(meetObject.getString("meet_people"));
				}

				if (meetObject.has("cover")) {
					meet.setCoverPath(meetObject.getString("cover"));
				}

				if (meetObject.has("expert_name")) {
					meet.setAuthorName(meetObject.getString("expert_name"));
				}

				if (meetObject.has("intro")) {
					meet.setSeriesName(meetObject.getString("intro"));
				}

				// Every element is added even when none of its keys are present, so unless a
				// JSONException stops the parse, the list is as long as the data array.
				meetList.add(meet);
			}
			meetListResponse.setPages(meetList);
		}
		return meetListResponse;
	}

	@Override
	public Object createNoNetworkError() {
		ChapterRecord response = new ChapterRecord();
		response.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		response.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return response;
	}
}
