/*
 * A kitchen; its fields and storage rules come from BaseKitchen.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.domain.base.BaseKitchen;

public class Kitchen extends BaseKitchen {

	final static long serialVersionUID = 1L;

	public Kitchen() {}
}
