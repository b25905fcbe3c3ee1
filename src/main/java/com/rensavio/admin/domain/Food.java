/*
 * A dish; its fields and storage rules all come from BaseFood.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.domain.base.BaseFood;

public class Food extends BaseFood {

	final static long serialVersionUID = 1L;

	public Food() {}
}
