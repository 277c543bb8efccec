/*
 * Error code and message with a list of MallRefundTypeBean entries under the property data;
 * setData keeps the caller's list reference, so later changes to that list show through getData.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;
import java.util.List;

public class MallRefundTypeResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int error;
	private String errorMsg;
	private List<MallRefundTypeBean> data;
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
	public List<MallRefundTypeBean> getData() {
		return data;
	}
	public void setData(List<MallRefundTypeBean> data) {
		this.data = data;
	}
}
