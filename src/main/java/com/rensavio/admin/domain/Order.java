package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;
import com.rensavio.admin.dao.Relation;
import com.rensavio.admin.dao.RelationType;
import com.rensavio.admin.domain.base.BaseOrder;

import java.util.List;

/**
 * An order as the chef sees it, with the customer's name and face and the ordered dishes.
 */
public class Order extends BaseOrder {

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "user_name")
	private String	userName;

	/**
	 * COMPOSITION: the face is kept in full inside the order's JSON.
	 */
	@Relation(fieldName = "user_face", multi = false, type = RelationType.COMPOSITION)
	private ImageFile	userFace;

	/**
	 * The dishes are kept in full inside the order's JSON, so a loaded order needs no OrderItem
	 * rows.
	 */
	@Relation(fieldName = "items", multi = true, type = RelationType.COMPOSITION)
	private List<OrderItem>	items;

	public Order() {}

	public String getUserName() {
		return userName;
	}

	public ImageFile getUserFace() {
		return userFace;
	}

	public List<OrderItem> getItems() {
		return items;
	}

	/**
	 * 1 waiting for confirmation, 2 confirmed and to ship, 3 shipped, 4 received, 5 commented,
	 * 9 rejected.
	 */
	public String getStatusStr() {
		// Codes 6 to 8, and any other code not listed, give an empty string.
		switch (getStatus()) {
		case 1:
			return "待确认";
		case 2:
			return "待发货";
		case 3:
			return "已发货";
		case 4:
			return "已收货";
		case 5:
			return "已评价";
		case 9:
			return "已拒绝";
		default:
			return "";
		}
	}
}
