/*
 * Serializable address record. It holds a receiver's name and phone, the province, city and
 * county, a street line, a zip code and a default flag, all as plain fields with getters and
 * setters.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class Address implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * The id is a String, while userId is an int.
	 */
	private String id;
	private int userId;
	private String receiptName;
	private String receiptTel;
	/**
	 * Province, city and county are held as strings, not as the numeric ids from AreaDB.
	 */
	private String province;
	private String city;
	private String county;
	private String address;
	/**
	 * Stored as text, so any leading zeros in the code are kept.
	 */
	private String zipcode;
	/**
	 * The default flag is stored as an int, and this class does not restrict its values.
	 */
	private int isDefault;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getReceiptName() {
		return receiptName;
	}
	public void setReceiptName(String receiptName) {
		this.receiptName = receiptName;
	}
	public String getReceiptTel() {
		return receiptTel;
	}
	public void setReceiptTel(String receiptTel) {
		this.receiptTel = receiptTel;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getZipcode() {
		return zipcode;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	public int getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
