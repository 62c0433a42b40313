/*
 * Drives the expert detail screen and the screens it opens, against the test back end, where
 * expert id 1 is 王立. openDetail starts the screen and waits for its asynchronous load.
 * thanksLetterWithPhoto is not a test: it books, pays and confirms a meet through the server's own
 * endpoints and uploads a letter with one photo, so that thanksLettersAndTheirPicture has a letter
 * to show. The tests reuse the login and token helpers of BackendTestCase, plus texts, row and the
 * JSON parser from ExpertFindTest.
 */
package com.landanor.dakashuo;

import static com.landanor.dakashuo.ExpertFindTest.JSON;
import static com.landanor.dakashuo.ExpertFindTest.row;
import static com.landanor.dakashuo.ExpertFindTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.common.MultipartUploadTask;
import app.json.HttpClient;
import app.state.ShareState;

import com.landanor.dakashuo.activity.CommentListActivity;
import com.landanor.dakashuo.activity.DoAppointmentActivity;
import com.landanor.dakashuo.activity.ExpertDetailActivity;
import com.landanor.dakashuo.activity.FocusExpertListActivity;
import com.landanor.dakashuo.activity.HelpWebActivity;
import com.landanor.dakashuo.activity.LessonDetailActivity;
import com.landanor.dakashuo.activity.LoginActivity;
import com.landanor.dakashuo.activity.PicsDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

/** An expert's page, following, the followed list, thanks letters, a lesson and a picture. */
public class ExpertDetailTest extends BackendTestCase {

	/**
	 * Starts the detail screen with the expert_id extra it reads. It returns only once the name
	 * view has text, which is the sign that the server's answer has been applied.
	 */
	static ExpertDetailActivity openDetail(String expertId) {
		ExpertDetailActivity detail = Robolectric.buildActivity(ExpertDetailActivity.class,
				new Intent().putExtra("expert_id", expertId)).setup().get();
		waitUntil(() -> ((TextView) detail.findViewById(R.id.expert_detail_name_tv)).getText().length() > 0);
		return detail;
	}

	/** Student 李静 meets 王立 through the back end's own steps and writes a thanks letter with one photo. */
	void thanksLetterWithPhoto() throws Exception {
		// The student's token is saved before the second logIn, because token() then serves the
		// expert's session.
		logIn("13800000002");
		String student = token();
		String meetId = ((JSONObject) call("/meet/new", JSON, "token", student, "expert_id", "1", "meet_type", "1",
				"question", "团队从十人到百人，怎样搭建技术梯队？", "intro", "云上教育")).optJSONObject("data").optString("meet_id");
		// The acceptance is sent with the expert's own session, with choose set to "1".
		logIn("13800000001");
		call("/meet/accept", JSON, "token", token(), "meet_id", meetId, "choose", "1");
		// Payment is requested with the saved student token. The order number it returns is posted
		// to the alipay notify path as out_trade_no, which marks the meet paid before the student
		// confirms it.
		String sn = ((JSONObject) call("/pay/request", JSON, "token", student, "meet_id", meetId, "pay_type", "1"))
				.optJSONObject("data").optString("order_sn");
		call("/pay/notify/from/alipay", JSON, "out_trade_no", sn);
		call("/meet/confirm", JSON, "token", student, "meet_id", meetId);
		// The photo's three bytes are arbitrary. The test checks the upload's result code and,
		// later, that one picture is shown, not the image itself.
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), new byte[] {1, 2, 3});
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", student);
		params.put("meet_id", meetId);
		params.put("comment", "思路清晰，很有帮助");
		params.put("rate", "5");
		ArrayList<File> files = new ArrayList<File>();
		files.add(photo);
		final ArrayList<Integer> done = new ArrayList<Integer>();
		// The handler is bound to the main looper, so its message reaches done only when that
		// looper runs. waitUntil below blocks until the first message is there.
		new MultipartUploadTask(HttpClient.baseUrl() + "/meet/comment", params, files, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				done.add(msg.what);
			}
		}).start();
		waitUntil(() -> !done.isEmpty());
		// Only the first message's what is checked, and it must equal 3.
		assertEquals(3, (int) done.get(0));
		// ShareState is reset only after the upload has reported back.
		ShareState.reset();
	}

	@Test
	public void detailShowsTheExpertAndOpensLessonAndHelp() {
		ExpertDetailActivity detail = openDetail("1");
		assertEquals("王立", ((TextView) detail.findViewById(R.id.expert_detail_name_tv)).getText().toString());
		assertTrue(texts(detail.findViewById(R.id.contains_ll1)).contains("技术团队从10人到100人"));
		assertEquals("还没有人对这位大咖发表感谢。",
				((TextView) detail.findViewById(R.id.expert_history_tanks_letter_desc_tv)).getText().toString());
		ListView recommended = detail.findViewById(R.id.expert_detail_recomment_lvfl);
		assertEquals(2, recommended.getAdapter().getCount());
		recommended.performItemClick(row(recommended, 0), 0, 0);
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(ExpertDetailActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(detail.isFinishing());

		detail = openDetail("1");
		assertEquals("约见时长：1小时", ((TextView) detail.findViewById(R.id.expert_history_tea_fee_btn)).getText().toString());
		detail.findViewById(R.id.skip).performClick();
		assertEquals(HelpWebActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// select_ll3 acts as a tab: clicking it shows the select_ll33 panel and hides select_ll11.
		detail.findViewById(R.id.select_ll3).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.select_ll33).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.select_ll11).getVisibility());

		ViewGroup lessons = detail.findViewById(R.id.contains_ll3);
		assertTrue(texts(lessons).contains("技术管理入门"));
		// The lesson opens from the dec_tv view of the first row in contains_ll3. The started
		// intent is then replayed into a real LessonDetailActivity so that its name, fee and
		// description can be read.
		lessons.getChildAt(0).findViewById(R.id.dec_tv).performClick();
		LessonDetailActivity lesson = Robolectric.buildActivity(LessonDetailActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("技术管理入门", ((TextView) lesson.findViewById(R.id.name_tv)).getText().toString());
		assertEquals("费用/课时：800元/2小时", ((TextView) lesson.findViewById(R.id.fy_tv)).getText().toString());
		assertEquals("面向新任技术经理的两小时课程", ((TextView) lesson.findViewById(R.id.dec_tv)).getText().toString());
	}

	@Test
	public void followUnfollowAndTheFollowedList() {
		ExpertDetailActivity detail = openDetail("1");
		View focus = detail.findViewById(R.id.expert_detail_focus_iv);
		// While logged out, the follow icon toasts and sends the user to the login screen.
		focus.performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		logIn("13800000003");
		detail = openDetail("1");
		View focusIn = detail.findViewById(R.id.expert_detail_focus_iv);
		// The icon's tag holds the follow state as "no" or "yes". Because that state comes from
		// the server, each click is followed by a wait for the tag to flip, not an immediate
		// check.
		waitUntil(() -> "no".equals(focusIn.getTag()));
		focusIn.performClick();
		waitUntil(() -> "yes".equals(focusIn.getTag()));
		assertEquals("已关注", ShadowToast.getTextOfLatestToast());
		focusIn.performClick();
		waitUntil(() -> "no".equals(focusIn.getTag()));
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		// The third click follows the expert again, so the followed list below has exactly one
		// row.
		focusIn.performClick();
		waitUntil(() -> "yes".equals(focusIn.getTag()));

		FocusExpertListActivity followed = Robolectric.buildActivity(FocusExpertListActivity.class).setup().get();
		ListView lv = followed.findViewById(R.id.focus_list_lv);
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals("我关注的大咖", ((TextView) followed.findViewById(R.id.top_bar_txt_tv)).getText().toString());
		assertTrue(texts(row(lv, 0)).contains("王立"));
		// The top bar's delete icon puts the rows into edit mode, which makes each row's cancel
		// icon visible.
		followed.findViewById(R.id.top_bar_delete_iv).performClick();
		View cancel = row(lv, 0).findViewById(R.id.focus_list_cancel_iv);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 0);
		// After cancelling from the list, the test asks the back end through checkFav, which shows
		// that the unfollow reached the server and did not only empty the list.
		JSONObject fav = call("/expert/checkFav", JSON, "token", token(), "expert_id", "1");
		assertEquals("0", fav.optJSONObject("data").optString("fav"));
	}

	@Test
	public void thanksLettersAndTheirPicture() throws Exception {
		// The letter must exist before the detail screen loads, because the screen reads it in its
		// one initial load.
		thanksLetterWithPhoto();
		ExpertDetailActivity detail = openDetail("1");
		assertEquals("思路清晰，很有帮助",
				((TextView) detail.findViewById(R.id.expert_history_tanks_letter_desc_tv)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.show_ll).getVisibility());
		// show_iv1 is the first picture slot of the letter preview, and show_ll is visible because
		// the letter carries a photo.
		detail.findViewById(R.id.show_iv1).performClick();
		Intent pics = shadowOf(detail).getNextStartedActivity();
		assertEquals(PicsDetailActivity.class.getName(), pics.getComponent().getClassName());
		PicsDetailActivity viewer = Robolectric.buildActivity(PicsDetailActivity.class, pics).setup().get();
		// The counter reads "1/1" because exactly the one uploaded photo was handed to the viewer.
		assertEquals("1/1", ((TextView) viewer.findViewById(R.id.page_tv)).getText().toString());
		ViewPager pager = viewer.findViewById(R.id.gallery);
		pager.getChildAt(0).performClick();
		assertTrue(viewer.isFinishing());

		detail.findViewById(R.id.expert_detail_jump_to_commpent_btn).performClick();
		CommentListActivity letters = Robolectric.buildActivity(CommentListActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView lv = letters.findViewById(R.id.comment_list_lv);
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertTrue(texts(row(lv, 0)).containsAll(java.util.Arrays.asList("李静", "思路清晰，很有帮助")));
		// The first child of the rating row holds one view per star, and its 5 children match the
		// rate "5" sent with the letter.
		assertEquals(5, ((ViewGroup) ((ViewGroup) row(lv, 0).findViewById(R.id.comment_list_rate_ll)).getChildAt(0)).getChildCount());
		row(lv, 0).findViewById(R.id.show_iv1).performClick();
		assertEquals(PicsDetailActivity.class.getName(), shadowOf(letters).getNextStartedActivity().getComponent().getClassName());

		// Booking from the letters: the chosen topic goes on to the booking form.
		logIn("13800000003");
		// The first click brings up the topic list that is read next. The second click, with row 1
		// picked, starts the booking form only after an asynchronous step, hence the peek-wait.
		View book = letters.findViewById(R.id.comment_list_imm_call_btn);
		book.performClick();
		row(letters.findViewById(R.id.expert_detail_select_topic_list_lv), 1).performClick();
		book.performClick();
		waitUntil(() -> shadowOf(letters).peekNextStartedActivity() != null);
		DoAppointmentActivity form = Robolectric.buildActivity(DoAppointmentActivity.class,
				shadowOf(letters).getNextStartedActivity()).setup().get();
		// Row 1 of the topic list is 架构选型, and the form receives it as the topic_name extra.
		assertEquals("架构选型", form.getIntent().getStringExtra("topic_name"));
		assertEquals("单次请教：", ((TextView) form.findViewById(R.id.do_appointment_meet_fee_tv)).getText().toString());
	}
}
