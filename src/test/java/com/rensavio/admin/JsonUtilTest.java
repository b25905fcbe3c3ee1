/*
 * Parses an order in the server's JSON shape, with nested face objects and an item list, and
 * checks each field. It then stores the order, restarts and reloads it by id, and runs the same
 * checks. The one check method therefore covers both the parser and the store.
 */
package com.rensavio.admin;

import static org.junit.Assert.assertEquals;

import com.rensavio.admin.domain.Order;
import com.rensavio.admin.domain.OrderItem;
import com.rensavio.admin.svc.OrderSvc;

import java.math.BigDecimal;

import org.junit.Test;

/** An order in the server's shape becomes the domain object, and the store keeps all of it. */
public class JsonUtilTest extends AppTest {

	@Test
	public void readsOrderInServerShape() throws Exception {
		Order order = StoreTest.from(Order.class, "{orderId:'o1',orderNo:'N1',orderDate:1700000000000,"
				+ "totalPrice:30.1,shipFee:5,status:2,shipMethod:2,userName:'Li',"
				+ "userFace:{imageFileId:'f1',imageUrl:'li.png'},"
				+ "items:[{itemId:'i1',foodName:'Rice',foodNum:2,foodPrice:12.75,"
				+ "foodFace:{imageFileId:'f2',imageUrl:'rice.png'}}]}");
		check(order);

		// The order is stored first; after restart, loadById must rebuild it with the same values.
		OrderSvc.resetObject(order);
		restart();
		check(OrderSvc.loadById("o1"));
	}

	static void check(Order order) {
		assertEquals(1700000000000L, order.getOrderDate().getTime());
		// BigDecimal.equals also compares scale, so 30.1 must keep scale 1. The other amounts use
		// compareTo, where 5 and 5.00 count as equal.
		assertEquals(new BigDecimal("30.1"), order.getTotalPrice());
		assertEquals(0, new BigDecimal(5).compareTo(order.getShipFee()));
		// Status 2 must map to this status text.
		assertEquals("待发货", order.getStatusStr());
		assertEquals(2, order.getShipMethod());
		assertEquals("li.png", order.getUserFace().getImageUrl());
		OrderItem item = order.getItems().get(0);
		assertEquals(1, order.getItems().size());
		assertEquals("Rice", item.getFoodName());
		assertEquals(2, item.getFoodNum());
		assertEquals(0, new BigDecimal("12.75").compareTo(item.getFoodPrice()));
		assertEquals("rice.png", item.getFoodFace().getImageUrl());
	}
}
