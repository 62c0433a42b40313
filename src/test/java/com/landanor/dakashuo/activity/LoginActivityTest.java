/*
 * Drives login, two-step registration, password reset and the user agreement against the test back
 * end, reading back through server.lastSmsCode the SMS codes the server issued. Login finishes
 * with result 16 and registration with 36. Both leave a token in PreferenceStore and set
 * ShareState flags, and LoginActivity passes registration's 36 on to its own caller.
 * refusesHarmlessMistakes checks that an empty phone or password, a code the server rejects and a
 * name that is too short each leave the screen open.
 */
package com.landanor.dakashuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.landanor.dakashuo.BackendTestCase;
import com.landanor.dakashuo.R;

import app.common.PreferenceStore;
import app.state.ShareState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends BackendTestCase {

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void logsInWithPhoneAndPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.activity_login_phone_et, "13800000001");
		type(login, R.id.activity_login_pass_et, "123456");
		login.findViewById(R.id.activity_login_login_btn).performClick();
		// The login request is asynchronous, and the screen finishes only once it has succeeded.
		waitUntil(login::isFinishing);
		// Result 16 reports a plain login to the caller.
		assertEquals(16, shadowOf(login).getResultCode());
		assertTrue(ShareState.shareInProgress);
		assertTrue(ShareState.shareSuccess);
		assertFalse(PreferenceStore.getString(login, "hjs_user_token").isEmpty());
		// The uid stored for 13800000001 is "1".
		assertEquals("1", PreferenceStore.getString(login, "hjs_user_uid"));
	}

	@Test
	public void registersWithTheSmsCodeInTwoSteps() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// regist_bt switches the same activity to its registration fields, as the new title shows.
		login.findViewById(R.id.regist_bt).performClick();
		assertEquals("注册", ((TextView) login.findViewById(R.id.top_bar_txt_tv)).getText().toString());
		type(login, R.id.activity_register_phone_et, "13900000009");
		Button getCode = login.findViewById(R.id.modify_phone_get_verify_num_btn);
		getCode.performClick();
		// The server records each code it sends, so a non-null code shows that the request reached
		// it.
		waitUntil(() -> server.lastSmsCode("13900000009") != null);
		// The button stays disabled after a code has been requested.
		assertFalse(getCode.isEnabled());
		type(login, R.id.modify_phone_verify_num_et, server.lastSmsCode("13900000009"));
		type(login, R.id.activity_register_pass_et, "secret1");
		login.findViewById(R.id.activity_login_login_btn).performClick();
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		// The second step is started for a result, because the login screen relays that result.
		Intent second = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(UserRegisterSecondStepActivity.class.getName(), second.getComponent().getClassName());

		UserRegisterSecondStepActivity step = Robolectric.buildActivity(UserRegisterSecondStepActivity.class, second).setup().get();
		type(step, R.id.user_info_company_tv, "大咖公司");
		type(step, R.id.register_user_info_job_tv, "产品经理");
		type(step, R.id.register_user_info_real_name_et, "王小明");
		// The sex_ll1 option is tapped before submitting.
		step.findViewById(R.id.sex_ll1).performClick();
		step.findViewById(R.id.register_second_submit_btn).performClick();
		waitUntil(step::isFinishing);
		// Result 36 reports a completed registration.
		assertEquals(36, shadowOf(step).getResultCode());
		// After registration shareDesc holds the real name typed in the second step.
		assertEquals("王小明", ShareState.shareDesc);
		assertTrue(ShareState.shareInProgress);
		assertFalse(PreferenceStore.getString(step, "hjs_user_token").isEmpty());

		// Handing 36 back makes the login screen finish with the same code.
		shadowOf(login).receiveResult(second, 36, null);
		assertTrue(login.isFinishing());
		assertEquals(36, shadowOf(login).getResultCode());
	}

	@Test
	public void refusesHarmlessMistakes() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With the phone empty, the first check answers before anything is sent.
		login.findViewById(R.id.activity_login_login_btn).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.activity_login_phone_et, "13800000001");
		login.findViewById(R.id.activity_login_login_btn).performClick();
		// With a phone but no password, the password check answers.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		// activity_register_tv switches the screen to the registration fields used below.
		login.findViewById(R.id.activity_register_tv).performClick();
		type(login, R.id.activity_register_phone_et, "13900000008");
		login.findViewById(R.id.modify_phone_get_verify_num_btn).performClick();
		waitUntil(() -> server.lastSmsCode("13900000008") != null);
		// The wrong code is picked to differ from the issued one: if the server sent "0000" the
		// test types "1111", otherwise "0000".
		String wrong = server.lastSmsCode("13900000008").equals("0000") ? "1111" : "0000";
		type(login, R.id.modify_phone_verify_num_et, wrong);
		type(login, R.id.activity_register_pass_et, "secret1");
		login.findViewById(R.id.activity_login_login_btn).performClick();
		// The code is checked by the server, so the test waits for its answer to appear as a
		// toast.
		waitUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected code leaves the screen open.
		assertFalse(login.isFinishing());

		// The second step is built directly with the extras it reads, so its own checks can be
		// reached even with a code the server refuses.
		Intent second = new Intent(login, UserRegisterSecondStepActivity.class)
				.putExtra("phone", "13900000008").putExtra("verify_num", wrong).putExtra("password", "secret1");
		UserRegisterSecondStepActivity step = Robolectric.buildActivity(UserRegisterSecondStepActivity.class, second).setup().get();
		type(step, R.id.user_info_company_tv, "大咖公司");
		type(step, R.id.register_user_info_job_tv, "产品经理");
		// "王" is a single character, short of the 2 to 4 the name check allows.
		type(step, R.id.register_user_info_real_name_et, "王");
		step.findViewById(R.id.register_second_submit_btn).performClick();
		// The toast is checked right after the tap, with no wait, because the name check runs on
		// the screen itself.
		assertEquals("姓名长度2-4个字符", ShadowToast.getTextOfLatestToast());
		assertFalse(step.isFinishing());
	}

	@Test
	public void resetsThePasswordWithAnSmsCode() {
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(find, R.id.find_pass_phone_et, "13800000002");
		// A reset code is requested for the existing account 13800000002.
		find.findViewById(R.id.find_pass_get_verify_num_btn).performClick();
		waitUntil(() -> server.lastSmsCode("13800000002") != null);
		type(find, R.id.find_pass_verify_num_et, server.lastSmsCode("13800000002"));
		type(find, R.id.find_pass_new_pass_et, "newpass");
		find.findViewById(R.id.activity_find_pass_do_find_btn).performClick();
		// The screen finishes only after the server has accepted the reset.
		waitUntil(find::isFinishing);
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
		// Result code 0 from a login with the new password shows that the reset took effect.
		assertEquals(0, ((app.model.Ledger) call("/user/login", new app.parser.LoginParser2(),
				"phone", "13800000002", "password", "newpass")).getResultCode());
	}

	@Test
	public void showsTheUserAgreement() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.activity_register_tv).performClick();
		// The agreement link is tapped on the registration fields.
		login.findViewById(R.id.second_register_user_protocol_tv).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
		assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.top_bar_txt_tv)).getText().toString());
		agreement.findViewById(R.id.top_bar_back_iv).performClick();
		// The back arrow finishes the agreement screen.
		assertTrue(agreement.isFinishing());
	}
}
