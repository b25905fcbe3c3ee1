/*
 * Drives the welcome screen with the main looper paused, then moves its clock one second to run
 * the screen's delayed step. Whether ChefSvc holds a signed-in chef decides which way it goes.
 * Each getNextStartedActivity call takes one recorded start off the queue, so calling it again
 * checks what came next.
 */
package com.rensavio.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.rensavio.admin.domain.Chef;
import com.rensavio.admin.svc.ChefSvc;
import com.rensavio.admin.ui.Login;
import com.rensavio.admin.ui.MainActivity;
import com.rensavio.admin.ui.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the app starts on the welcome screen, which leads to sign-in or the home screen. */
public class WelcomeTest extends AppTest {

	@Test
	public void withoutChefShowsApplyAndLogin() {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		View llOpes = welcome.findViewById(R.id.llOpes);
		// The sign-in and apply buttons stay hidden until the second has passed, and nothing is
		// started before then.
		assertEquals(View.GONE, llOpes.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, llOpes.getVisibility());
		assertNull(shadowOf(welcome).getNextStartedActivity());

		welcome.findViewById(R.id.btnApply).performClick();
		// The apply button starts a dial intent, not an activity of the app.
		assertEquals(Intent.ACTION_DIAL, shadowOf(welcome).getNextStartedActivity().getAction());
		Button btnLogin = welcome.findViewById(R.id.btnLogin);
		btnLogin.performClick();
		assertEquals(Login.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withChefOpensHome() throws Exception {
		ChefSvc.login(StoreTest.from(Chef.class, "{chefId:'c1',name:'Wang'}"));
		// After the restart the welcome screen sees the chef as it was reloaded from the store.
		restart();
		// left within its second: the screen that is gone opens nothing
		Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy();
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// The queue being empty now shows that just one start was recorded.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void everyActivityOpens() throws Exception {
		// The chef is stored first, so every activity opens in the signed-in state.
		ChefSvc.login(StoreTest.from(Chef.class, "{chefId:'c1',name:'Wang',kitchenId:'k1'}"));
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ActivityInfo[] activities = pm.getPackageInfo("com.rensavio.admin",
				PackageManager.GET_ACTIVITIES).activities;
		// The count matches the activities the manifest declares, so adding or removing one must
		// change it.
		assertEquals(11, activities.length);
		for (ActivityInfo info : activities) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(info.name);
			Activity activity = Robolectric.buildActivity(c).setup().get();
			// A shown decor view means setup got the activity's window attached and visible.
			assertTrue(info.name, activity.getWindow().getDecorView().isShown());
		}
	}
}
