/*
 * An OrderFlow record holding only its "_id" key; TABLENAME repeats the class's simple name.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;

public class OrderFlow implements Serializable {

	public static final String TABLENAME = "OrderFlow";

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	flowId;

	public OrderFlow() {}

	public String getFlowId() {
		return flowId;
	}
}
