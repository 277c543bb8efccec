/*
 * Holds one message: a numeric id, a title, body text and a creation time kept as a plain string.
 * Being Serializable lets it be passed as an extra, and MessageResult carries a page of them.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class MessageItem implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String content;
	private String createTime;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
