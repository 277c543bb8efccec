/*
 * Carries an error code and message plus the User object a reply returns; user stays null when
 * never set, and the code then stays 0.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class UpdateUserResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int error;
	private String errorMsg;
	private User user;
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
}
