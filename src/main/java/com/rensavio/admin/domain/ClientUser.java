/*
 * A customer account as the chef's app stores it: its key, display name and a status code, the one
 * field a setter can change.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;

public class ClientUser implements Serializable {

	public static final String TABLENAME = "ClientUser";

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	userId;

	@DBField(fieldName = "user_name")
	private String	userName;

	@DBField(fieldName = "status")
	private int	status;

	public ClientUser() {}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
