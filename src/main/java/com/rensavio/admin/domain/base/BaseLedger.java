package com.rensavio.admin.domain.base;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class BaseLedger implements Serializable {
	public static final String TABLENAME = "Ledger";
	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	ledgerId;

	@DBField(fieldName = "target_id")
	private String	targetId;

	/**
	 * BigDecimal keeps exact decimal amounts; the setter accepts null or negative values without
	 * checks.
	 */
	@DBField(fieldName = "amount")
	private BigDecimal	amount;

	/**
	 * A primitive int with no range check, defaulting to 0 when never set.
	 */
	@DBField(fieldName = "target_type")
	private int 	targetType;
	
	/**
	 * Shares the caller's mutable Date reference.
	 */
	@DBField(fieldName = "last_update")
	private Date lastUpdate;
	
	public BaseLedger() {
	}

	public String getLedgerId() {
		return ledgerId;
	}

	public void setLedgerId(String ledgerId) {
		this.ledgerId = ledgerId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

}
