package com.rensavio.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensavio.admin.domain.Chef;
import com.rensavio.admin.domain.Order;
import com.rensavio.admin.svc.ChefSvc;
import com.rensavio.admin.svc.OrderSvc;
import com.rensavio.admin.utils.JsonUtil;

import org.json.JSONObject;
import org.junit.Test;

/** The local store behind the services keeps what they hold across a restart. */
public class StoreTest extends AppTest {

	static <T> T from(Class<T> c, String json) throws Exception {
		return JsonUtil.objectFromJson(c, new JSONObject(json));
	}

	@Test
	public void loggedInChefSurvivesRestart() throws Exception {
		ChefSvc.login(from(Chef.class, "{chefId:'c1',name:'Wang',kitchenId:'k1'}"));
		restart();
		assertTrue(ChefSvc.isLogedIn());
		assertEquals("c1", ChefSvc.loginChefID());
		assertEquals("k1", ChefSvc.loginChef().getKitchenId());
	}

	@Test
	public void upsertReplacesByIdAndRemoveAllEmpties() throws Exception {
		OrderSvc.resetObject(from(Order.class, "{orderId:'o1',status:1}"));
		OrderSvc.resetObject(from(Order.class, "{orderId:'o2',status:1}"));
		OrderSvc.resetObject(from(Order.class, "{orderId:'o1',status:2}"));
		restart();
		assertEquals(2, OrderSvc.loadAll().size());
		assertEquals(2, OrderSvc.loadById("o1").getStatus());

		OrderSvc.removeAll();
		restart();
		assertEquals(0, OrderSvc.loadAll().size());
	}
}
