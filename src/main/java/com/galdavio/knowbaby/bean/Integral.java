/*
 * One integral record: an id, an int integral amount, a remark and a time string, stored as given
 * with no checks.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class Integral implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * The field shares the class name, so its accessors are getIntegral and setIntegral; negative
	 * values are accepted as given.
	 */
	private int integral;
	private String remark;
	private String time;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
