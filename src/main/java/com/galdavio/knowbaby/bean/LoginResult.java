/*
 * Login response carrying an error code and message, a User, a Baby and a recommendNo string; each
 * is set separately, so any of the object fields may be null.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class LoginResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int error;
	private String errorMsg;
	private User user;
	private Baby baby;
	/**
	 * Kept as a string; the class does no format check on it.
	 */
	private String recommendNo;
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
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public Baby getBaby() {
		return baby;
	}
	public void setBaby(Baby baby) {
		this.baby = baby;
	}
	public String getRecommendNo() {
		return recommendNo;
	}
	public void setRecommendNo(String recommendNo) {
		this.recommendNo = recommendNo;
	}
}
