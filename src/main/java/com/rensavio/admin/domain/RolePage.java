/*
 * A RolePage record holding only its "_id" key; TABLENAME repeats the class's simple name.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;

public class RolePage implements Serializable {

	public static final String TABLENAME = "RolePage";

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	rolePageId;

	public RolePage() {}

	public String getRolePageId() {
		return rolePageId;
	}
}
