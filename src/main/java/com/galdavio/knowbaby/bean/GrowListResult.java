/*
 * Holds one page of GrowInfo records with error, size, index, page and total_page counters. Every
 * field has a plain getter and setter. No value is derived here: total_page is stored as set, not
 * computed from total_size and page_size.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;
import java.util.List;

public class GrowListResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int error;
	private int total_size;
	private int page_size;
	private int startIndex;
	private int cuur_page;
	/**
	 * The list reference is kept as given, so later changes to that list by the caller show
	 * through this object.
	 */
	private List<GrowInfo> map;
	private int total_page;
	public int getTotal_page() {
		return total_page;
	}
	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}
	public int getError() {
		return error;
	}
	public void setError(int error) {
		this.error = error;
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
	public List<GrowInfo> getMap() {
		return map;
	}
	public void setMap(List<GrowInfo> map) {
		this.map = map;
	}
	@Override
	public String toString() {
		return "GrowListResult [error=" + error + ", total_size=" + total_size + ", page_size=" + page_size + ", startIndex=" + startIndex + ", cuur_page=" + cuur_page + ", map=" + map + "]";
	}
	
}
