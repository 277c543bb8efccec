/*
 * Carries an error code and message plus data, a List of WeightInfo records; data stays null when
 * never set, apart from an empty list.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;
import java.util.List;

public class WeightAllResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int error;
	private String errorMsg;
	private List<WeightInfo> data;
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
	public List<WeightInfo> getData() {
		return data;
	}
	public void setData(List<WeightInfo> data) {
		this.data = data;
	}
}
