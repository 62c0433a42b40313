/*
 * Parses a JSON response whose data array lists price rows into a Group of Summary entries,
 * copying the top-level result and msg when present. Every row key is optional, so a row can yield
 * a Summary with no fields set. The error factories return Groups preset with the network or
 * exception code and message.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.Group;
import app.model.Summary;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceListParser implements ResponseParser {

	@Override
	public Object parse(String obj) throws JSONException {

		JSONObject jsonObj = new JSONObject(obj);
		Group item = new Group();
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
			// An empty data array gives an empty entries list, while a missing data key leaves
			// setEntries uncalled.
			JSONArray rows = jsonObj.getJSONArray("data");
			int count =rows.length();
			ArrayList<Summary> records = new ArrayList<Summary>();
			for (int i = 0; i < count; i++)
			{
				JSONObject rowItem = rows.getJSONObject(i);
				Summary dataItem = new Summary();
				//slot1 price//////////////////
				if (rowItem.has("price"))
				{
					// Setter names don't match the keys: price goes to subtotal, hour to tax,
					// minutes to discount, price_words to amount and price_total to balance.
					dataItem.setSubtotal(rowItem.getString("price"));
				}
				//slot2 hour//////////////////
				if (rowItem.has("hour"))
				{
					dataItem.setTax(rowItem.getString("hour"));
				}
				//slot3 minutes//////////////////
				if (rowItem.has("minutes"))
				{
					dataItem.setDiscount(rowItem.getString("minutes"));
				}
				//slot4 price_words//////////////////
				if (rowItem.has("price_words"))
				{
					dataItem.setAmount(rowItem.getString("price_words"));
				}
				//slot5 price_total//////////////////
				if (rowItem.has("price_total"))
				{

					dataItem.setBalance(rowItem.getString("price_total"));
				}

				records.add(dataItem);
			}

			item.setEntries(records);
		}

		return item;
	}

	@Override
	public Object createNoNetworkError() {
		Group item = new  Group();
		item.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		item.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return item;
	}
	
	@Override
	public Object createCommError() {
		Group item = new  Group();
		item.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		item.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return item;
	}
	
}
