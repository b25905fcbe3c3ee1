/*
 * A user's address as stored and sent: the "_id" field is its key and user_id ties it to a user.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;

public class Address implements Serializable {

	public static final String TABLENAME = "Address";

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	addressId;

	@DBField(fieldName = "user_id")
	private String	userId;

	public Address() {}

	public String getAddressId() {
		return addressId;
	}

	public String getUserId() {
		return userId;
	}
}
