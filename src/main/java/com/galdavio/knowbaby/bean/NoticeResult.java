/*
 * Carries one page of notices with an error code, an error message and the paging figures: total
 * count, page size, start index, current page and total pages. The items sit in map, a List of
 * Notice. Nothing here computes or checks the figures against each other; every field is a plain
 * get/set value filled by whoever builds the result.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int error;
	private String errorMsg;
	private int total_size;
	private int page_size;
	private int startIndex;
	private int cuur_page;
	private int total_page;
	/**
	 * Stays null until set, so an absent list and an empty page are different states for a reader
	 * of this field.
	 */
	private List<Notice> map;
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
	public int getTotal_page() {
		return total_page;
	}
	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}
	public List<Notice> getMap() {
		return map;
	}
	public void setMap(List<Notice> map) {
		this.map = map;
	}
}
