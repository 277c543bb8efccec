/*
 * Holds one page of Integral entries with size, index, page and total_page counters. Every field
 * has a plain getter and setter, and none of them checks or derives a value.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralLogResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int total_size;
	private int page_size;
	private int startIndex;
	private int cuur_page;
	/**
	 * Stored as set, not computed from total_size and page_size.
	 */
	private int total_page;
	/**
	 * Kept as the caller's list reference; elements appear in toString through their own toString.
	 */
	private List<Integral> map;
	public int getTotal_page() {
		return total_page;
	}
	public void setTotal_page(int total_page) {
		this.total_page = total_page;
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
	public List<Integral> getMap() {
		return map;
	}
	public void setMap(List<Integral> map) {
		this.map = map;
	}
	@Override
	public String toString() {
		return "IntegralLogResult [total_size=" + total_size + ", page_size=" + page_size + ", startIndex=" + startIndex + ", cuur_page=" + cuur_page + ", map=" + map + "]";
	}
	
}
