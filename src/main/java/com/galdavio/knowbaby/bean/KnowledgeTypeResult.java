/*
 * Error code and message with the top-level list of KnowledgeType nodes; deeper levels hang off
 * each node's child list.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;
import java.util.List;

public class KnowledgeTypeResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int error;
	private String errorMsg;
	/**
	 * Holds the caller's list reference; null until setData is called.
	 */
	private List<KnowledgeType> data;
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
	public List<KnowledgeType> getData() {
		return data;
	}
	public void setData(List<KnowledgeType> data) {
		this.data = data;
	}
}
