/*
 * Carries an error code and message plus the Baby object a reply returns; baby stays null when
 * never set, and the code then stays 0.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class UpdateBabyResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int error;
	private String errorMsg;
	private Baby baby;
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
	public Baby getBaby() {
		return baby;
	}
	public void setBaby(Baby baby) {
		this.baby = baby;
	}
}
