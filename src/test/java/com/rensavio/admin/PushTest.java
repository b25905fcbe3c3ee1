package com.rensavio.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.rensavio.admin.svc.ChefSvc;
import com.rensavio.admin.ui.MainActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 10: push messages reach the signed-in chef as a notification; kick-out ends it all. */
public class PushTest extends AppTest {

	static boolean pushLoggedIn() {
		try {
			// Reads the private field logined by reflection. Renaming it makes this helper throw
			// RuntimeException rather than return false.
			Field logined = JCAApplication.instance.socketThread.getClass().getDeclaredField("logined");
			logined.setAccessible(true);
			return logined.getBoolean(JCAApplication.instance.socketThread);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static Notification shown() {
		NotificationManager manager = (NotificationManager) JCAApplication.appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Finds only a notification posted with a null tag and R.string.app_name as its id.
		return shadowOf(manager).getNotification(null, R.string.app_name);
	}

	/** Signed in as Login leaves it, the home screen opens and logs the push connection in. */
	static MainActivity signedIn() throws Exception {
		Data.loggedIn();
		// The chef id must match the "to":"c1" that send() addresses, or no message arrives.
		JCAApplication.appContext.getSharedPreferences("LoginChefID", Context.MODE_PRIVATE).edit()
				.putString("LoginChefID", "c1").commit();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// the stand-in came up after the app: cut the reconnect wait short
		JCAApplication.instance.socketThread.wakeup();
		until(PushTest::pushLoggedIn);
		return main;
	}

	/** Another client of the push server sends the chef a message. */
	static void send(Socket other, String contents) throws Exception {
		OutputStream out = other.getOutputStream();
		// The server ignores Send from a connection that has not logged in, so Connect and Login
		// go first. The contents are not escaped, so a text with quotes or backslashes breaks this
		// JSON.
		out.write(("{\"opeType\":\"Connect\"}{\"opeType\":\"Login\",\"contents\":\"u9,Android,2\"}"
				+ "{\"opeType\":\"Send\",\"to\":\"c1\",\"contents\":\"" + contents + "\"}")
				.getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	@Test
	public void messageArrivesAsNotification() throws Exception {
		// Resources open in order, so the backend is listening on push port 4728 before this
		// socket connects.
		try (Backend backend = new Backend(Data.data("", "")); Socket other = new Socket("127.0.0.1", 4728)) {
			signedIn();
			send(other, "New order N-7");
			until(() -> shown() != null);
			assertEquals("New order N-7", shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals(MainActivity.class.getName(),
					shadowOf(shown().contentIntent).getSavedIntent().getComponent().getClassName());

			// braces in the text, and a text that takes several reads, cut inside its characters
			String text = "Order {N-8} " + "菜".repeat(1000);
			send(other, text);
			until(() -> text.equals(shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString()));

			JCAApplication.instance.doChefJmpLogout();
			until(() -> !pushLoggedIn());
		}
	}

	@Test
	public void kickOutEndsTheSession() throws Exception {
		try (Backend backend = new Backend(Data.data("", "")); Socket other = new Socket("127.0.0.1", 4728)) {
			MainActivity main = signedIn();
			send(other, "Signed in elsewhere");
			until(() -> shown() != null);

			main.kickOut();
			until(() -> !pushLoggedIn());
			// Kick-out also clears the notification that was shown.
			assertNull(shown());
			SharedPreferences pre = main.getSharedPreferences("LoginChefID", Context.MODE_PRIVATE);
			// The stored chef id is set to an empty string, not removed, so the default null would
			// fail this check.
			assertEquals("", pre.getString("LoginChefID", null));
			// Restarting shows that the logged-out state was stored, not only held in memory.
			restart();
			assertFalse(ChefSvc.isLogedIn());
		}
	}
}
