/*
 * One review: an id, the orderNumber it belongs to, content text and an int type, stored as given
 * with nothing checked.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class MallReviewBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * Matched to an order only by this string; nothing here links it to a MallOrderBean.
	 */
	private String orderNumber;
	private String content;
	private int type;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
