/*
 * A Withdrew record with only its "_id" key; TABLENAME repeats the class's simple name.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;

public class Withdrew implements Serializable {

	public static final String TABLENAME = "Withdrew";

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	withdrewId;

	public Withdrew() {}

	public String getWithdrewId() {
		return withdrewId;
	}
}
