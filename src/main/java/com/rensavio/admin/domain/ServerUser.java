/*
 * A ServerUser record with only its "_id" key; TABLENAME repeats the class's simple name.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;

public class ServerUser implements Serializable {

	public static final String TABLENAME = "ServerUser";

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	userId;

	public ServerUser() {}

	public String getUserId() {
		return userId;
	}
}
