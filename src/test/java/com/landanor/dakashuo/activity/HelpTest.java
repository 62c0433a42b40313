/*
 * Walks the help screens reached from the personal tab, and the feedback form. Each tap is checked
 * by taking the started intent from the Robolectric shadow and building the target activity from
 * it. The help menu test waits for the help URL from the common-info load to point at the test
 * server before opening the web page. The feedback test checks the empty-input toast, the
 * character counter and what reached the back end's feedback log. The last test checks the service
 * page's close button.
 */
package com.landanor.dakashuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.landanor.dakashuo.BackendTestCase;
import com.landanor.dakashuo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.config.ApiConstants;

public class HelpTest extends BackendTestCase {

	/** Help from the personal tab opens the help page (URL from common info), contact, feedback and about. */
	@Test
	public void helpMenuOpensItsScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// HELP_URL is a static field filled when the common info arrives, so the test waits until
		// it points at the test server before the web page loads it.
		waitUntil(() -> ApiConstants.HELP_URL.startsWith(server.baseUrl()));
		// radio_button2 selects the personal tab, where the help entry lives.
		main.findViewById(R.id.radio_button2).performClick();
		main.findViewById(R.id.main_personl_help_ll).performClick();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		help.findViewById(R.id.activity_help_detail).performClick();
		Intent web = shadowOf(help).getNextStartedActivity();
		HelpWebActivity page = Robolectric.buildActivity(HelpWebActivity.class, web).setup().get();
		// The page loads the help URL with a v=1.0 query added.
		assertEquals(server.baseUrl() + "/page/help?v=1.0",
				shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());

		help.findViewById(R.id.activity_help_contact_service).performClick();
		Intent contact = shadowOf(help).getNextStartedActivity();
		ContactServiceActivity cs = Robolectric.buildActivity(ContactServiceActivity.class, contact).setup().get();
		assertEquals("联系我们", ((TextView) cs.findViewById(R.id.top_bar_txt_tv)).getText().toString());

		help.findViewById(R.id.activity_help_feedback).performClick();
		// Only the target of the feedback intent is checked; the form itself is tested below.
		assertEquals(FeedBackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());

		help.findViewById(R.id.activity_help_about_us).performClick();
		Intent about = shadowOf(help).getNextStartedActivity();
		AboutUsActivity au = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
		// The about screen shows the platform followed by the version name.
		assertEquals("Android 1.0", ((TextView) au.findViewById(R.id.about_us_version_name)).getText().toString());
		au.findViewById(R.id.top_bar_back_iv).performClick();
		assertTrue(au.isFinishing());
	}

	/** Empty feedback is refused on the screen; a written one reaches /user/feedback. */
	@Test
	public void feedbackIsCheckedAndSent() {
		FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// Submitting with nothing typed is refused on the screen, before any request.
		fb.findViewById(R.id.feed_back_request_btn).performClick();
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());

		((EditText) fb.findViewById(R.id.feed_back_content_et)).setText("希望多些大咖");
		((EditText) fb.findViewById(R.id.feed_back_email_et)).setText("a@b.cn");
		// The counter follows the typed text: "希望多些大咖" has 6 characters, out of a limit of 500.
		assertEquals("字数：6/500", ((TextView) fb.findViewById(R.id.feed_back_count_num_tv)).getText().toString());
		fb.findViewById(R.id.feed_back_request_btn).performClick();
		// The submit is asynchronous, and the screen finishes only after the back end has accepted
		// it.
		waitUntil(fb::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The back end logs each feedback as JSON, and the first entry holds the text under
		// "suggest".
		assertEquals("希望多些大咖", server.backend().feedbackLog().get(0).optString("suggest"));
	}

	/** The service page shows and its close button finishes it. */
	@Test
	public void servicePageCloses() {
		ServerActivity page = Robolectric.buildActivity(ServerActivity.class).setup().get();
		page.findViewById(R.id.back_iv).performClick();
		assertTrue(page.isFinishing());
	}
}
