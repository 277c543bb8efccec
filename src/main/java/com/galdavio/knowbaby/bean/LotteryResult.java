/*
 * Holds an error code and message, a lottery value and a last_integral value as plain ints and a
 * string. Setters store values as given.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class LotteryResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int error;
	private String errorMsg;
	private int lottery;
	/**
	 * An int with no range check, so any value, including a negative one, is accepted.
	 */
	private int last_integral;
	public int getLottery() {
		return lottery;
	}
	public void setLottery(int lottery) {
		this.lottery = lottery;
	}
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
	
	public int getLast_integral() {
		return last_integral;
	}
	public void setLast_integral(int last_integral) {
		this.last_integral = last_integral;
	}
	@Override
	public String toString() {
		return "LotteryResult [error=" + error + ", errorMsg=" + errorMsg + ", lottery=" + lottery + ", last_integral=" + last_integral + "]";
	}
	
}
