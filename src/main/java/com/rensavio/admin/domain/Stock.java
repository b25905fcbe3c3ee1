/*
 * A Stock record with only its "_id" key; TABLENAME repeats the class's simple name.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;

public class Stock implements Serializable {

	public static final String TABLENAME = "Stock";

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	stockId;

	public Stock() {}

	public String getStockId() {
		return stockId;
	}
}
