/*
 * Carries an error code and message plus headImg, the image reference returned as a string;
 * headImg stays null when never set.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class UploadBabyImgResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int error;
	private String errorMsg;
	private String headImg;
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
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
}
