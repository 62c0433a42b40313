/*
 * Checks that HttpClient hands every outcome to the callback as the parser's Ledger. A JSON answer
 * carries its code and message, an unparsable body comes back as -1000, and an HTTP 500 or an
 * unreachable server comes back as -1001. A local HttpServer on a free loopback port answers every
 * path with result 2, except /bad with plain text and /boom with status 500. The api.base.url
 * property points at it for the test.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.model.Ledger;
import app.parser.LoginParser2;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

	private HttpServer server;
	private final List<Object> results = new ArrayList<Object>();
	private final ResponseCallback callback = new ResponseCallback() {
		@Override
		public void onResult(Object response) {
			results.add(response);
		}
	};

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = (path.equals("/bad") ? "not json" : "{\"result\":2,\"msg\":\"用户不存在\"}").getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(path.equals("/boom") ? 500 : 200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty("api.base.url");
	}

	private Ledger call(String path) throws InterruptedException {
		RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
		results.clear();
		HttpClient.getInstance().request(queue, callback, path, new HashMap<String, String>(), new LoginParser2());
		// Volley delivers answers on the main thread, so the main looper is idled between sleeps.
		// If no answer arrives within about five seconds, get(0) below throws and the test fails.
		for (int i = 0; i < 500 && results.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		queue.stop();
		return (Ledger) results.get(0);
	}

	@Test
	public void answersAndFailuresAllReachTheCallbackAsParserObjects() throws Exception {
		Ledger answer = call("/user/login");
		assertEquals(2, answer.getResultCode());
		assertEquals("用户不存在", answer.getMessage());

		assertEquals(-1000, call("/bad").getResultCode());
		assertEquals(-1001, call("/boom").getResultCode());

		// With the server stopped, the connection fails, and that is expected to give the same
		// -1001 as a server error.
		server.stop(0);
		assertEquals(-1001, call("/user/login").getResultCode());
	}
}
