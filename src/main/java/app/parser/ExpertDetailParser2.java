/*
 * Parses a detailed JSON response into a CollectionRecord. After the top-level result and msg,
 * each scalar string in the data object is copied to a numbered slot setter. Each array in data
 * (topic, lesson, labels_info, locations, want_meet, comment, recommend) becomes a list of model
 * objects assigned to another slot. Every key is optional at its own level except name and remark
 * in labels_info rows, and an absent array leaves its slot setter uncalled. The error factories
 * return CollectionRecords preset with the network or exception code and message.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.ArticleRecord;
import app.model.CollectionRecord;
import app.model.ContentBlock;
import app.model.Credentials;
import app.model.OptionPair;
import app.model.Pair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertDetailParser2 implements ResponseParser {

	@Override
	public Object parse(String obj) throws JSONException {

		JSONObject jsonObj = new JSONObject(obj);
		CollectionRecord item = new CollectionRecord();
		if (jsonObj.has("result"))
		{
			// getInt throws JSONException if result is present but can't be read as an int.
			item.setResultCode(jsonObj.getInt("result"));
		}

		if (jsonObj.has("msg"))
		{
			item.setMessage(jsonObj.getString("msg"));
		}

		if (jsonObj.has("data"))
		{
			// When data is present it must be an object; any other type makes getJSONObject throw
			// JSONException.
			JSONObject dataObj = jsonObj.getJSONObject("data");
			if (dataObj.has("period_valid"))
			{
				// Slot numbers don't follow key order: period_valid goes to Slot33, period_price
				// to Slot29, and so on, so match each key to its setter rather than to its
				// position.
				item.setSlot33(dataObj.getString("period_valid"));
			}
			if (dataObj.has("period_price"))
			{
				item.setSlot29(dataObj.getString("period_price"));
			}
			if (dataObj.has("period_length"))
			{
				item.setSlot30(dataObj.getString("period_length"));
			}
			if (dataObj.has("period_status"))
			{
				item.setSlot31(dataObj.getString("period_status"));
			}
			if (dataObj.has("lesson_status"))
			{
				item.setSlot32(dataObj.getString("lesson_status"));
			}
			if (dataObj.has("expert_id"))
			{
				item.setSlot12(dataObj.getString("expert_id"));
			}
			if (dataObj.has("gender"))
			{
				item.setSlot35(dataObj.getString("gender"));
			}
			if (dataObj.has("name"))
			{
				item.setSlot13(dataObj.getString("name"));
			}
			if (dataObj.has("access_status"))
			{
				item.setSlot24(dataObj.getString("access_status"));
			}
			if (dataObj.has("comment_count"))
			{
				item.setSlot25(dataObj.getString("comment_count"));
			}
			if (dataObj.has("icon"))
			{
				item.setSlot26(dataObj.getString("icon"));
			}
			if (dataObj.has("brief"))
			{
				item.setSlot27(dataObj.getString("brief"));
			}
			if (dataObj.has("meet_hour"))
			{
				item.setSlot05(dataObj.getString("meet_hour"));
			}
			if (dataObj.has("title"))
			{
				item.setSlot14(dataObj.getString("title"));
			}
			if (dataObj.has("location"))
			{
				item.setSlot15(dataObj.getString("location"));
			}

			// full_intro is set before intro, but the two go to separate slots (Slot17 and
			// Slot16), so their order has no effect.
			if (dataObj.has("full_intro"))
			{
				item.setSlot17(dataObj.getString("full_intro"));
			}
			if (dataObj.has("intro"))
			{
				item.setSlot16(dataObj.getString("intro"));
			}
			if (dataObj.has("cover"))
			{
				item.setSlot18(dataObj.getString("cover"));
			}
			if (dataObj.has("hours"))
			{
				item.setSlot19(dataObj.getString("hours"));
			}
			if (dataObj.has("rate"))
			{
				item.setSlot20(dataObj.getString("rate"));
			}
			if (dataObj.has("price"))
			{
				item.setSlot21(dataObj.getString("price"));
			}
			if (dataObj.has("meet_people"))
			{
				item.setSlot22(dataObj.getString("meet_people"));
			}

			if (dataObj.has("want_people"))
			{
				item.setSlot23(dataObj.getString("want_people"));
			}
			if (dataObj.has("resident"))
			{
				item.setSlot28(dataObj.getString("resident"));
			}
			///////////////////topic
			if (dataObj.has("topic"))
			{
				// Each topic row becomes a ContentBlock, with topic_id placed in the summary field
				// and full_intro in the body.
				JSONArray rows = dataObj.getJSONArray("topic");
				ArrayList<ContentBlock> records = new ArrayList<ContentBlock>();				
				for (int i = 0, count = rows.length(); i < count; i++)
				{
					JSONObject pairObj = rows.getJSONObject(i);
					ContentBlock pairItem = new ContentBlock();
					if (pairObj.has("name"))
					{
						pairItem.setTitle(pairObj.getString("name"));
					}
					if (pairObj.has("intro"))
					{
						pairItem.setSubtitle(pairObj.getString("intro"));
					}
					if (pairObj.has("topic_id"))
					{
						pairItem.setSummary(pairObj.getString("topic_id"));
					}
					if (pairObj.has("full_intro"))
					{
						pairItem.setBody(pairObj.getString("full_intro"));
					}
					// Rows are added even when none of the four keys is present, so the list
					// length always equals the array length.
					records.add(pairItem);
				}
				// Slot07 gets a fresh list on each parse, built only from this response.
				item.setSlot07(records);
			}
			////////////////////////lesson
			if (dataObj.has("lesson"))
			{
				// Each lesson row maps into a Credentials object: id to username, lesson_desc to
				// hash, lesson_hour to password, lesson_name to pin and lesson_price to salt.
				JSONArray rows = dataObj.getJSONArray("lesson");
				ArrayList<Credentials> records = new ArrayList<Credentials>();				
				for (int i = 0, count = rows.length(); i < count; i++)
				{
					JSONObject pairObj = rows.getJSONObject(i);
					Credentials pairItem = new Credentials();
					
					if (pairObj.has("id"))
					{
						pairItem.setUsername(pairObj.getString("id"));
					}
					if (pairObj.has("lesson_desc"))
					{
						pairItem.setHash(pairObj.getString("lesson_desc"));
					}
					if (pairObj.has("lesson_hour"))
					{
						pairItem.setPassword(pairObj.getString("lesson_hour"));
					}
					if (pairObj.has("lesson_name"))
					{
						pairItem.setPin(pairObj.getString("lesson_name"));
					}
					if (pairObj.has("lesson_price"))
					{
						pairItem.setSalt(pairObj.getString("lesson_price"));
					}
			
					records.add(pairItem);
				}
				item.setSlot02(records);
			}
			////////////////////////labels_info
			if (dataObj.has("labels_info"))
			{			
					// Unlike the other arrays, each labels_info row must contain both name and
					// remark; a row missing either throws JSONException and aborts the whole
					// parse.
					JSONArray rows = dataObj.getJSONArray("labels_info"); 
					ArrayList<Pair> records  = new ArrayList<Pair>();
					for (int i = 0, count = rows.length(); i < count; i++)
					{			
						 Pair keyValue= new Pair();
						// The row object is fetched from the array twice, once per field, and both
						// calls return the same row.
						keyValue.setKey(rows.getJSONObject(i).getString("name"));
						keyValue.setValue(rows.getJSONObject(i).getString("remark"));
					
						records.add(keyValue);
					}
					item.setSlot01(records);
			}
			///////////////locations
			if (dataObj.has("locations"))
			{
					// locations must be an array; each element is read with getString and kept in
					// order.
					JSONArray rows = dataObj.getJSONArray("locations"); 
					int count =rows.length();
					ArrayList<String> records  = new ArrayList<String>();
					int i = 0;
					while ( i< count)
					{
						records.add(rows.getString(i));
						i++;
					}
					item.setSlot03(records);
			}

			if (dataObj.has("want_meet")) 
			{
					// This list is built the same way as locations and is stored in Slot09.
					JSONArray rows = dataObj.getJSONArray("want_meet"); 
					int count =rows.length();
					ArrayList<String> records  = new ArrayList<String>();
					int i = 0;
					while ( i< count)
					{
						records.add(rows.getString(i));
						i++;
					}
					item.setSlot09(records);
			}

			/////////////comment
			if (dataObj.has("comment"))
			{
				// Each comment row becomes an ArticleRecord whose fields differ from the JSON
				// meaning: for example, comment_time goes to owner, icon to createdAt and username
				// to updatedAt.
				JSONArray rows = dataObj.getJSONArray("comment");
				ArrayList<ArticleRecord> records = new ArrayList<ArticleRecord>();				
				for (int i = 0, count = rows.length(); i < count; i++)
				{
					JSONObject pairObj = rows.getJSONObject(i);
					ArticleRecord pairItem = new ArticleRecord();
					
					if (pairObj.has("uid"))
					{
						pairItem.setCode(pairObj.getString("uid"));
					}
					if (pairObj.has("comment"))
					{
						pairItem.setKind(pairObj.getString("comment"));
					}
					if (pairObj.has("company"))
					{
						pairItem.setTitle(pairObj.getString("company"));
					}
					if (pairObj.has("rate"))
					{
						pairItem.setVersion(pairObj.getString("rate"));
					}
					if (pairObj.has("comment_time"))
					{
						pairItem.setOwner(pairObj.getString("comment_time"));
					}
					if (pairObj.has("icon"))
					{
						pairItem.setCreatedAt(pairObj.getString("icon"));
					}
					if (pairObj.has("username"))
					{
						pairItem.setUpdatedAt(pairObj.getString("username"));
					}
					if (pairObj.has("topic"))
					{
						pairItem.setDescription(pairObj.getString("topic"));
					}
					// When image is present it must be an array, and its elements become the tags
					// list in order; a row without image never calls setTags.
					if (pairObj.has("image"))
					{
							ArrayList<String> tags= new ArrayList<String>();
							JSONArray stringRows = pairObj.getJSONArray("image");
							int j =0;
							while(j<stringRows.length()) 
							{
								String str =stringRows.getString(j);
								tags.add(str);
								j=j+1;
							}
							pairItem.setTags(tags);
					}
			
					records.add(pairItem);
				}
				item.setSlot06(records);
			}
			//////////////recommend
			if (dataObj.has("recommend"))
			{
					// Each recommend row becomes an OptionPair, with icon as key, name as value,
					// title as label, expert_id as hint and brief as caption, each optional.
					JSONArray rows = dataObj.getJSONArray("recommend"); 
					ArrayList<OptionPair> records  = new ArrayList<OptionPair>();
					for (int i = 0, count = rows.length(); i < count; i++)
					{			
			
						JSONObject pairObj = rows.getJSONObject(i);
						 OptionPair keyValue= new  OptionPair();
					
						if (pairObj.has("icon"))
						{
							keyValue.setKey(pairObj.getString("icon"));
						}
						if (pairObj.has("name"))
						{
							keyValue.setValue(pairObj.getString("name"));
						}
						if (pairObj.has("title"))
						{
							keyValue.setLabel(pairObj.getString("title"));
						}
						if (pairObj.has("expert_id"))
						{
							keyValue.setHint(pairObj.getString("expert_id"));
						}
						if (pairObj.has("brief"))
						{
							keyValue.setCaption(pairObj.getString("brief"));
						}
					
						records.add(keyValue);
					}
					item.setSlot08(records);
			}

		}

		// If data is absent, the record carries only the result code and message, and every slot
		// keeps whatever the CollectionRecord constructor sets.
		return item;
	}

	@Override
	public Object createNoNetworkError() {
		// Error records get only a code and a message; no slot is populated.
		CollectionRecord item = new  CollectionRecord();
		item.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		item.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return item;
	}
	
	@Override
	public Object createCommError() {
		CollectionRecord item = new  CollectionRecord();
		item.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		item.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return item;
	}
	
	
}
