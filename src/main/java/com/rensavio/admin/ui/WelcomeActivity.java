/*
 * Splash screen that waits one second, then opens MainActivity if a chef is logged in, or
 * otherwise fades in the login and apply buttons. Login is started for a result with request code
 * 10, and an OK result also opens the main page. Apply opens the dialer with a fixed number.
 */
package com.rensavio.admin.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensavio.admin.JCAActivity;
import com.rensavio.admin.R;
import com.rensavio.admin.svc.ChefSvc;

public class WelcomeActivity extends JCAActivity implements OnClickListener {

	ImageView ivNotice;
	Button btnApply;
	Button btnLogin;
	LinearLayout llOpes;
	Handler uiHandler = new Handler();

	boolean synced;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_welcome);

		llOpes = (LinearLayout) findViewById(R.id.llOpes);
		ivNotice = (ImageView) findViewById(R.id.ivNotice);
		btnApply = (Button) findViewById(R.id.btnApply);
		btnLogin = (Button) findViewById(R.id.btnLogin);

		// The buttons stay hidden until the delayed check decides that login is needed.
		llOpes.setVisibility(View.GONE);

		btnApply.setOnClickListener(this);
		btnLogin.setOnClickListener(this);

		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (ChefSvc.isLogedIn()) {
					showMainPage();
				} else {
					llOpes.setVisibility(View.VISIBLE);
					AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
					animation.setDuration(1000);
					llOpes.setAnimation(animation);

					animation.startNow();
				}
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending delayed check so it cannot open MainActivity after this activity is
		// destroyed.
		uiHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnLogin) {
			Intent intent = new Intent(this, Login.class);
			// Request code 10 must match the check in onActivityResult.
			this.startActivityForResult(intent, 10);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
		if (v.getId() == R.id.btnApply) {

			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ "400-000-0000"));
			startActivity(intent);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 10) {
			showMainPage();
		}
	}

	private void showMainPage() {
		Intent intent = new Intent(this, MainActivity.class);
		this.startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		// Finishing the splash screen means Back from the main page does not return here.
		finish();
	}

}
