package com.rensavio.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.rensavio.admin.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: with the backend down, a request ends in a toast and the busy indicator is hidden. */
public class ServerTest extends AppTest {

	@Test
	public void serverDownShowsToastAndHidesBusyIndicator() throws Exception {
		// No Backend is started, so the request MainActivity makes on setup cannot connect.
		Data.loggedIn();
		Robolectric.setupActivity(MainActivity.class);
		until(() -> "未能连接到服务器".equals(ShadowToast.getTextOfLatestToast()));
		Dialog busy = ShadowDialog.getLatestDialog();
		// The busy dialog must have been dismissed, not merely never shown.
		assertTrue(shadowOf(busy).hasBeenDismissed());
		assertFalse(busy.isShowing());
	}
}
