/*
 * The chef's profile as stored and sent, keyed by "_id" and linked to a kitchen by kitchen_id;
 * only status and phone number have setters, so no method of this class sets the other fields.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The cook who signs in; status 3 marks the logged-in chef.
 */
public class Chef implements Serializable {

	public static final String TABLENAME = "Chef";

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	chefId;

	@DBField(fieldName = "kitchen_id")
	private String	kitchenId;

	@DBField(fieldName = "name")
	private String	name;

	@DBField(fieldName = "phone_no")
	private String	phoneNo;

	@DBField(fieldName = "status")
	private int	status;

	/**
	 * Today's income; the column and accessor keep the "imcome" spelling.
	 */
	@DBField(fieldName = "daily_imcome")
	private BigDecimal	dailyImcome;

	public Chef() {}

	public String getChefId() {
		return chefId;
	}

	public String getKitchenId() {
		return kitchenId;
	}

	public String getName() {
		return name;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Setting 3 here marks this chef as the logged-in one.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public BigDecimal getDailyImcome() {
		return dailyImcome;
	}
}
