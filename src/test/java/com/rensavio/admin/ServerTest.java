package com.rensavio.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.rensavio.admin.domain.Chef;
import com.rensavio.admin.rest.ChefRest;
import com.rensavio.admin.svc.ChefSvc;
import com.rensavio.admin.svc.KitchenSvc;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app against the backend stand-in, and without it. */
public class ServerTest extends AppTest {

	static final String DATA = "{chefs:[{chefId:'c1',kitchenId:'k1',name:'Wang',phoneNo:'13800000001'}],"
			+ "kitchens:[{kitchenId:'k1',name:'Wang kitchen'}]}";

	static MessageObject login(String phone) throws Exception {
		Chef chef = new Chef();
		chef.setPhoneNo(phone);
		MessageObject msgObject = new MessageObject(true, null, ChefRest.class);
		msgObject.obj0 = chef;
		ChefRest.doChefLogin(msgObject);
		return msgObject;
	}

	@Test
	public void chefLogin() throws Exception {
		try (Backend backend = new Backend(DATA)) {
			assertEquals(2005, login("13900000000").resultCode);
			assertFalse(ChefSvc.isLogedIn());

			assertEquals(1001, login("13800000001").resultCode);
			restart();
			assertEquals("c1", ChefSvc.loginChefID());
			assertEquals("Wang kitchen", KitchenSvc.loadById("k1").getName());
		}
	}

	@Test
	public void serverDownShowsToastAndHidesBusyIndicator() throws Exception {
		ChefSvc.login(StoreTest.from(Chef.class, "{chefId:'c1',name:'Wang'}"));
		Robolectric.setupActivity(MainActivity.class);
		until(() -> "未能连接到服务器".equals(ShadowToast.getTextOfLatestToast()));
		Dialog busy = ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(busy).hasBeenDismissed());
		assertFalse(busy.isShowing());
	}
}
