/*
 * A role holding only its "_id" key; TABLENAME repeats the class's simple name.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;

public class Role implements Serializable {

	public static final String TABLENAME = "Role";

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	roleId;

	public Role() {}

	public String getRoleId() {
		return roleId;
	}
}
