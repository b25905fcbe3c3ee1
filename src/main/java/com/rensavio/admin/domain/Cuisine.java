/*
 * A cuisine reduced to its "_id" key; TABLENAME repeats the simple class name.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;

public class Cuisine implements Serializable {

	public static final String TABLENAME = "Cuisine";

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	cuisineId;

	public Cuisine() {}

	public String getCuisineId() {
		return cuisineId;
	}
}
