/*
 * Serializable holder for an error code and a message, plus an image reference and a content
 * string.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class BabyMallResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int error;
	private String errorMsg;
	/**
	 * imgUrl and content stay null until set. Nothing in this class builds a full URL from imgUrl.
	 */
	private String imgUrl;
	private String content;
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
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
