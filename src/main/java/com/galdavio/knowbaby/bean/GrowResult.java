/*
 * Holds the outcome of one growth calculation: an error code and message plus h_result, w_result
 * and g_result strings. All values are stored and returned unchanged.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class GrowResult implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * A plain int with no defined values here; it defaults to 0 when never set.
	 */
	private int error;
	private String errorMsg;
	private String h_result;
	private String w_result;
	private String g_result;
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
	public String getH_result() {
		return h_result;
	}
	public void setH_result(String h_result) {
		this.h_result = h_result;
	}
	public String getW_result() {
		return w_result;
	}
	public void setW_result(String w_result) {
		this.w_result = w_result;
	}
	public String getG_result() {
		return g_result;
	}
	public void setG_result(String g_result) {
		this.g_result = g_result;
	}
	@Override
	public String toString() {
		return "GrowResult [error=" + error + ", errorMsg=" + errorMsg + ", h_result=" + h_result + ", w_result=" + w_result + ", g_result=" + g_result + "]";
	}
	
}
