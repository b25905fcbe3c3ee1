/*
 * One dish of an order, kept in full inside its order's JSON since Order marks its items as a
 * COMPOSITION; the dish's picture is composed into the item the same way.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;
import com.rensavio.admin.dao.Relation;
import com.rensavio.admin.dao.RelationType;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One dish of an order: how many were ordered at which unit price.
 */
public class OrderItem implements Serializable {

	public static final String TABLENAME = "OrderItem";

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	itemId;

	@DBField(fieldName = "food_name")
	private String	foodName;

	@DBField(fieldName = "food_num")
	private int	foodNum;

	/**
	 * Price per portion: 2 portions at 12.50 make 25.00 for the line.
	 */
	@DBField(fieldName = "food_price")
	private BigDecimal	foodPrice;

	@Relation(fieldName = "food_face", multi = false, type = RelationType.COMPOSITION)
	private ImageFile	foodFace;

	public OrderItem() {}

	public String getItemId() {
		return itemId;
	}

	public String getFoodName() {
		return foodName;
	}

	public int getFoodNum() {
		return foodNum;
	}

	public BigDecimal getFoodPrice() {
		return foodPrice;
	}

	public ImageFile getFoodFace() {
		return foodFace;
	}
}
