/*
 * Holds one page of SuckleInfo records with size, index, page and total_page counters. Every field
 * has a plain getter and setter with no checks or derived values.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;
import java.util.List;

public class SuckleListResult implements Serializable{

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
	 * Kept as the caller's reference; when toString prints it, each SuckleInfo shows Object's
	 * default form because that class defines no toString.
	 */
	private List<SuckleInfo> map;
	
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
	public List<SuckleInfo> getMap() {
		return map;
	}
	public void setMap(List<SuckleInfo> map) {
		this.map = map;
	}
	@Override
	public String toString() {
		return "SuckleInfo [total_size=" + total_size + ", page_size=" + page_size + ", startIndex=" + startIndex + ", cuur_page=" + cuur_page + ", map=" + map + "]";
	}
	
}
