/*
 * A message kept only by its "_id" key; TABLENAME repeats the simple class name.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;

public class Message implements Serializable {

	public static final String TABLENAME = "Message";

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	messageId;

	public Message() {}

	public String getMessageId() {
		return messageId;
	}
}
