/*
 * Serializable holder for an error code and a message, plus one int count, num.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class BabyBirthResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int error;
	private String errorMsg;
	/**
	 * A plain int that stays zero until setNum is called.
	 */
	private int num;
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
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
}
