package com.rensavio.admin.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that is stored and sent; fieldName is its column, "_id" for the key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBField {
	/**
	 * The domain classes here give each field a snake_case name, and their key field "_id".
	 */
	String fieldName();
}
