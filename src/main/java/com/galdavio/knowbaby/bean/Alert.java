/*
 * A droidparts Entity stored in the DB.Table.ALERT table. Each annotated field maps to the named
 * DB.Column, and the class also implements Serializable.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

import org.droidparts.annotation.sql.Column;
import org.droidparts.annotation.sql.Table;
import org.droidparts.model.Entity;

import com.galdavio.knowbaby.contract.DB;

@Table(name = DB.Table.ALERT)
public class Alert extends Entity implements Serializable {

	private static final long serialVersionUID = 1L;
	@Column(name = DB.Column.TIME)
	private long time;
	@Column(name = DB.Column.MESSAGE)
	private String msg;
	@Column(name = DB.Column.TYPE)
	private int type;//0:一次，1:每天
	@Column(name = DB.Column.ALERTTYPE)
	private int alertType;

	/**
	 * Keeps a no-argument constructor, which droidparts uses to create instances by reflection
	 * when reading rows.
	 */
	public Alert() {
		super();
	}

	/**
	 * Sets all four column fields at once. The Entity row id is not set here.
	 */
	public Alert(long time, String msg, int type, int alertType) {
		super();
		this.time = time;
		this.msg = msg;
		this.type = type;
		this.alertType = alertType;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAlertType() {
		return alertType;
	}

	public void setAlertType(int alertType) {
		this.alertType = alertType;
	}
}
