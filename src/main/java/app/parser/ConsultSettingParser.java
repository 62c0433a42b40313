package app.parser;

import app.json.ResponseParser;
import app.model.SlotRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置数据解析
 */
public class ConsultSettingParser implements ResponseParser {

	/**
	 * Builds a SlotRecord from a response whose settings sit under "data". Every key is optional.
	 * An absent key leaves the matching field unset, so callers must allow for missing values.
	 */
	@Override
	public Object parse(String responseString) throws JSONException {
		// Malformed text throws JSONException here. Nothing is returned, so no half-filled record
		// reaches the caller.
		JSONObject jo = new JSONObject(responseString);
		SlotRecord ng = new SlotRecord();
		if (jo.has("result")) {
			// getInt fails if "result" is not numeric, which aborts the whole parse even when
			// "data" is well formed.
			ng.setResultCode(jo.getInt("result"));
		}
		if (jo.has("msg")) {
			ng.setMessage(jo.getString("msg"));
		}
		if (jo.has("data")) {
			// "data" must be a JSON object, and any other shape throws. An empty object gives a
			// record with only result and msg set.
			JSONObject data = jo.getJSONObject("data");
			if (data.has("period_invalid")) {
				ng.setPeriodInvalid(data.getString("period_invalid"));
			}
			if (data.has("bank_name")) {
				ng.setBankName(data.getString("bank_name"));
			}
			if (data.has("bank_account_name")) {
				ng.setBankAccountName(data.getString("bank_account_name"));
			}
			if (data.has("bank_account_id")) {
				ng.setBankAccountId(data.getString("bank_account_id"));
			}
			if (data.has("user_period_desc")) {
				ng.setUserPeriodDesc(data.getString("user_period_desc"));
			}
			if (data.has("expert_period_desc")) {
				ng.setExpertPeriodDesc(data.getString("expert_period_desc"));
			}
			if (data.has("user_info_remind")) {
				ng.setUserInfoRemind(data.getString("user_info_remind"));
			}
			if (data.has("meet_remind")) {
				ng.setMeetRemind(data.getString("meet_remind"));
			}
			if (data.has("help_range")) {
				ng.setHelpRange(data.getString("help_range"));
			}
			if (data.has("lesson_new_desc")) {
				ng.setLessonNewDesc(data.getString("lesson_new_desc"));
			}
			if (data.has("single_meet_desc")) {
				ng.setSingleMeetDesc(data.getString("single_meet_desc"));
			}
			if (data.has("period_meet_desc")) {
				ng.setPeriodMeetDesc(data.getString("period_meet_desc"));
			}
			if (data.has("lesson_meet_desc")) {
				ng.setLessonMeetDesc(data.getString("lesson_meet_desc"));
			}
			if (data.has("period_meet_scale")) {
				ng.setPeriodMeetScale(data.getString("period_meet_scale"));
			}
			if (data.has("period_meet_time")) {
				ng.setPeriodMeetTime(data.getString("period_meet_time"));
			}
			if (data.has("period_meet_fre")) {
				ng.setPeriodMeetFre(data.getString("period_meet_fre"));
			}
			if (data.has("expert_not_available")) {
				ng.setExpertNotAvailable(data.getString("expert_not_available"));
			}
			if (data.has("time_range")) {
				ng.setTimeRange(data.getString("time_range"));
			}
			if (data.has("chat_type")) {
				ng.setChatType(data.getString("chat_type"));
			}
			if (data.has("pay")) {
				ng.setPay(data.getString("pay"));
			}
			if (data.has("pre_finish")) {
				ng.setPreFinish(data.getString("pre_finish"));
			}
			if (data.has("help_desc")) {
				ng.setHelpDesc(data.getString("help_desc"));
			}
			if (data.has("help_range_desc")) {
				ng.setHelpRangeDesc(data.getString("help_range_desc"));
			}
			if (data.has("time_range_desc")) {
				ng.setTimeRangeDesc(data.getString("time_range_desc"));
			}
			if (data.has("chat_type_desc")) {
				ng.setChatTypeDesc(data.getString("chat_type_desc"));
			}
			if (data.has("pay_desc")) {
				ng.setPayDesc(data.getString("pay_desc"));
			}
			if (data.has("pre_finish_desc")) {
				ng.setPreFinishDesc(data.getString("pre_finish_desc"));
			}
			if (data.has("ad_pic")) {
				ng.setAdPic(data.getString("ad_pic"));
			}
			if (data.has("user_register_remind")) {
				ng.setUserRegisterRemind(data.getString("user_register_remind"));
			}
			if (data.has("thank_words")) {
				ng.setThankWords(data.getString("thank_words"));
			}
			if (data.has("expert_count")) {
				// expert_count is kept as text like every other setting. No conversion to a number
				// happens here.
				ng.setExpertCount(data.getString("expert_count"));
			}
			if (data.has("chat_remind")) {
				ng.setChatRemind(data.getString("chat_remind"));
			}
			if (data.has("intro_placehold")) {
				ng.setIntroPlacehold(data.getString("intro_placehold"));
			}
			if (data.has("question_placehold")) {
				ng.setQuestionPlacehold(data.getString("question_placehold"));
			}
			if (data.has("help_url")) {
				ng.setHelpUrl(data.getString("help_url"));
			}
			if (data.has("question_type")) {
				ng.setQuestionType(data.getString("question_type"));
			}
			if (data.has("need_help")) {
				ng.setNeedHelp(data.getString("need_help"));
			}
			if (data.has("recommend_expert")) {
				ng.setRecommendExpert(data.getString("recommend_expert"));
			}
			if (data.has("help_meet_url")) {
				ng.setHelpMeetUrl(data.getString("help_meet_url"));
			}
			if (data.has("help_period_url")) {
				ng.setHelpPeriodUrl(data.getString("help_period_url"));
			}
			if (data.has("help_invoice_url")) {
				ng.setHelpInvoiceUrl(data.getString("help_invoice_url"));
			}
			if (data.has("expert_confirm_remind")) {
				ng.setExpertConfirmRemind(data.getString("expert_confirm_remind"));
			}
			if (data.has("user_confirm_remind")) {
				ng.setUserConfirmRemind(data.getString("user_confirm_remind"));
			}
			if (data.has("period_meet_remind")) {
				ng.setPeriodMeetRemind(data.getString("period_meet_remind"));
			}
			if (data.has("new_meet_remind")) {
				ng.setNewMeetRemind(data.getString("new_meet_remind"));
			}
			if (data.has("register_remind")) {
				ng.setRegisterRemind(data.getString("register_remind"));
			}
			if (data.has("user_detail_remind")) {
				ng.setUserDetailRemind(data.getString("user_detail_remind"));
			}
		}
		return ng;
	}

	/**
	 * Returned in place of parse output when the exchange fails, so callers always receive a
	 * SlotRecord.
	 */
	@Override
	public Object createCommError() {
		SlotRecord ng = new SlotRecord();
		// -1000 marks a communication failure and -1001 below marks no network. Keep the two
		// distinct so callers can tell the cases apart.
		ng.setResultCode(-1000);
		ng.setMessage("通讯异常");
		return ng;
	}

	@Override
	public Object createNoNetworkError() {
		SlotRecord ng = new SlotRecord();
		ng.setResultCode(-1001);
		ng.setMessage("无法连接网络");
		return ng;
	}

}
