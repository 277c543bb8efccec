/*
 * Holds one page of ConvertItem entries along with paging counters, an error code and an error
 * message. Each field has a getter and setter, and there is no other logic. Setters store values
 * exactly as given. The map field therefore keeps the caller's own list reference, and the
 * counters are not range-checked.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;
import java.util.List;

public class ConvertResult implements Serializable{

	/**
	 * A fixed version id, so Java serialization accepts objects written by any build that declares
	 * the same value; changing it rejects older serialized forms.
	 */
	private static final long serialVersionUID = 1L;
	private int total_size;
	private int page_size;
	private int error;
	private String errorMsg;
	private int startIndex;
	private int cuur_page;
	private List<ConvertItem> map;
	
	
	public int getTotal_size() {
		return total_size;
	}
	public void setTotal_size(int total_size) {
		this.total_size = total_size;
	}
	public int getPage_size() {
		return page_size;
	}
	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
	public int getError() {
		return error;
	}
	public void setError(int error) {
		this.error = error;
	}
	public int getStartIndex() {
		return startIndex;
	}
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	public int getCuur_page() {
		return cuur_page;
	}
	public void setCuur_page(int cuur_page) {
		this.cuur_page = cuur_page;
	}
	public List<ConvertItem> getMap() {
		return map;
	}
	public void setMap(List<ConvertItem> map) {
		this.map = map;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	@Override
	public String toString() {
		// Prints every field; the list is rendered through List.toString, which calls toString on
		// each ConvertItem in turn.
		return "ConvertResult [total_size=" + total_size + ", page_size=" + page_size + ", error=" + error + ", errorMsg=" + errorMsg + ", startIndex=" + startIndex + ", cuur_page=" + cuur_page + ", map=" + map + "]";
	}
	
}
