/*
 * Parses a JSON response into a Catalog whose data.list holds named groups of id/name entries. The
 * first group's name and entries go to category and entries, and the second group's go to
 * description and featured. Later groups are read but dropped. Top-level result and msg are copied
 * when present, and the two error factories return Catalogs preset with the network or exception
 * code and message.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.Catalog;
import app.model.Tag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryParser implements ResponseParser {

	@Override
	public Object parse(String obj) throws JSONException {

		JSONObject jsonObj = new JSONObject(obj);
		Catalog item = new Catalog();
		if (jsonObj.has("result"))
		{
			item.setResultCode(jsonObj.getInt("result"));
		}

		if (jsonObj.has("msg"))
		{
			item.setMessage(jsonObj.getString("msg"));
		}

		if (jsonObj.has("data"))
		{
			JSONObject dataObj = jsonObj.getJSONObject("data");
			if (dataObj.has("limit"))
			{
				item.setCode(dataObj.getString("limit"));
			}
		
			// Unlike the other keys, list is read without a has check, so a data object that lacks
			// it throws JSONException.
			JSONArray rows = dataObj.getJSONArray("list");
			int count = rows.length();
			ArrayList<Tag> records = new ArrayList<Tag>();
			ArrayList<Tag> record1s = new ArrayList<Tag>();			
		
			// only the first two groups are kept
			for (int i = 0; i < count; i++)
			{
				JSONObject rowItem = rows.getJSONObject(i);
				JSONArray cellRows = rowItem.getJSONArray("types");
				String title=rowItem.getString("name");
				
				// With three groups, indexes 0 and 1 are kept and index 2 is only parsed, so a
				// missing name or types in that row still throws.
				if (i==0){item.setCategory(title);}
				else if(i==1){item.setDescription(title);}
				
				for (int j = 0, cellCount = cellRows.length(); j < cellCount; j++)
				{
					JSONObject cellItem =cellRows.getJSONObject(j);
					Tag dataItem = new  Tag();
					if (cellItem.has("id"))
					{
						dataItem.setKey(cellItem.getString("id"));
					}
					if (cellItem.has("name"))
					{
						dataItem.setValue(cellItem.getString("name"));
					}

					if (i==0){records.add(dataItem);}
					else if(i==1){record1s.add(dataItem);}
				}
			}
			item.setEntries(records);
			item.setFeatured(record1s);
		}

		return item;
	}

	@Override
	public Object createNoNetworkError() {
		Catalog item = new  Catalog();
		item.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		item.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return item;
	}
	
	@Override
	public Object createCommError() {
		Catalog item = new  Catalog();
		item.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		item.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return item;
	}	
	
}
