/*
 * A Page record with only its "_id" key; TABLENAME repeats the class's simple name.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;

public class Page implements Serializable {

	public static final String TABLENAME = "Page";

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	pageId;

	public Page() {}

	public String getPageId() {
		return pageId;
	}
}
