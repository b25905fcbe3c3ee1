package com.rensavio.admin.domain.base;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class BaseOrder implements Serializable {

	/**
	 * A compile-time constant, so it is inlined into classes that reference it.
	 */
	public static final String TABLENAME = "Order";
	final static long serialVersionUID = 1L;
	
	@DBField(fieldName = "_id")
	private String	orderId;

	@DBField(fieldName = "order_no")
	private String	orderNo;  

	/**
	 * orderDate, comfirmTime, shipTime and receiveTime store the caller's mutable Date objects, so
	 * changing one of those objects after setting it also changes this order.
	 */
	@DBField(fieldName = "order_date")
	private Date	orderDate;  
	
	/**
	 * totalPrice and shipFee are separate BigDecimal values; nothing here sums them or checks that
	 * one includes the other.
	 */
	@DBField(fieldName = "total_price")
	private BigDecimal	totalPrice;  
	
	@DBField(fieldName = "ship_address")
	private String	shipAddress;
	
	@DBField(fieldName = "comfirm_time")
	private Date	comfirmTime;
	
	@DBField(fieldName = "pay_method")
	private String	payMethod;
	
	/**
	 * status is a raw int accepted as given; a fresh order reads 0 until setStatus runs.
	 */
	@DBField(fieldName = "status")
	private int	status;
	
	@DBField(fieldName = "ship_receiver")
	private String shipReceiver;
	
	@DBField(fieldName = "ship_phone_no")
	private String shipPhoneNo;
	
	@DBField(fieldName = "user_id")
	private String	userId;			
	
	/**
	 * shipMethod is an int here, whereas the kitchen bean keeps its ship method as a String, so
	 * values must be converted when copying between the two.
	 */
	@DBField(fieldName = "ship_method")
	private int shipMethod;
	
	@DBField(fieldName = "ship_time")
	private Date shipTime;			
	
	@DBField(fieldName = "ship_fee")
	private BigDecimal shipFee;			
	
	@DBField(fieldName = "receive_time")
	private Date	receiveTime;			

	@DBField(fieldName = "notes")
	private String	notes;			
	
	@DBField(fieldName = "comment")
	private String	comment;	
	
	/**
	 * itemIds is a single String; any list structure inside it is left to the code that writes and
	 * reads it.
	 */
	@DBField(fieldName = "item_ids")
	private String	itemIds;	
	
	//------------------ 厨房信息 ---------------------------
	@DBField(fieldName = "kt_id")
	private String ktId;
	
	/**
	 * ktName, ktPhone, ktAddress and ktImg are set separately from ktId, so the bean does not keep
	 * them in step with one another.
	 */
	@DBField(fieldName = "kt_name")
	private String ktName;
	
	@DBField(fieldName = "kt_phone")
	private String ktPhone;

    @DBField(fieldName = "kt_address")
    private String ktAddress;
    
    @DBField(fieldName = "kt_img")
    private String ktImg;
    
    //----------------- 厨师信息 ------------------
    @DBField(fieldName = "cf_name")
    private String cfName;

	@DBField(fieldName = "cf_img")
    private String cfImg;
    
	@DBField(fieldName = "cf_id")
    private String cfId;

	/**
	 * alipayTradeno and buyerEmail are plain strings with no format checks; both stay null until
	 * set.
	 */
	@DBField(fieldName = "alipay_tradeno")
    private String alipayTradeno;
	
	@DBField(fieldName = "buyer_email")
	private String buyerEmail;
	
	/**
	 * Leaves every reference field null and status and shipMethod at 0.
	 */
	public BaseOrder() {}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public Date getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}
	

	public BigDecimal getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getShipAddress() {
		return shipAddress;
	}

	public void setShipAddress(String shipAddress) {
		this.shipAddress = shipAddress;
	}

	public Date getComfirmTime() {
		return comfirmTime;
	}

	public void setComfirmTime(Date comfirmTime) {
		this.comfirmTime = comfirmTime;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}


	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getShipReceiver() {
		return shipReceiver;
	}

	public void setShipReceiver(String shipReceiver) {
		this.shipReceiver = shipReceiver;
	}

	public String getShipPhoneNo() {
		return shipPhoneNo;
	}

	public void setShipPhoneNo(String shipPhoneNo) {
		this.shipPhoneNo = shipPhoneNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getShipMethod() {
		return shipMethod;
	}

	public void setShipMethod(int shipMethod) {
		this.shipMethod = shipMethod;
	}

	public Date getShipTime() {
		return shipTime;
	}

	public void setShipTime(Date shipTime) {
		this.shipTime = shipTime;
	}

	public BigDecimal getShipFee() {
		return shipFee;
	}

	public void setShipFee(BigDecimal shipFee) {
		this.shipFee = shipFee;
	}

	public Date getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getItemIds() {
		return itemIds;
	}

	public void setItemIds(String itemIds) {
		this.itemIds = itemIds;
	}

	public String getKtId() {
		return ktId;
	}

	public void setKtId(String ktId) {
		this.ktId = ktId;
	}

	public String getKtImg() {
		return ktImg;
	}

	public void setKtImg(String ktImg) {
		this.ktImg = ktImg;
	}

	public String getKtName() {
		return ktName;
	}

	public void setKtName(String ktName) {
		this.ktName = ktName;
	}

	public String getKtPhone() {
		return ktPhone;
	}

	public void setKtPhone(String ktPhone) {
		this.ktPhone = ktPhone;
	}

	public String getKtAddress() {
		return ktAddress;
	}

	public void setKtAddress(String ktAddress) {
		this.ktAddress = ktAddress;
	}

	public String getCfName() {
		return cfName;
	}

	public void setCfName(String cfName) {
		this.cfName = cfName;
	}

	public String getCfImg() {
		return cfImg;
	}

	public void setCfImg(String cfImg) {
		this.cfImg = cfImg;
	}

	public String getCfId() {
		return cfId;
	}

	public void setCfId(String cfId) {
		this.cfId = cfId;
	}

	public String getAlipayTradeno() {
		return alipayTradeno;
	}

	public void setAlipayTradeno(String alipayTradeno) {
		this.alipayTradeno = alipayTradeno;
	}

	public String getBuyerEmail() {
		return buyerEmail;
	}

	public void setBuyerEmail(String buyerEmail) {
		this.buyerEmail = buyerEmail;
	}


}
