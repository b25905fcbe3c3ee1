/*
 * A ledger entry; its fields and storage rules come from BaseLedger.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.domain.base.BaseLedger;

public class Ledger extends BaseLedger {

	final static long serialVersionUID = 1L;

	public Ledger() {}
}
