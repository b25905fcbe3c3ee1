/*
 * Each test writes objects through a service, calls restart, and reads them back through the same
 * service, so the assertions see what remains after a restart.
 */
package com.rensavio.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rensavio.admin.domain.Chef;
import com.rensavio.admin.domain.Order;
import com.rensavio.admin.svc.AddressSvc;
import com.rensavio.admin.svc.ChefSvc;
import com.rensavio.admin.svc.OrderSvc;
import com.rensavio.admin.utils.AnnotationUtil;
import com.rensavio.admin.utils.JsonUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** The local store behind the services keeps what they hold across a restart. */
public class StoreTest extends AppTest {

	/**
	 * The org.json parser accepts the unquoted keys and single-quoted strings that these tests
	 * use.
	 */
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
	public void everyServiceKeepsItsObjects() throws Exception {
		for (String name : DOMAIN) {
			Class<?> c = Class.forName("com.rensavio.admin.domain." + name);
			Class<?> svc = Class.forName("com.rensavio.admin.svc." + name + "Svc");
			String key = AnnotationUtil.getKeyField(c).getName();
			// The %s takes the class's key field name, so all three objects are keyed. The first
			// and third share x1: x1 One, x2 Two, then x1 Three leaves two objects, with x1
			// holding Three.
			for (String json : new String[] { "{%s:'x1',name:'One',userName:'One'}", "{%s:'x2',name:'Two',userName:'Two'}",
					"{%s:'x1',name:'Three',userName:'Three'}" }) {
				svc.getMethod("resetObject", c).invoke(null, from(c, String.format(json, key)));
			}
			restart();
			assertEquals(name, 2, ((List<?>) svc.getMethod("loadAll").invoke(null)).size());
			assertEquals(name, "x1", AnnotationUtil.getKeyValue(svc.getMethod("loadById", String.class).invoke(null, "x1")));
		}
		// Address and Chef both hold an object keyed x1 from the loop, so removing the Address
		// shows that the Chef's x1 is left untouched.
		AddressSvc.remove(AddressSvc.loadById("x1"));
		restart();
		assertNull(AddressSvc.loadById("x1"));
		assertEquals("Three", ChefSvc.loadById("x1").getName());
	}

	@Test
	public void removeAllEmptiesTheStore() throws Exception {
		OrderSvc.resetObject(from(Order.class, "{orderId:'o1',status:1}"));
		OrderSvc.resetObject(from(Order.class, "{orderId:'o2',status:1}"));
		// The store is checked for emptiness both before and after the restart.
		OrderSvc.removeAll();
		assertEquals(0, OrderSvc.loadAll().size());
		restart();
		assertEquals(0, OrderSvc.loadAll().size());
	}
}
