/*
 * Pairs a size string with an int num; both are stored as given, with no check that the size is a
 * known one.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class MallDealBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String size;
	private int num;
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
}
