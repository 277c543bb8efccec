/*
 * Holds one page of EnterpriseItem entries along with the same paging counters, error code and
 * message fields used by the other list results. It is a plain serializable holder with a getter
 * and setter per field. Setters copy nothing and check nothing: the list stays the caller's
 * reference and the counters accept any int.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;
import java.util.List;

public class EnterprisetResult implements Serializable{
	
	/**
	 * Kept constant so serialized instances stay readable across builds that share it.
	 */
	private static final long serialVersionUID = 1L;
	private int total_size;
	private int page_size;
	private int error;
	private String errorMsg;
	private int startIndex;
	private int cuur_page;
	private List<EnterpriseItem> map;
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
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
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
	public List<EnterpriseItem> getMap() {
		return map;
	}
	public void setMap(List<EnterpriseItem> map) {
		this.map = map;
	}
	@Override
	public String toString() {
		// Covers all seven fields; each EnterpriseItem in map appears through its own toString.
		return "EnterprisetResult [total_size=" + total_size + ", page_size=" + page_size + ", error=" + error + ", errorMsg=" + errorMsg + ", startIndex=" + startIndex + ", cuur_page=" + cuur_page + ", map=" + map + "]";
	}
	
	
}
