/*
 * Error code and message plus a list of MallDealBean size and num pairs held under the property
 * name map; setMap stores the caller's list itself.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;
import java.util.List;

public class MallDealResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int error;
	private String errorMsg;
	private List<MallDealBean> map;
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
	public List<MallDealBean> getMap() {
		return map;
	}
	public void setMap(List<MallDealBean> map) {
		this.map = map;
	}
}
