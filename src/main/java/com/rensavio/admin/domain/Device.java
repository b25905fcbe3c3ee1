/*
 * The phone's make, model, operator, SDK and OS text, plus its key, are filled in through setters
 * and then stored or sent as JSON; only the key has a getter, so nothing in this class reads the
 * other fields back.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;

/**
 * The phone the app runs on, as PhoneUtil.getDeviceInfo reads it.
 */
public class Device implements Serializable {

	public static final String TABLENAME = "Device";

	final static long serialVersionUID = 1L;

	/**
	 * The value set here becomes the row's "_id" when CsDao stores the device.
	 */
	@DBField(fieldName = "_id")
	private String	deviceId;

	@DBField(fieldName = "manufacturer")
	private String	manufacturer;

	@DBField(fieldName = "model")
	private String	model;

	/**
	 * The column and accessors are spelled "operater".
	 */
	@DBField(fieldName = "operater")
	private String	operater;

	@DBField(fieldName = "sdk")
	private String	sdk;

	@DBField(fieldName = "os")
	private String	os;

	public Device() {}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOperater(String operater) {
		this.operater = operater;
	}

	public void setSdk(String sdk) {
		this.sdk = sdk;
	}

	public void setOs(String os) {
		this.os = os;
	}
}
