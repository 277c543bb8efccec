/*
 * Carries the error code and message of an order update with the order's id, number and float
 * price. MallOrderResult reads only the error code from it and keeps the order number it already
 * had for repayment.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class UpdateMallOrderResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int error;
	private String errorMsg;
	private int id;
	private String orderNumber;
	private float price;
	public int getError() {
		return error;
	}
	public void setError(int error) {
		this.error = error;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
}
