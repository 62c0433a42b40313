/*
 * Turns a JSON expert-list response into a Batch. The top-level result, msg and paging fields are
 * copied first. Then each element of data becomes one Order with its scalar fields, a topic string
 * list, lessons as Credentials and labels as Pair key/value items. Most fields are copied only
 * when their key is present, so absent keys leave the model's defaults. parse delegates to
 * parseExpertList, and the two error factories return Batches carrying the local exception or
 * no-network code and message.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.Batch;
import app.model.Credentials;
import app.model.Order;
import app.model.Pair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertListParser implements ResponseParser{

	@Override
	public Object createCommError() {
		Batch response = new Batch();
		response.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		response.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return response;
	}

	@Override
	public Object parse(String respose) throws JSONException {
		return parseExpertList(respose);
	}
	
	public Batch parseExpertList(String respose) throws JSONException {
		JSONObject jsonObject  = new JSONObject(respose);
		Batch expertListResponse = new Batch();
		if (jsonObject.has("result")) {
			expertListResponse.setResultCode(jsonObject.getInt("result"));
		}
		if (jsonObject.has("msg")) {
			expertListResponse.setMessage(jsonObject.getString("msg"));
		}
		if(jsonObject.has("all_page")){
			// Paging values are read as strings; Android's JSONObject turns a numeric all_page
			// such as 3 into "3".
			expertListResponse.setAllPage(jsonObject.getString("all_page")); 
		}
		if(jsonObject.has("page")){
			expertListResponse.setPage(jsonObject.getString("page"));
		}
		if (jsonObject.has("all")) {
			expertListResponse.setAll(jsonObject.getString("all"));
		}
		if (jsonObject.has("data")) {
			// orders is set only when data exists, so a response without data leaves the Batch's
			// list untouched.
			ArrayList<Order> expertList = new ArrayList<Order>();
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i=0;i<jsonArray.length();i++){
				JSONObject expertObject = jsonArray.getJSONObject(i);
				Order expert = new Order();
				if(expertObject.has("expert_id")){
					// getInt accepts a number or a numeric string such as "42" but throws on other
					// text, which aborts the whole parse.
					expert.setCount(expertObject.getInt("expert_id"));
				}
				if(expertObject.has("icon")){
					expert.setTrackingCode(expertObject.getString("icon"));
				}
				if(expertObject.has("brief")){
					expert.setNote(expertObject.getString("brief"));
				}
				if(expertObject.has("want_people")){
					expert.setLabel(expertObject.getString("want_people"));
				}
				if(expertObject.has("name")){
					expert.setCustomerNote(expertObject.getString("name"));
				}
				if(expertObject.has("title")){
					expert.setShipAddress(expertObject.getString("title"));
				}
				if(expertObject.has("intro")){
					expert.setBillAddress(expertObject.getString("intro"));
				}
				if(expertObject.has("cover")){
					expert.setCourier(expertObject.getString("cover"));
				}
				
				if(expertObject.has("hours")){
					// hours, like expert_id, must be numeric or a numeric string.
					expert.setWeight(expertObject.getInt("hours"));
				}
				// Each topic entry is read with getString, so a numeric entry comes back as its
				// text.
				if(expertObject.has("topic")){
					JSONArray topicsArray = expertObject.getJSONArray("topic");
					ArrayList<String> topics = new ArrayList<String>();
					for(int j =0;j<topicsArray.length();j++){
						topics.add(topicsArray.getString(j));
					}
					expert.setFlags(topics);
				}
				// Each lesson becomes one Credentials with its own has checks, so a lesson missing
				// a key keeps that field's default.
				if (expertObject.has("lesson")) {
					JSONArray lArray = expertObject.getJSONArray("lesson");
					ArrayList<Credentials> lList = new ArrayList<Credentials>();
					int length = lArray.length();
					for (int k=0; k<length; k++) {
						JSONObject lObject = lArray.getJSONObject(k);
						Credentials l = new Credentials();
						if(lObject.has("id")) {
							l.setUsername(lObject.getString("id"));
						}
						if(lObject.has("lesson_desc")) {
							l.setHash(lObject.getString("lesson_desc"));
						}
						if(lObject.has("lesson_hour")) {
							l.setPassword(lObject.getString("lesson_hour"));
						}
						if(lObject.has("lesson_name")) {
							l.setPin(lObject.getString("lesson_name"));
						}
						if (lObject.has("lesson_price")) {
							l.setSalt(lObject.getString("lesson_price"));
						}
						lList.add(l);
					}
					expert.setPayments(lList);
				}
				// Unlike the fields above, name and remark are read without has checks, so a label
				// missing either key throws JSONException and fails the whole response.
				if (expertObject.has("labels_info")) {
					JSONArray labelArray = expertObject.getJSONArray("labels_info");
					ArrayList<Pair> labels = new ArrayList<Pair>();
					for(int k=0; k < labelArray.length(); k++) {
						Pair label = new Pair();
						label.setKey(labelArray.getJSONObject(k).getString("name"));
						label.setValue(labelArray.getJSONObject(k).getString("remark"));
						labels.add(label);
					}
					expert.setLines(labels);
				}
				expertList.add(expert);
			}
			expertListResponse.setOrders(expertList);
		}
		return expertListResponse;
	}

	@Override
	public Object createNoNetworkError() {
		Batch response = new Batch();
		response.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		response.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return response;
	}
}
