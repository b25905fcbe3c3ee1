/*
 * Base for the app's screens: each one records itself in the static current when resumed, so other
 * code can reach the screen resumed last, and it offers a busy dialog the user cannot dismiss plus
 * helpers that show or hide the soft keyboard for a view.
 */
package com.rensavio.admin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rensavio.admin.thread.MessageObject;

/**
 * Base of every screen: remembers the resumed one and shows the busy indicator.
 */
public class JCAActivity extends Activity {

	public static JCAActivity current;
	public static JCAActivity login;

	Dialog processing;

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, so after a switch of screens it points at the one resumed last.
		current = this;
	}

	public void showInProcess() {
		if (processing == null) {
			// Built once per screen and reused on later calls.
			processing = new Dialog(this, R.style.ProgressDialogTheme);
			processing.setContentView(R.layout.w_processing);
			processing.setCancelable(false);
		}
		if (!processing.isShowing()) {
			processing.show();
		}
	}

	public void hideInProcess() {
		if (processing != null && processing.isShowing()) {
			processing.dismiss();
		}
	}

	public void showSoftKeyBoard(View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideSoftKeyBoard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void doChefLoginFinished(MessageObject msgObject) {
	}
}
