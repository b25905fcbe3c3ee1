package com.rensavio.admin.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that holds another domain object, or a List of them when multi is true.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Relation {
	String fieldName();
	/**
	 * When true the field is a List of the related class, as Order.items is.
	 */
	boolean multi();
	/**
	 * Decides whether the related object is kept in full or by its key.
	 */
	RelationType type();
}
