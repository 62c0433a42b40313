/*
 * Parses one page of a paged JSON listing into a Section. It reads the top-level result, msg and
 * the paging fields all_page, page and all, then turns each row of the data array into an Item.
 * Each field is optional, and the two error factories return Sections preset with the network or
 * exception code and message.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.Item;
import app.model.Section;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertPageParser implements ResponseParser {

	@Override
	public Object parse(String obj) throws JSONException {

		JSONObject jsonObj = new JSONObject(obj);
		Section item = new Section();
		if (jsonObj.has("result"))
		{
			item.setResultCode(jsonObj.getInt("result"));
		}

		if (jsonObj.has("msg"))
		{
			item.setMessage(jsonObj.getString("msg"));
		}

		if (jsonObj.has("all_page"))
		{
			// Paging values are kept as the strings received; nothing here compares page with
			// all_page or checks their range.
			item.setAllPage(jsonObj.getString("all_page"));
		}

		if (jsonObj.has("page"))
		{
			item.setPage(jsonObj.getString("page"));
		}

		if (jsonObj.has("all"))
		{
			item.setAll(jsonObj.getString("all"));
		}

		if (jsonObj.has("data"))
		{
			// Here data must be an array of rows; if data holds an object, getJSONArray throws
			// JSONException.
			JSONArray rows = jsonObj.getJSONArray("data");
			int count =rows.length();
			ArrayList<Item> records = new ArrayList<Item>();
	
			for (int i = 0; i < count; i++)
			{
				JSONObject rowItem = rows.getJSONObject(i);
				Item dataItem = new Item();
				//slot1//////////////////expert_id
				if (rowItem.has("expert_id"))
				{
					dataItem.setName(rowItem.getString("expert_id"));
				}

				//slot2//////////////////topic_name
				if (rowItem.has("topic_name"))
				{
					dataItem.setKind(rowItem.getString("topic_name"));
				}
			
				//slot3//////////////////expert_name
				if (rowItem.has("expert_name"))
				{
					dataItem.setValue(rowItem.getString("expert_name"));
				}
			
				//slot4/////////////////icon
				if (rowItem.has("icon"))
				{
					dataItem.setUnit(rowItem.getString("icon"));
				}
			
				//slot5//////////////title
				if (rowItem.has("title"))
				{
					dataItem.setQuantity(rowItem.getString("title"));
				}
			
				//slot6//////////////////////brief
				if (rowItem.has("brief"))
				{
					dataItem.setWeight(rowItem.getString("brief"));
				}

				// A row with none of the six keys still adds an empty Item, so the item count
				// always matches the data array length.
				records.add(dataItem);
			}

			item.setItems(records);
		}

		return item;
	}

	@Override
	public Object createNoNetworkError() {
		Section item = new  Section();
		item.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		item.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return item;
	}
	
	@Override
	public Object createCommError() {
		Section item = new  Section();
		item.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		item.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return item;
	}	
	
}
