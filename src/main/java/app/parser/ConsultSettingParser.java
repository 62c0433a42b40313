/*
 * Reads a settings response into one flat SlotRecord. The result and msg come from the top level,
 * and each recognised key inside the data object is copied as a string into its own setSlotNN
 * setter. The key-to-slot mapping is fixed here and does not follow the key order, so you have to
 * look up each key in this method to know which slot holds it. The error factories return a
 * SlotRecord with only a code and message, matching the type that parse produces.
 */
package app.parser;

import app.config.ApiConstants;
import app.json.ResponseParser;
import app.model.SlotRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置数据解析
 */
public class ConsultSettingParser implements ResponseParser {

	@Override
	public Object parse(String responseString) throws JSONException {
		// Malformed or non-object text throws JSONException before any field is set.
		JSONObject jo = new JSONObject(responseString);
		SlotRecord ng = new SlotRecord();
		if (jo.has("result")) {
			ng.setResultCode(jo.getInt("result"));
		}
		if (jo.has("msg")) {
			ng.setMessage(jo.getString("msg"));
		}
		// If data is absent, only the code and message are filled. If it is present but not an
		// object, getJSONObject throws and the partly filled record is never returned.
		if (jo.has("data")) {
			JSONObject data = jo.getJSONObject("data");
			// Each key stands alone. A data object holding just bank_name and pay sets slots 02
			// and 13 and leaves all the others unset.
			if (data.has("period_invalid")) {
				ng.setSlot34(data.getString("period_invalid"));
			}
			if (data.has("bank_name")) {
				ng.setSlot02(data.getString("bank_name"));
			}
			if (data.has("bank_account_name")) {
				ng.setSlot04(data.getString("bank_account_name"));
			}
			if (data.has("bank_account_id")) {
				ng.setSlot05(data.getString("bank_account_id"));
			}
			// Every value is read with getString, even keys such as expert_count, so the record
			// holds only strings and any numeric use needs its own conversion.
			if (data.has("user_period_desc")) {
				ng.setSlot16(data.getString("user_period_desc"));
			}
			if (data.has("expert_period_desc")) {
				ng.setSlot17(data.getString("expert_period_desc"));
			}
			if (data.has("user_info_remind")) {
				ng.setSlot06(data.getString("user_info_remind"));
			}
			if (data.has("meet_remind")) {
				ng.setSlot07(data.getString("meet_remind"));
			}
			if (data.has("help_range")) {
				ng.setSlot08(data.getString("help_range"));
			}
			if (data.has("lesson_new_desc")) {
				ng.setSlot21(data.getString("lesson_new_desc"));
			}
			if (data.has("single_meet_desc")) {
				ng.setSlot26(data.getString("single_meet_desc"));
			}
			if (data.has("period_meet_desc")) {
				ng.setSlot45(data.getString("period_meet_desc"));
			}
			if (data.has("lesson_meet_desc")) {
				ng.setSlot22(data.getString("lesson_meet_desc"));
			}
			if (data.has("period_meet_scale")) {
				ng.setSlot20(data.getString("period_meet_scale"));
			}
			if (data.has("period_meet_time")) {
				ng.setSlot18(data.getString("period_meet_time"));
			}
			if (data.has("period_meet_fre")) {
				ng.setSlot19(data.getString("period_meet_fre"));
			}
			if (data.has("expert_not_available")) {
				ng.setSlot09(data.getString("expert_not_available"));
			}
			if (data.has("time_range")) {
				ng.setSlot10(data.getString("time_range"));
			}
			if (data.has("chat_type")) {
				ng.setSlot11(data.getString("chat_type"));
			}
			if (data.has("pay")) {
				ng.setSlot13(data.getString("pay"));
			}
			if (data.has("pre_finish")) {
				ng.setSlot14(data.getString("pre_finish"));
			}
			if (data.has("help_desc")) {
				ng.setSlot15(data.getString("help_desc"));
			}
			if (data.has("help_range_desc")) {
				ng.setSlot25(data.getString("help_range_desc"));
			}
			if (data.has("time_range_desc")) {
				ng.setSlot28(data.getString("time_range_desc"));
			}
			if (data.has("chat_type_desc")) {
				ng.setSlot33(data.getString("chat_type_desc"));
			}
			if (data.has("pay_desc")) {
				ng.setSlot35(data.getString("pay_desc"));
			}
			if (data.has("pre_finish_desc")) {
				ng.setSlot36(data.getString("pre_finish_desc"));
			}
			if (data.has("ad_pic")) {
				ng.setSlot29(data.getString("ad_pic"));
			}
			if (data.has("user_register_remind")) {
				ng.setSlot27(data.getString("user_register_remind"));
			}
			if (data.has("thank_words")) {
				ng.setSlot37(data.getString("thank_words"));
			}
			if (data.has("expert_count")) {
				ng.setSlot12(data.getString("expert_count"));
			}
			if (data.has("chat_remind")) {
				ng.setSlot30(data.getString("chat_remind"));
			}
			if (data.has("intro_placehold")) {
				ng.setSlot31(data.getString("intro_placehold"));
			}
			if (data.has("question_placehold")) {
				ng.setSlot32(data.getString("question_placehold"));
			}
			// The four help URLs, help_url, help_meet_url, help_period_url and help_invoice_url,
			// land in consecutive slots 39 to 42.
			if (data.has("help_url")) {
				ng.setSlot39(data.getString("help_url"));
			}
			if (data.has("question_type")) {
				ng.setSlot01(data.getString("question_type"));
			}
			if (data.has("need_help")) {
				ng.setSlot38(data.getString("need_help"));
			}
			if (data.has("recommend_expert")) {
				ng.setSlot03(data.getString("recommend_expert"));
			}
			if (data.has("help_meet_url")) {
				ng.setSlot40(data.getString("help_meet_url"));
			}
			if (data.has("help_period_url")) {
				ng.setSlot41(data.getString("help_period_url"));
			}
			if (data.has("help_invoice_url")) {
				ng.setSlot42(data.getString("help_invoice_url"));
			}
			// The confirm reminders sit in slots 43 and 44, while other remind texts are spread
			// widely, for example user_info_remind in 06 and user_detail_remind in 48.
			if (data.has("expert_confirm_remind")) {
				ng.setSlot43(data.getString("expert_confirm_remind"));
			}
			if (data.has("user_confirm_remind")) {
				ng.setSlot44(data.getString("user_confirm_remind"));
			}
			if (data.has("period_meet_remind")) {
				ng.setSlot23(data.getString("period_meet_remind"));
			}
			if (data.has("new_meet_remind")) {
				ng.setSlot46(data.getString("new_meet_remind"));
			}
			// Slots 46 to 48 end the list. Slot 24 is never set by this parser.
			if (data.has("register_remind")) {
				ng.setSlot47(data.getString("register_remind"));
			}
			if (data.has("user_detail_remind")) {
				ng.setSlot48(data.getString("user_detail_remind"));
			}
		}
		return ng;
	}

	@Override
	public Object createCommError() {
		// Failure result for the exception case, holding only ApiConstants' exception code and
		// message and none of the data slots.
		SlotRecord ng = new SlotRecord();
		ng.setResultCode(ApiConstants.ERROR_CODE_EXCEPTION);
		ng.setMessage(ApiConstants.ERROR_MSG_EXCEPTION);
		return ng;
	}

	@Override
	public Object createNoNetworkError() {
		// No-network counterpart, identical apart from the network constants.
		SlotRecord ng = new SlotRecord();
		ng.setResultCode(ApiConstants.ERROR_CODE_NETWORK);
		ng.setMessage(ApiConstants.ERROR_MSG_NETWORK);
		return ng;
	}

}
