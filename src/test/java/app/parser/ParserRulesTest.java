/*
 * Feeds fixed JSON strings to three response parsers and checks which model getter each field
 * lands in.
 */
package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.model.Batch;
import app.model.FilterRecord;
import app.model.Ledger;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

	@Test
	public void loginSuccessCarriesTheSessionAndAFailureItsMessage() throws JSONException {
		Ledger ok = (Ledger) new LoginParser2().parse("{\"result\":0,\"msg\":\"\",\"data\":"
				+ "{\"uid\":\"7\",\"token\":\"t1\",\"expert\":\"0\",\"icon\":\"\",\"realname\":\"王五\"}}");
		assertEquals(0, ok.getResultCode());
		// On success, the uid is read back through getBalance, the token through getCredit and the
		// real name through getBatchNumber.
		assertEquals("7", ok.getBalance());
		assertEquals("t1", ok.getCredit());
		assertEquals("王五", ok.getBatchNumber());

		Ledger refused = (Ledger) new LoginParser2().parse("{\"result\":3,\"msg\":\"密码错误\"}");
		assertEquals(3, refused.getResultCode());
		assertEquals("密码错误", refused.getMessage());
	}

	@Test
	public void expertListReadsPagingAndNumericIds() throws JSONException {
		Batch page = (Batch) new ExpertListParser().parse("{\"result\":0,\"msg\":\"\",\"page\":2,\"all_page\":3,\"all\":7,"
				+ "\"data\":[{\"expert_id\":12,\"name\":\"张三\",\"hours\":\"2\",\"topic\":[\"创业\"],"
				+ "\"labels_info\":[{\"name\":\"融资\",\"remark\":\"\"}]}]}");
		// The paging values are JSON numbers but come back as strings.
		assertEquals("2", page.getPage());
		assertEquals("3", page.getAllPage());
		assertEquals("7", page.getAll());
		assertEquals(1, page.getOrders().size());
		// The first expert's numeric expert_id is expected in getCount of the first entry of
		// getOrders.
		assertEquals(12, page.getOrders().get(0).getCount());

		try {
			new ExpertListParser().parse("{\"result\":0,\"data\":[{\"expert_id\":\"abc\"}]}");
			// Reached only if parse returns. The expected JSONException skips this line, so one
			// bad id fails the whole page.
			assertTrue("a non-numeric expert_id fails the whole list", false);
		} catch (JSONException expected) {
		}
	}

	@Test
	public void refreshTokenIsReadFromTheDataObject() throws JSONException {
		FilterRecord record = (FilterRecord) new TokenParser().parse("{\"result\":0,\"msg\":\"\",\"data\":{\"token\":\"t2\"}}");
		assertEquals(0, record.getResultCode());
		// The token comes from inside the data object and is read back through getAuthor.
		assertEquals("t2", record.getAuthor());
	}
}
