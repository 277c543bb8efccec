/*
 * One knowledge entry: id, title, creation time as a string, an int zanNum count and the content
 * text; the class stores these as given and derives nothing.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class KnowledgeBaseBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String createTime;
	/**
	 * A plain int, so it starts at 0, and nothing here stops it going negative or overflowing if
	 * callers add to it.
	 */
	private int zanNum;
	private String content;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getZanNum() {
		return zanNum;
	}
	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
