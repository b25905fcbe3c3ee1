/*
 * A bill record that the local store keeps as JSON under its "_id" key, with its type code,
 * amount, date and description.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * One entry of the chef's account: type 2 is income, type 3 an outgoing amount.
 */
public class Bill implements Serializable {

	public static final String TABLENAME = "Bill";

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	billId;

	@DBField(fieldName = "type")
	private int	type;

	/**
	 * BigDecimal keeps money exact: 0.10 added three times is 0.30, not a rounded double.
	 */
	@DBField(fieldName = "amount")
	private BigDecimal	amount;

	@DBField(fieldName = "bill_date")
	private Date	billDate;

	@DBField(fieldName = "desc")
	private String	desc;

	public Bill() {}

	public String getBillId() {
		return billId;
	}

	public int getType() {
		return type;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public Date getBillDate() {
		return billDate;
	}

	public String getDesc() {
		return desc;
	}
}
