/*
 * Immutable holder of a title, content, an int type and a target class. All four are fixed by the
 * constructor, and there are no setters.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class CommonAlarm implements Serializable{

	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private int type;
	/**
	 * The Class<?> type accepts any class, and nothing here checks it.
	 */
	private Class<?> target;

	public CommonAlarm(String title, String content, int type, Class<?> target) {
		this.title = title;
		this.content = content;
		this.type = type;
		this.target = target;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public int getType() {
		return type;
	}
	public Class<?> getTarget() {
		return target;
	}
}
