/*
 * Holds one comment record as a plain serializable bean. Each private property is paired with a
 * stored field name through @DBField and read or written by a getter and setter that apply no
 * checks or conversion, so values come back exactly as they were last set.
 */
package com.rensavio.admin.domain.base;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;
import java.util.Date;

public class BaseComment implements Serializable {

	/**
	 * A compile-time constant, so classes that reference it get the string inlined when they are
	 * compiled.
	 */
	public static final String TABLENAME = "Comment";
	final static long serialVersionUID = 1L;
	
	@DBField(fieldName = "_id")
	private String	commentsId;

	@DBField(fieldName = "contents")
	private String	contents;  
	
	@DBField(fieldName = "kitchen_id")
	private String	kitchenId;  
	
	@DBField(fieldName = "order_id")
	private String	orderId;  
	
	/**
	 * commTime and replayTime keep the Date objects passed in, so the caller and this bean share
	 * one mutable instance.
	 */
	@DBField(fieldName = "comm_time")
	private Date	commTime;  
	
	@DBField(fieldName = "chef_replay")
	private String	chefReplay;
	
	@DBField(fieldName = "replay_time")
	private Date	replayTime;
	
	/**
	 * A primitive int, so it starts at 0 and cannot hold null; an unset scroe reads the same as a
	 * stored 0.
	 */
	@DBField(fieldName = "scroe")
	private int	scroe;
	
	@DBField(fieldName = "user_id")
	private String	userId;
	
	public BaseComment() {}

	
	
	public String getCommentsId() {
		return commentsId;
	}

	public void setCommentsId(String commentsId) {
		this.commentsId = commentsId;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}
	

	public String getKitchenId() {
		return kitchenId;
	}

	public void setKitchenId(String kitchenId) {
		this.kitchenId = kitchenId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Date getCommTime() {
		return commTime;
	}

	public void setCommTime(Date commTime) {
		this.commTime = commTime;
	}

	public String getChefReplay() {
		return chefReplay;
	}

	public void setChefReplay(String chefReplay) {
		this.chefReplay = chefReplay;
	}

	public Date getReplayTime() {
		return replayTime;
	}

	public void setReplayTime(Date replayTime) {
		this.replayTime = replayTime;
	}

	public int getScroe() {
		return scroe;
	}

	public void setScroe(int scroe) {
		this.scroe = scroe;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
