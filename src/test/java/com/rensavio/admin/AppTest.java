package com.rensavio.admin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rensavio.admin.dao.CsDao;
import com.rensavio.admin.socket.SocketThread;
import com.rensavio.admin.thread.ThreadManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests: the app as the manifest starts it, with what the last test left in static
 * fields dropped, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The domain classes, each kept by a service of the same name with Svc added. */
	static final String[] DOMAIN = { "Address", "Bill", "Chef", "ClientUser", "Comment", "Cuisine", "Device",
			"Food", "ImageFile", "Kitchen", "Ledger", "Message", "OrderFlow", "OrderItem", "Order", "Page",
			"RolePage", "Role", "ServerUser", "Stock", "UserRole", "Withdrew" };

	@Before
	public void startApp() throws Exception {
		restart();
		// Waits until both handlers exist and run on the threads ThreadManager holds now, so that
		// neither is left over from the last test.
		until(() -> ThreadManager.pHandler != null && ThreadManager.dHandler != null
				&& ThreadManager.pHandler.getLooper().getThread() == ThreadManager.pThread
				&& ThreadManager.dHandler.getLooper().getThread() == ThreadManager.dThread);
	}

	/**
	 * Ends the app's threads, so that none of them works on into the next test: a call still in
	 * flight would otherwise reach a screen while Robolectric sets up the next one.
	 */
	@After
	public void stopApp() throws Exception {
		ThreadManager.destory();
		// Each wait is bounded, so a stuck thread slows the suite but does not hang it.
		ThreadManager.pThread.join(15000);
		ThreadManager.dThread.join(15000);
		SocketThread push = JCAApplication.instance.socketThread;
		// The running flag is cleared by reflection and the selector woken, so the push loop sees
		// the flag and ends.
		Field running = SocketThread.class.getDeclaredField("running");
		running.setAccessible(true);
		running.setBoolean(push, false);
		push.wakeup();
		Field selector = SocketThread.class.getDeclaredField("selector");
		selector.setAccessible(true);
		// Skipped while the push thread has no selector yet.
		if (selector.get(push) != null) {
			((Selector) selector.get(push)).close();
		}
	}

	/** Drops the services' caches and the store's connection; the store's file stays. */
	public static void restart() throws Exception {
		// CsDao and JCAActivity hold static state too: the store's helper, and the current and
		// login screens.
		List<Class<?>> stateful = new ArrayList<>(Arrays.asList(CsDao.class, JCAActivity.class));
		for (String name : DOMAIN) {
			stateful.add(Class.forName("com.rensavio.admin.svc." + name + "Svc"));
		}
		for (Class<?> c : stateful) {
			for (Field f : c.getDeclaredFields()) {
				// Final fields are left alone, since they cannot be set.
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					// An AutoCloseable, such as the store's helper, is closed before it is
					// dropped, so its connection does not carry into the next test.
					if (f.get(null) instanceof AutoCloseable) {
						((AutoCloseable) f.get(null)).close();
					}
					f.set(null, null);
				}
			}
		}
	}

	/** Runs the main looper until the condition holds, letting background threads work. */
	public static void until(BooleanSupplier condition) {
		// 15 seconds, the same bound stopApp gives each thread.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Robolectric runs work posted to the main looper only when told to, so results from
			// background threads are delivered here.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// Gives background threads time to work between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}
}
