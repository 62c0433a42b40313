/*
 * Calls back-end endpoints directly through the app's HttpClient, using call from BackendTestCase.
 * Each reply is parsed with the parser the matching screen uses, so values land in the getters
 * those parsers fill: for example, the session token comes back in getEmail or getCredit, and the
 * expert id in getDebit. register and login are the shared steps. register reads the SMS code
 * through server.lastSmsCode. The tests cover accounts, expert listing and favourites, the meet
 * booking flow, and the meet endpoints' error codes.
 */
package com.landanor.dakashuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.json.BaseResponse;
import app.json.ResponseParser;
import app.model.AddressRecord;
import app.model.Batch;
import app.model.Bundle2;
import app.model.ChapterSection;
import app.model.ExtendedRecord;
import app.model.GroupRecord;
import app.model.Ledger;
import app.model.ProfileRecord;
import app.model.Schedule;
import app.model.SettingsRecord;
import app.parser.ActionResultParser;
import app.parser.BaseResultParser;
import app.parser.BaseResultParser2;
import app.parser.CommentListParser2;
import app.parser.ExpertDetailParser;
import app.parser.ExpertListParser;
import app.parser.ExpertPageParser2;
import app.parser.IntroParser;
import app.parser.LoginParser;
import app.parser.LoginParser2;
import app.parser.MeetDetailParser;
import app.parser.MessageParser;
import app.parser.ResultParser2;
import app.parser.ResultParser3;

import java.util.ArrayList;

import org.junit.Test;

/** Each group of endpoints through the app's own HttpClient and the parsers its screens use. */
public class ServerApiTest extends BackendTestCase {

	private static final String PASSWORD = "123456";

	/**
	 * Returns only the result code. The explicit type argument makes call's generic result a
	 * BaseResponse.
	 */
	private static int code(String path, ResponseParser parser, String... keysAndValues) {
		return ServerApiTest.<BaseResponse>call(path, parser, keysAndValues).getResultCode();
	}

	/** LoginActivity → UserRegisterSecondStepActivity: sendSMS, preRegister, register. */
	private AddressRecord register(String phone) {
		// The code requested with type "1" is read back from the server, and preRegister must
		// accept it before register is called with that same code.
		assertEquals(0, code("/user/sendSMS", new ResultParser3(), "phone", phone, "type", "1", "token", ""));
		String code = server.lastSmsCode(phone);
		assertEquals(0, code("/user/preRegister", new MessageParser(), "phone", phone, "password", PASSWORD, "code", code));
		AddressRecord r = call("/user/register", new LoginParser(), "realname", "周学员", "password", PASSWORD, "phone", phone,
				"intro", "产品经理", "title", "经理", "company", "某公司", "gender", "2", "code", code, "push_device_id", "");
		assertEquals(0, r.getResultCode());
		return r;
	}

	/** LoginActivity's login; returns the token (LoginParser2 keeps it in credit). */
	private static Ledger login(String phone) {
		// Every login uses PASSWORD, the password that register set.
		Ledger l = call("/user/login", new LoginParser2(), "phone", phone, "password", PASSWORD, "platform", "2", "type", "0",
				"push_device_id", " ", "account", "");
		assertEquals(0, l.getResultCode());
		return l;
	}

	@Test
	public void account_registerThenLogIn_wrongCodeRefused() {
		String phone = "13900000011";
		call("/user/sendSMS", new ResultParser3(), "phone", phone, "type", "1", "token", "");
		String code = server.lastSmsCode(phone);
		// Picks a code that can never equal the real one: a real "0000" gives "1111", and any
		// other code gives "0000".
		String wrong = code.equals("0000") ? "1111" : "0000";
		BaseResponse refused = call("/user/preRegister", new MessageParser(), "phone", phone, "password", PASSWORD, "code", wrong);
		assertNotEquals(0, refused.getResultCode());
		assertTrue(refused.getMessage().length() > 0);

		// Registration still succeeds on the same phone after the refused preRegister.
		AddressRecord reg = register(phone);
		// register stores uid (phone), token (email) and expert (city) as the session
		assertEquals("0", reg.getCity());
		assertTrue(reg.getEmail().length() > 0);

		Ledger l = login(phone);
		// getBalance holds the user id, which equals the phone field stored by register. A newly
		// registered user has debit "0", and getBatchNumber holds the real name.
		assertEquals(reg.getPhone(), l.getBalance());
		assertEquals("0", l.getDebit());
		assertEquals("周学员", l.getBatchNumber());
		// /user/info is sent with the token from credit and the uid from balance, and the real
		// name comes back in getDescription.
		ProfileRecord info = call("/user/info", new ExpertDetailParser(), "token", l.getCredit(), "uid", l.getBalance());
		assertEquals(0, info.getResultCode());
		assertEquals("周学员", info.getDescription());

		Ledger bad = call("/user/login", new LoginParser2(), "phone", phone, "password", "654321", "platform", "2", "type", "0",
				"push_device_id", " ", "account", "");
		// A wrong password gives a nonzero code together with a message.
		assertNotEquals(0, bad.getResultCode());
		assertTrue(bad.getMessage().length() > 0);
		// a seeded expert logs in with its expert id
		assertNotEquals("0", login("13800000001").getDebit());
	}

	@Test
	public void experts_listSearchAndFavourites() {
		// The list holds three seeded experts on a single page.
		Batch list = call("/expert/list", new ExpertListParser(), "sort", "0", "page", "1");
		assertEquals(0, list.getResultCode());
		assertEquals("1", list.getPage());
		assertEquals("1", list.getAllPage());
		assertEquals("3", list.getAll());
		assertEquals(3, list.getOrders().size());
		assertTrue(list.getOrders().get(0).getCount() > 0);

		Bundle2 found = call("/expert/search", new ExpertPageParser2(), "keyword", "融资", "page", "1");
		assertEquals(0, found.getResultCode());
		// In search results, getEndDate holds the expert's name and getStartDate the expert id
		// used below.
		assertEquals("李静", found.getItems().get(0).getEndDate());
		Bundle2 none = call("/expert/search", new ExpertPageParser2(), "keyword", "无此人", "page", "1");
		// The total is compared after trimming its surrounding whitespace.
		assertEquals("0", none.getAll().trim());

		String token = register("13900000012").getEmail();
		String expertId = found.getItems().get(0).getStartDate();
		// A new user follows the expert and the favourites list shows exactly that id. After
		// unFav, the list is empty again.
		assertEquals(0, code("/expert/fav", new ResultParser2(), "token", token, "expert_id", expertId));
		ArrayList<Schedule> favs = ServerApiTest.<Bundle2>call("/expert/favList", new ExpertPageParser2(), "token", token, "page", "1").getItems();
		assertEquals(1, favs.size());
		assertEquals(expertId, favs.get(0).getStartDate());
		assertEquals(0, code("/expert/unFav", new BaseResultParser(), "token", token, "expert_id", expertId));
		assertEquals(0, ServerApiTest.<Bundle2>call("/expert/favList", new ExpertPageParser2(), "token", token, "page", "1").getItems().size());
	}

	@Test
	public void meets_newAppearsInExpertsApplyListAndAcceptChangesStatus_badTokenGives1() {
		// The seeded expert 13800000001 books with 13800000003, whose debit serves as the expert
		// id.
		String asker = login("13800000001").getCredit();
		Ledger expert = login("13800000003");
		String expertId = expert.getDebit();
		// The asker's first intent call succeeds with 0, unlike the new user in
		// intent_userWithoutAvatarGets64.
		assertEquals(0, this.<GroupRecord>call("/meet/intent", new IntroParser(), "token", asker, "expert_id", expertId).getResultCode());
		// topic_id is sent as the literal string "null".
		BaseResponse created = call("/meet/new", new BaseResultParser2(), "token", asker, "question", "怎么冷启动", "intro", "我是CTO",
				"expert_id", expertId, "meet_type", "1", "period_length", "1", "topic_id", "null");
		assertEquals(0, created.getResultCode());
		// the next booking form is prefilled from the last texts
		GroupRecord intent = call("/meet/intent", new IntroParser(), "token", asker, "expert_id", expertId);
		assertEquals("我是CTO", intent.getAuthor());
		assertEquals("怎么冷启动", intent.getTitle());

		// The expert's apply list with status "1" holds exactly this meet. getSlot02 is its meet
		// id, getSlot13 the question and getSlot33 "1".
		ChapterSection applies = call("/meet/applyList", new CommentListParser2(), "token", expert.getCredit(), "page", "1", "status", "1");
		assertEquals(0, applies.getResultCode());
		assertEquals(1, applies.getItems().size());
		ExtendedRecord meet = applies.getItems().get(0);
		assertEquals("1", meet.getSlot33());
		assertEquals("怎么冷启动", meet.getSlot13());

		BaseResponse accepted = call("/meet/accept", new ActionResultParser(), "token", expert.getCredit(), "meet_id", meet.getSlot02(), "choose", "1");
		assertEquals(0, accepted.getResultCode());
		// After acceptance the asker's meet info reads "2" in getStartPage, and getCookie is set.
		SettingsRecord info = call("/meet/info", new MeetDetailParser(), "token", asker, "meet_id", meet.getSlot02());
		assertEquals("2", info.getStartPage());
		assertNotEquals(null, info.getCookie());
		// accepting twice: the screen reloads on 52
		assertEquals(52, code("/meet/accept", new ActionResultParser(), "token", expert.getCredit(),
				"meet_id", meet.getSlot02(), "choose", "1"));

		// A bad token gives code 1 on accept and applyList, and an empty token gives 1 on intent.
		assertEquals(1, code("/meet/accept", new ActionResultParser(), "token", "bad",
				"meet_id", meet.getSlot02(), "choose", "1"));
		assertEquals(1, code("/meet/applyList", new CommentListParser2(), "token", "bad", "page", "1"));
		assertEquals(1, code("/meet/intent", new IntroParser(), "token", "", "expert_id", expertId));
	}

	@Test
	public void intent_userWithoutAvatarGets64() {
		// This user is freshly registered, and the register call sends no avatar.
		String token = register("13900000013").getEmail();
		GroupRecord r = call("/meet/intent", new IntroParser(), "token", token, "expert_id", "1");
		assertEquals(64, r.getResultCode());
	}
}
