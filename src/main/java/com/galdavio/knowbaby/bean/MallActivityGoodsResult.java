/*
 * Error code and message with the list of MallActivityGoodsBean records, exposed under the
 * property name map although it is a List; the stored reference is the caller's own.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;
import java.util.List;

public class MallActivityGoodsResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int error;
	private String errorMsg;
	private List<MallActivityGoodsBean> map;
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
	public List<MallActivityGoodsBean> getMap() {
		return map;
	}
	public void setMap(List<MallActivityGoodsBean> map) {
		this.map = map;
	}
}
