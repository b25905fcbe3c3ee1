package com.rensavio.admin.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the table that holds a domain class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Collection {
	/**
	 * The table's name; CsDao names its tables after the class instead.
	 */
	String dataBase();
}
