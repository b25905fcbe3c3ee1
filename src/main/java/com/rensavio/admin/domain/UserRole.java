/*
 * A UserRole record with only its "_id" key; TABLENAME repeats the class's simple name.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;

public class UserRole implements Serializable {

	public static final String TABLENAME = "UserRole";

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	userRoleId;

	public UserRole() {}

	public String getUserRoleId() {
		return userRoleId;
	}
}
