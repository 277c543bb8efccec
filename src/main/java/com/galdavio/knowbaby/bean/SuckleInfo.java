/*
 * Holds one record with an id, an int suckleFlag and three time strings. The times are kept as
 * strings with no parsing, so no ordering between start and end is enforced.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

/**
 * No toString is defined, so printing an instance, or a list holding it, shows Object's default
 * class name and hash form.
 */
public class SuckleInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * A string id, unlike User, whose id is an int.
	 */
	private String id;
	private int suckleFlag;
	private String suckleStartTime;
	private String suckleEndTime;
	private String createTime;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getSuckleFlag() {
		return suckleFlag;
	}
	public void setSuckleFlag(int suckleFlag) {
		this.suckleFlag = suckleFlag;
	}
	public String getSuckleStartTime() {
		return suckleStartTime;
	}
	public void setSuckleStartTime(String suckleStartTime) {
		this.suckleStartTime = suckleStartTime;
	}
	public String getSuckleEndTime() {
		return suckleEndTime;
	}
	public void setSuckleEndTime(String suckleEndTime) {
		this.suckleEndTime = suckleEndTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
}
