package com.rensavio.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.rensavio.admin.svc.ChefSvc;
import com.rensavio.admin.svc.KitchenSvc;
import com.rensavio.admin.ui.Login;
import com.rensavio.admin.ui.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: sign-in with an SMS code, then the chef's login on the server. */
public class LoginTest extends AppTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own controller. The test
	 * sets it up inside its backend block.
	 */
	ActivityController<Login> controller = Robolectric.buildActivity(Login.class);
	Login login;

	/**
	 * Closes the screen as the app does: its SMS event handler is unregistered, and its resend
	 * countdown ends instead of posting into the next test.
	 */
	@After
	public void stopLogin() {
		controller.pause().stop().destroy();
	}

	void type(int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	void click(int id, String toast) {
		login.findViewById(id).performClick();
		// The exact toast is awaited and then cleared, so the next click cannot match a toast left
		// over from this one.
		until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Asks for a code for the phone and reads it where the SMS stand-in delivers it. */
	String requestCode(String phone) {
		type(R.id.etPhoneNo, phone);
		click(R.id.btnResend, "验证码已经发送，请注意查收");
		// The code is the last four characters of the latest message logged under the SMSSDK tag.
		List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMSSDK");
		String last = sms.get(sms.size() - 1).msg;
		return last.substring(last.length() - 4);
	}

	@Test
	public void signsInWithSmsCode() throws Exception {
		try (Backend backend = new Backend(Data.data("", ""))) {
			login = controller.setup().get();
			String code = requestCode("13800000001");
			Button btnResend = login.findViewById(R.id.btnResend);
			// Resending is disabled while the countdown runs.
			assertFalse(btnResend.isEnabled());
			assertTrue(btnResend.getText().toString().endsWith("秒后可以重新发送"));

			type(R.id.etValidCode, code);
			login.findViewById(R.id.btnLogin).performClick();
			// Signing in finishes the screen with RESULT_OK, starts MainActivity and keeps the
			// chef id in preferences.
			until(login::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
			assertEquals(MainActivity.class.getName(),
					shadowOf(login).getNextStartedActivity().getComponent().getClassName());
			assertEquals("c1", login.getSharedPreferences("LoginChefID", Context.MODE_PRIVATE)
					.getString("LoginChefID", null));
			// push login started: it goes through once the reconnect wait is cut short
			JCAApplication.instance.socketThread.wakeup();
			until(PushTest::pushLoggedIn);
			// After the restart, the login and the synced kitchen must both come back from the
			// store.
			restart();
			assertTrue(ChefSvc.isLogedIn());
			assertEquals("Wang kitchen", KitchenSvc.loadById("k1").getName());
		}
	}

	@Test
	public void refusesWhatCannotSignIn() throws Exception {
		try (Backend backend = new Backend(Data.data("", ""))) {
			login = controller.setup().get();
			click(R.id.btnResend, "请输入手机号码");
			// Ten digits: refused for its length, on both buttons.
			type(R.id.etPhoneNo, "1380000000");
			click(R.id.btnResend, "请输入正确的11位手机号码");
			click(R.id.btnLogin, "请输入正确的11位手机号码");

			// This number belongs to no chef in the data. The code is right, but the sign-in is
			// still refused.
			String code = requestCode("13900000009");
			click(R.id.btnLogin, "请输入验证码");
			type(R.id.etValidCode, "12");
			click(R.id.btnLogin, "验证码长度必须为4位");
			// Any four-digit code other than the real one will do here.
			type(R.id.etValidCode, code.equals("0000") ? "1111" : "0000");
			click(R.id.btnLogin, "错误的验证码");
			type(R.id.etValidCode, code);
			click(R.id.btnLogin, "你尚未入驻，请电话联系我们。");
			assertFalse(login.isFinishing());
			assertFalse(ChefSvc.isLogedIn());
		}
	}
}
