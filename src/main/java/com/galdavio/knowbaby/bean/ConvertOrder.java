/*
 * Serializable holder for one order record: a name, an int total_price, a time and an order number
 * as strings, and a nullable state; it only stores values and checks nothing.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class ConvertOrder implements Serializable{

	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * A primitive int, so an unset price reads as 0 rather than null.
	 */
	private int total_price;
	private String time;
	private String order_no;
	/**
	 * Boxed, so it reads null when never set, and unboxing it to int then throws
	 * NullPointerException.
	 */
	private Integer state;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getTotal_price() {
		return total_price;
	}
	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public Integer getState() {
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
}
