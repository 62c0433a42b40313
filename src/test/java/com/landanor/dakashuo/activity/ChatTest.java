/*
 * Exercises the two chat paths against the test back end. The first is the expert chat, built on
 * ChatManager and AVIMClient; the second is the service chat on EMChatManager. texts reads each
 * row's message text by building the row views through the adapter, and send types into the input
 * and taps send. The first test opens a chat between a booked student and the expert and plays the
 * expert's side through a second AVIMClient. It then follows unread counts into the chat list and
 * pages back into older messages. The other tests cover the service chat queuing a message until
 * login, and refusing blank input on both screens.
 */
package com.landanor.dakashuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.chat.ChatManager;
import app.chat.ChatStatusListener;
import app.model.Config;
import app.model.ChapterListRecord;
import app.model.Ledger;
import app.parser.BaseResultParser2;
import app.parser.LoginParser2;
import app.parser.MeetListParser2;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.landanor.dakashuo.BackendTestCase;
import com.landanor.dakashuo.R;
import com.landanor.dakashuo.application.HjsApplication;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends BackendTestCase {

	private static List<String> texts(ListView list) {
		List<String> r = new ArrayList<String>();
		// Adapter positions count header views first, so the loop starts after them and reads only
		// message rows.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			// Passing null as the convertView builds a fresh row for each position, so the text
			// reflects the adapter's current data rather than a recycled view.
			View row = list.getAdapter().getView(i, null, list);
			r.add(((TextView) row.findViewById(R.id.chat_message_item_msg_tv)).getText().toString());
		}
		return r;
	}

	private static void send(ChatMessateActivity chat, String text) {
		((EditText) chat.findViewById(R.id.chat_message_content_et)).setText(text);
		chat.findViewById(R.id.chat_message_send_msg_btn).performClick();
	}

	/** The student's first chat with the booked expert, the expert's reply, then the chat list from the main screen. */
	@Test
	public void studentChatsWithBookedExpert() {
		// The expert's ids come from a bare /user/login call, and the student is logged in through
		// logIn afterwards. The student is the user the screens below act as.
		final Ledger expert = call("/user/login", new LoginParser2(), "phone", "13800000001", "password", "123456",
				"platform", "2", "type", "0", "push_device_id", " ", "account", "");
		Ledger student = logIn("13800000002");
		call("/meet/new", new BaseResultParser2(), "token", student.getCredit(), "expert_id", "1",
				"meet_type", "1", "question", "如何组建技术团队", "intro", "创业者");
		// the student's meet screen (StudentAppointmentActivity.setupChatTarget) starts the first chat like this
		final List<Integer> status = new ArrayList<Integer>();
		// Each load status the chat manager reports is recorded, so the test can check exactly how
		// many came and which ones.
		ChatManager.getInstance().setListener(new ChatStatusListener() {
			public void onLoadStatus(int s) { status.add(s); }
			public void onSendResult(int s) { }
		});
		ChatManager.getInstance().setHistoryId("");
		// The two getBalance values serve as chat client ids: the expert's opens the peer client
		// below, and the student's shows up as the sender of the student's message.
		ChatManager.getInstance().startChat(student.getBalance(), expert.getBalance(), "1");
		waitUntil(() -> !status.isEmpty());
		assertEquals("[3]", status.toString()); // ready once, so the chat screen opens once

		// The chat screen is built with no intent, so it takes its conversation from the state
		// ChatManager set up above.
		ActivityController<ChatMessateActivity> chatCtl = Robolectric.buildActivity(ChatMessateActivity.class).setup();
		ChatMessateActivity chat = chatCtl.get();
		ListView list = (ListView) chat.findViewById(R.id.chat_message_content_lv);
		// the conversation id reaches the back end, so the meet is now in the chat list
		waitUntil(() -> !ChatManager.getInstance().isHistoryEmpty());
		// A chat list with one page entry shows that the conversation was registered for this
		// meet.
		assertEquals(1, ((ChapterListRecord) call("/meet/chatList", new MeetListParser2(),
				"token", student.getCredit(), "page", "1")).getPages().size());

		send(chat, "王老师您好");
		// The conversation id is read after the first send, and the peer client uses it to reach
		// the same conversation.
		final String conversationId = ChatManager.getInstance().getConversationId();
		// A second client, opened under the expert's id, plays the expert's side of the chat.
		AVIMClient peer = AVIMClient.getInstance(expert.getBalance());
		final List<AVIMClient> opened = new ArrayList<AVIMClient>();
		peer.open(new AVIMClientCallback() {
			public void done(AVIMClient c, AVIMException e) { opened.add(c); }
		});
		waitUntil(() -> !opened.isEmpty());
		final List<String> received = new ArrayList<String>();
		// The query asks for up to 10 recent messages; exactly one is expected, sent from the
		// student's id.
		peer.getConversation(conversationId).queryMessages(10, new AVIMMessagesQueryCallback() {
			public void done(List<AVIMMessage> ms, AVIMException e) {
				for (AVIMMessage m : ms) received.add(m.getFrom() + ":" + m.getContent());
			}
		});
		waitUntil(() -> !received.isEmpty());
		assertEquals("[" + student.getBalance() + ":王老师您好]", received.toString());

		AVIMMessage reply = new AVIMMessage();
		reply.setContent("你好，周六下午有空");
		// No callback is given, so the wait below watches the student's list for the reply
		// instead.
		peer.getConversation(conversationId).sendMessage(reply, 17, null);
		// Two rows means the student's own message plus the expert's reply.
		waitUntil(() -> texts(list).size() == 2);
		assertEquals("[王老师您好, 你好，周六下午有空]", texts(list).toString());
		// The chat screen is taken through pause, stop and destroy before the list opens, so the
		// 50 messages below arrive while no chat screen is alive.
		chatCtl.pause().stop().destroy();

		// back on the chat list, 50 further replies show as the row's unread count and last message
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.top_bar_main_chat_rel).performClick();
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent toList = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatListActivity.class.getName(), toList.getComponent().getClassName());
		ChatListActivity chatList = Robolectric.buildActivity(ChatListActivity.class, toList).setup().get();
		ListView rows = (ListView) chatList.findViewById(R.id.main_chat_listview);
		// The list is expected to hold two rows; position 1 is the expert conversation checked
		// below.
		waitUntil(() -> rows.getAdapter().getCount() == 2);
		long now = System.currentTimeMillis();
		for (int i = 1; i <= 50; i++) {
			AVIMMessage more = new AVIMMessage();
			more.setContent("第" + i + "条");
			// Timestamps now+1 through now+50 put the messages in a strict order, so "第50条" is the
			// latest.
			more.setTimestamp(now + i);
			peer.getConversation(conversationId).sendMessage(more, 17, null);
		}
		// Idling the main looper runs the queued delivery callbacks before the row is read.
		shadowOf(Looper.getMainLooper()).idle();
		View row = rows.getAdapter().getView(1, null, rows);
		// All 50 messages arrived after the chat screen closed, so each one counts as unread.
		assertEquals("50", ((TextView) row.findViewById(R.id.main_chat_list_item_new_msg_count)).getText().toString());
		assertEquals("王立", ((TextView) row.findViewById(R.id.chat_list_name_iv)).getText().toString());
		assertEquals("第50条", ((TextView) row.findViewById(R.id.chat_list_last_msg_iv)).getText().toString());

		// the row opens the chat with the latest 50 messages; scrolling to the top loads the older ones
		rows.performItemClick(row, 1, 1);
		waitUntil(() -> shadowOf(chatList).peekNextStartedActivity() != null);
		Intent next = shadowOf(chatList).getNextStartedActivity();
		assertEquals(ChatMessateActivity.class.getName(), next.getComponent().getClassName());
		chat = Robolectric.buildActivity(ChatMessateActivity.class, next).setup().get();
		ListView messages = (ListView) chat.findViewById(R.id.chat_message_content_lv);
		// The conversation now holds 52 messages, and the newest 50 are loaded. That window starts
		// at "第1条" and leaves out the 2 earliest ones.
		assertEquals("第1条", texts(messages).get(0));
		messages.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame lays the list out at the top
		// The scroll listener is called directly with SCROLL_STATE_IDLE, the event that coming to
		// rest at the top would produce.
		shadowOf(messages).getOnScrollListener().onScrollStateChanged(messages, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 52 rows are the 50 already shown plus the 2 older messages loaded by the scroll.
		waitUntil(() -> texts(messages).size() == 52);
		// The older messages are added above the ones already shown, in their original order.
		assertEquals("[王老师您好, 你好，周六下午有空]", texts(messages).subList(0, 2).toString());
	}

	/** The service chat sends (queued until the login broadcast when not logged in yet) and shows replies. */
	@Test
	public void serviceChat() {
		final HjsApplication app = HjsApplication.getInstance();
		// Waiting for the real login first means it cannot finish later and overwrite the flag
		// cleared below.
		waitUntil(() -> app.isLoggedIn);
		app.isLoggedIn = false; // the service login has not finished yet
		KefuActivity kefu = Robolectric.buildActivity(KefuActivity.class).setup().get();
		ListView list = (ListView) kefu.findViewById(R.id.msg_lv);
		((EditText) kefu.findViewById(R.id.msg_et)).setText("怎么预约大咖？");
		kefu.findViewById(R.id.send_msg_btn).performClick();
		// The message shows in the list at once, though it is still only queued.
		assertEquals("[怎么预约大咖？]", texts(list).toString());
		// The queue in textList is emptied once the login flag is back, so an empty queue with the
		// flag set means the message went out.
		waitUntil(() -> app.isLoggedIn && kefu.textList.isEmpty());
		// The last stored message of conversation "cx" must be the queued text, in its "txt:" body
		// form.
		List<EMMessage> stored = EMChatManager.getInstance().getConversation("cx").getAllMessages();
		assertEquals("txt:\"怎么预约大咖？\"", stored.get(stored.size() - 1).getBody().toString());

		// A reply injected on "cx" reaches the open screen as a second row.
		EMChatManager.getInstance().receiveText("cx", "服务时间：9:00-18:30");
		waitUntil(() -> texts(list).size() == 2);
		assertEquals("服务时间：9:00-18:30", texts(list).get(1));
		kefu.findViewById(R.id.back_iv).performClick();

		// a reply while the service chat is closed: unread count and last message on the chat list's service row
		EMChatManager.getInstance().receiveText("cx", ":)");
		// The list is opened without an intent after a reply came in while the service chat was
		// closed, so its service row counts one unread message.
		ChatListActivity chatList = Robolectric.buildActivity(ChatListActivity.class).setup().get();
		assertEquals("1", ((TextView) chatList.findViewById(R.id.msg_count)).getText().toString());
		assertEquals(":)", ((TextView) chatList.findViewById(R.id.last_msg_tv)).getText().toString());

		// reopened, the history shows the user's own message on the right and the replies on the left
		KefuActivity again = Robolectric.buildActivity(KefuActivity.class).setup().get();
		ListAdapter rows = ((ListView) again.findViewById(R.id.msg_lv)).getAdapter();
		// Three rows: the user's question, the first reply and ":)".
		assertEquals(3, rows.getCount());
		// The value getPort returns tells the user's own row 0 from the reply in row 2.
		assertEquals(Config.LEVEL_ADVANCED, ((Config) rows.getItem(0)).getPort());
		assertEquals(Config.LEVEL_BASIC, ((Config) rows.getItem(2)).getPort());
	}

	/** Sending an empty or blank message does nothing but ask for text, in both chats. */
	@Test
	public void emptyMessageIsNotSent() {
		ChatMessateActivity chat = Robolectric.buildActivity(ChatMessateActivity.class).setup().get();
		// Two spaces count as empty, so the chat screen refuses them like no text at all.
		send(chat, "  ");
		assertEquals("请输入聊天内容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) chat.findViewById(R.id.chat_message_content_lv)).getAdapter().getCount());

		KefuActivity kefu = Robolectric.buildActivity(KefuActivity.class).setup().get();
		// Clearing earlier toasts ensures the assertion below sees the service chat's own toast.
		ShadowToast.reset();
		// The send button is tapped with nothing typed.
		kefu.findViewById(R.id.send_msg_btn).performClick();
		assertEquals("请输入聊天内容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) kefu.findViewById(R.id.msg_lv)).getAdapter().getCount());
		// The queue also stays empty, so nothing waits to be sent after login.
		assertEquals(0, kefu.textList.size());
	}
}
