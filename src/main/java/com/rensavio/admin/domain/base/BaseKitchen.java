package com.rensavio.admin.domain.base;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class BaseKitchen implements Serializable {
	/**
	 * A compile-time constant, so any class using it has the string value inlined.
	 */
	public static final String TABLENAME = "Kitchen";
	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	kitchenId;

	@DBField(fieldName = "name")
	private String	name;

	@DBField(fieldName = "phone_no")
	private String	phoneNo;

	@DBField(fieldName = "story")
	private String	story;

	@DBField(fieldName = "face_image")
	private String	faceImage;

	@DBField(fieldName = "focus_images")
	private String	focusImages;

	/**
	 * A primitive boolean, so a new bean reads as not in service until setInService(true) is
	 * called.
	 */
	@DBField(fieldName = "in_service")
	private boolean	inService;

	@DBField(fieldName = "cuisines")
	private String	cuisines;

	@DBField(fieldName = "location")
	private String	location;

	/**
	 * latitude and longitude are BigDecimal, so coordinates keep the exact decimal digits given
	 * and stay null when unset.
	 */
	@DBField(fieldName = "latitude")
	private BigDecimal	latitude;

	@DBField(fieldName = "longitude")
	private BigDecimal	longitude;

	/**
	 * bizStartTime and bizEndTime are free strings; nothing here parses them or checks that the
	 * start comes before the end.
	 */
	@DBField(fieldName = "biz_start_time")
	private String	bizStartTime;

	@DBField(fieldName = "biz_end_time")
	private String	bizEndTime;

	@DBField(fieldName = "ship_method")
	private String	shipMethod;

	/**
	 * shipDistance is a long defaulting to 0, so an unset distance cannot be told apart from a
	 * stored 0.
	 */
	@DBField(fieldName = "ship_distance")
	private long	shipDistance;

	@DBField(fieldName = "ship_fee")
	private BigDecimal	shipFee;
	
	/**
	 * status is a raw int with no range check; setStatus accepts any int, and a new bean reads 0.
	 */
	@DBField(fieldName = "status")
	private int status;
	
	@DBField(fieldName = "ship_time")
	private String shipTime;
	
	@DBField(fieldName = "per_order_time")
	private int perOrderTime;
	
	/**
	 * ordersCount and cometCount are long counters held as given; the bean neither increments them
	 * nor keeps them non-negative.
	 */
	@DBField(fieldName = "orders_count")
	private long ordersCount;

	@DBField(fieldName = "comet_count")
	private long cometCount;
	
	/**
	 * Kept as the same mutable Date instance the caller passed, so later changes to that object
	 * show through getCreateDate.
	 */
	@DBField(fieldName = "create_date")
	private Date createDate;
	
	public BaseKitchen() {
	}

	public String getKitchenId() {
		return kitchenId;
	}

	public void setKitchenId(String kitchenId) {
		this.kitchenId = kitchenId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getStory() {
		return story;
	}

	public void setStory(String story) {
		this.story = story;
	}

	public String getFaceImage() {
		return faceImage;
	}

	public void setFaceImage(String faceImage) {
		this.faceImage = faceImage;
	}

	public String getFocusImages() {
		return focusImages;
	}

	public void setFocusImages(String focusImages) {
		this.focusImages = focusImages;
	}

	public boolean getInService() {
		return inService;
	}

	public void setInService(boolean inService) {
		this.inService = inService;
	}

	public String getCuisines() {
		return cuisines;
	}

	public void setCuisines(String cuisines) {
		this.cuisines = cuisines;
	}


	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public BigDecimal getLatitude() {
		return latitude;
	}

	public void setLatitude(BigDecimal latitude) {
		this.latitude = latitude;
	}

	public BigDecimal getLongitude() {
		return longitude;
	}

	public void setLongitude(BigDecimal longitude) {
		this.longitude = longitude;
	}


	public String getBizStartTime() {
		return bizStartTime;
	}

	public void setBizStartTime(String bizStartTime) {
		this.bizStartTime = bizStartTime;
	}

	public String getBizEndTime() {
		return bizEndTime;
	}

	public void setBizEndTime(String bizEndTime) {
		this.bizEndTime = bizEndTime;
	}

	public String getShipMethod() {
		return shipMethod;
	}

	public void setShipMethod(String shipMethod) {
		this.shipMethod = shipMethod;
	}
	

	public long getShipDistance() {
		return shipDistance;
	}

	public void setShipDistance(long shipDistance) {
		this.shipDistance = shipDistance;
	}
	

	public BigDecimal getShipFee() {
		return shipFee;
	}

	public void setShipFee(BigDecimal shipFee) {
		this.shipFee = shipFee;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getShipTime() {
		return shipTime;
	}

	public void setShipTime(String shipTime) {
		this.shipTime = shipTime;
	}

	public int getPerOrderTime() {
		return perOrderTime;
	}

	public void setPerOrderTime(int perOrderTime) {
		this.perOrderTime = perOrderTime;
	}

	public long getOrdersCount() {
		return ordersCount;
	}

	public void setOrdersCount(long ordersCount) {
		this.ordersCount = ordersCount;
	}

	public long getCometCount() {
		return cometCount;
	}

	public void setCometCount(long cometCount) {
		this.cometCount = cometCount;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
