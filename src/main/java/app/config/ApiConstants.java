/*
 * Gathers process-wide settings as static fields. These include relative server request paths, and
 * the error codes and messages that the response parsers put in their fallback results. They also
 * include payment-type and message-action keys, screen size, login flags, the user token, and many
 * text values. Most of the later fields are not final, so any code can reassign them while the app
 * runs, and every reader then sees the new value. Each parser's createCommError and
 * createNoNetworkError copy the code and message pairs defined here.
 */
package app.config;

public class ApiConstants {
	
	//path
	public static final String USER_REGISTER_PATH ="/user/register";
	/**
	 * Each path begins with a slash and carries no scheme or host.
	 */
	public static final String USER_SEND_SMS_PATH ="/user/sendSMS";
	public static final String EXPERT_INFO_PATH ="/expert/info";
	public static final String MEET_COMMENT_LIST_PATH ="/meet/commentList";
	public static final String MEET_NEW_PATH = "/meet/new";
	public static final String MEET_LIST_PATH = "/meet/list";
	public static final String MEET_CHAT_LIST_PATH = "/meet/chatList";
	public static final String EXPERT_FAV_PATH = "/expert/fav";
	public static final String EXPERT_UNFAV_PATH = "/expert/unFav";
	public static final String EXPERT_FAV_LIST_PATH = "/expert/favList";
	public static final String MEET_INFO_PATH = "/meet/info";
	public static final String USER_INFO_PATH = "/user/info";
	public static final String USER_RESET_PWD_PATH = "/user/resetPwd";
	public static final String USER_CHANGE_PWD_PATH = "/user/changePwd";
	public static final String USER_CHANGE_PHONE_PATH = "/user/changePhone";
	public static final String USER_CHANGE_INFO_PATH = "/user/changeInfo";
	public static final String USER_LOGOUT_PATH = "/user/logout";
	public static final String MEET_APPLY_LIST_PATH = "/meet/applyList";
	public static final String MEET_CANCEL_PATH = "/meet/cancel";
	public static final String USER_AUTH_PATH = "/user/auth";
	public static final String MEET_ACCEPT_PATH = "/meet/accept";
	public static final String MEET_INTENT_ACCEPT_PATH = "/meet/intentAccept";
	public static final String MEET_CONFIRM_PATH = "/meet/confirm";
	public static final String USER_CHANGE_ICON_PATH = "/user/changeIcon";
	public static final String MEET_COMMENT_PATH = "/meet/comment";
	public static final String MEET_COUNT_PATH = "/meet/count";
	public static final String ALIPAY_NOTIFY_PATH = "/pay/notify/from/alipay";
	public static final String WEIXIN_NOTIFY_PATH = "/pay/notify/from/weixin";
	public static final String PAY_REQUEST_PATH = "/pay/request";
	public static final String MEET_CASE_PATH = "/meet/case";
	public static final String EXPERT_LIST_PATH = "/expert/list";
	/**
	 * Holds the same string as MEET_APPLY_LIST_PATH, so the two names are interchangeable.
	 */
	public static final String MEET_APPLY_LIST_ALT_PATH = "/meet/applyList";
	public static final String USER_LOGIN_PATH = "/user/login";
	public static final String MEET_HOUR_LIST_PATH = "/meet/hourList";
	public static final String USER_FEEDBACK_PATH = "/user/feedback";
	public static final String EXPERT_CHECK_FAV_PATH = "/expert/checkFav";
	public static final String MEET_START_CHAT_PATH = "/meet/startChat";
	public static final String MEET_CHAT_UNREAD_PATH = "/meet/chatUnread";
	public static final String MEET_INTENT_PATH = "/meet/intent";
	public static final String MEET_PRE_CANCEL_PATH = "/meet/preCancel";
	public static final String EXPERT_SEARCH_PATH = "/expert/search";
	public static final String EXPERT_TYPE_LIST_PATH = "/expert/typeList";
	public static final String EXPERT_HOT_TOPIC_PATH = "/expert/hotTopic";
	public static final String USER_REFRESH_PATH = "/user/refresh";
	public static final String USER_VERIFY_INFO_PATH = "/user/verifyinfo";
	public static final String MEET_COMMON_INFO_PATH = "/meet/commonInfo";
	public static final String USER_PRE_REGISTER_PATH = "/user/preRegister";
	public static final String MEET_CHECK_VERSION_PATH = "/meet/checkVersion";
	public static final String EXPERT_LABEL_PATH = "/expert/label";
	public static final String EXPERT_MATCH_PATH = "/expert/match";
	
	
	//server
	public static final String BASE_URL = "https://api.example";
	
	//keys
	public static final String ZHIFUBAO_PAY_TYPE = "zhi_fu_bao_pay";
	/**
	 * Unlike WEIXIN_PAY_TYPE further down, these payment-type keys are final.
	 */
	public static final String YINLIAN_PAY_TYPE = "yinlian_pay";
	/**
	 * -1000 and -1001 are set by createCommError and createNoNetworkError in each of the three
	 * parsers, so a caller can tell the two local failures apart by result code alone.
	 */
	public static final int ERROR_CODE_EXCEPTION = -1000;
	public static final String ERROR_MSG_EXCEPTION = "通讯异常";
	public static final int ERROR_CODE_NETWORK = -1001;
	public static final String ERROR_MSG_NETWORK = "无法连接网络";
	/**
	 * Non-final with no initializer, so it is null until some code assigns it.
	 */
	public static String USER_TOKEN;
	public static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";
	public static final String PUSH_MESSAGE_ACTION = "com.landanor.dakashuo.receive.push.msg";
	public static final String NEW_ORDER_MESSAGE_ACTION = "receive_new_order_info_msg";
	
	/**
	 * Static ints, so both read 0 until assigned.
	 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	//global state
	public static boolean IS_LOGGED_IN = false;
	public static boolean IS_FORCED_UPDATE = false;

	/**
	 * Not final, unlike the other payment-type keys, so it can be reassigned at runtime.
	 */
	public static String WEIXIN_PAY_TYPE = "wei_xin_pay";

	/**
	 * These text fields are non-final statics, so code anywhere can replace them at runtime; the
	 * declarations give only their starting values.
	 */
	public static String SINGLE_MEET_DESC = "";
	public static String HELP_RANGE_DESC = "";
	public static String USER_REGISTER_REMIND = "";
	public static String TIME_RANGE_DESC = "";
	public static String CHAT_REMIND = "";
	public static String INTRO_PLACEHOLD = "";

	public static String QUESTION_PLACEHOLD = "";
	public static String PERIOD_INVALID = "";
	public static String CHAT_TYPE_DESC = "";
	public static String PAY_DESC = "";
	public static String PRE_FINISH_DESC = "";
	public static String THANK_WORDS = "";
	public static String NEED_HELP = "";
	public static String KEFU_USER_NAME = "";

	public static String SIGN_SECRET = "YOUR_SIGN_SECRET";
	public static String CLIENT_TYPE_CODE = "cx";

	public static String EXPERT_NAME = "";
	public static String EXPERT_TITLE = "";
	public static String HELP_URL = "";
	public static String HELP_MEET_URL = "";
	public static String HELP_PERIOD_URL = "";
	public static String HELP_INVOICE_URL = "";

	public static String EXPERT_CONFIRM_REMIND = "";
	public static String USER_CONFIRM_REMIND = "";
	public static String PERIOD_MEET_DESC = "";
	public static String NEW_MEET_REMIND = "";

	public static String QUESTION_TYPE = "";
	public static String BANK_NAME = "";
	public static String RECOMMEND_EXPERT = "";
	public static String FIND_MEET_TYPE = "0";
	public static String BANK_ACCOUNT_NAME = "";
	public static String BANK_ACCOUNT_ID = "";
	public static String USER_INFO_REMIND = "";
	public static String MEET_REMIND = "";
	public static String HELP_RANGE = "";
	public static String EXPERT_NOT_AVAILABLE = "";
	public static String TIME_RANGE = "";

	/**
	 * Further non-final text fields of the same kind, one shared copy per process.
	 */
	public static String CHAT_TYPE = "";
	public static String EXPERT_COUNT = "";
	public static String PAY = "";
	public static String PRE_FINISH = "";
	public static String HELP_DESC = "";
	public static String USER_PERIOD_DESC = "";
	public static String EXPERT_PERIOD_DESC = "";
	public static String PERIOD_MEET_TIME = "";
	public static String PERIOD_MEET_FRE = "";

	public static String PERIOD_MEET_SCALE = "";
	public static String LESSON_NEW_DESC = "";
	public static String PERIOD_MEET_REMIND = "";
	
	public static String LESSON_MEET_DESC = "";
	public static String REGISTER_REMIND = "";
	public static String USER_DETAIL_REMIND = "";
	
	/**
	 * Role names start with fixed text but are not final, so comparisons against them use whatever
	 * value they currently hold.
	 */
	public static String EXPERT_ROLE = "expert";
	public static String STUDENT_ROLE = "student";
	public static String PENDING_ORDER_TAG = "";

	// 配置文案：订单说明、联系说明及个人信息提示
	public static String userBirthday = "";
	/**
	 * User profile values and their descriptions, also non-final statics, so one shared copy
	 * serves the whole process.
	 */
	public static String userNickName = "";
	public static String userIconUrl = "";
	public static String userVerifyCode = "";
	public static String userPhonePrefix = "";
	public static String userRoleCode = "";
	public static String userStatusCode = "";
	public static String userIconUrlDesc = "";
	public static String userVerifyCodeDesc = "";
	public static String userPhonePrefixDesc = "";
	public static String userRoleCodeDesc = "";
	public static String userStatusCodeDesc = "";
	public static String REMIND_MESSAGE = "";

}
