/*
 * One diary entry: numeric id and userId, text content, an image URL and a creation time kept as a
 * string; plain getters and setters with no validation.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class Diary implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * A bare int with no link to any user object here; reads 0 when never set.
	 */
	private int userId;
	private String content;
	private String imgUrl;
	private String createTime;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
