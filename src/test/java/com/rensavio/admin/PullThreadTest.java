package com.rensavio.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensavio.admin.rest.ChefRest;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.RensaVioMessage;
import com.rensavio.admin.thread.ThreadManager;
import com.rensavio.admin.ui.Login;

import java.net.ConnectException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pull thread behind every job: a call that fails reaches the screen, and the thread goes on. */
public class PullThreadTest extends AppTest {

	/** A rest class whose call cannot connect, with no message to tell why. */
	public static class Unconnected {
		public static void doSyncOrders(MessageObject msgObject) throws Exception {
			throw new ConnectException();
		}
	}

	/**
	 * Posts to ThreadManager.pHandler, so the call runs on the pull thread and not here. The test
	 * must wait with until() and not assert at once. The message's what value picks the call, and
	 * msgObject names the rest class to call it on.
	 */
	static void pull(MessageObject msgObject, int what) {
		ThreadManager.pHandler.obtainMessage(what, msgObject).sendToTarget();
	}

	@Test
	public void failuresReachTheScreenAndTheThreadGoesOn() {
		ActivityController<Login> controller = Robolectric.buildActivity(Login.class);
		Login login = controller.setup().get();
		// ChefRest has no doSyncOrders: the call fails before it is made
		pull(new MessageObject(true, login, ChefRest.class), RensaVioMessage.DoSyncOrders);
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("doSyncOrders"));

		// Puts up the busy dialog so the second failure can be checked to dismiss it.
		login.showInProcess();
		pull(new MessageObject(true, login, Unconnected.class), RensaVioMessage.DoSyncOrders);
		// This toast can only arrive if the pull thread lived through the first failure.
		// ConnectException has no message here, so the fixed text is what is shown.
		until(() -> "未能连接到服务器".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		controller.pause().stop();
	}
}
