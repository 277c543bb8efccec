/*
 * Carries only the error code and message of a weight record removal reply; unset, the code is 0
 * and the message null.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class RemoveWeightResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int error;
	private String errorMsg;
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
}
