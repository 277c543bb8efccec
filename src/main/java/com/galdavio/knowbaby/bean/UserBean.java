/*
 * Maps a user's id, name, password and registration type both to JSON keys and to columns of a SQL
 * table named user, through the droidparts annotations on an Entity subclass. The same field can
 * carry different names in each format: uname is read from the JSON key user_name but stored in
 * the column uname.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

import org.droidparts.annotation.json.Key;
import org.droidparts.annotation.sql.Column;
import org.droidparts.annotation.sql.Table;
import org.droidparts.model.Entity;

@Table(name = "user")
public class UserBean extends Entity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The JSON key and the column share the name user_id; renaming either annotation changes only
	 * that one mapping.
	 */
	@Key(name = "user_id")
	@Column(name = "user_id")
	private int userId;
	/**
	 * This is the one field whose JSON key differs from its column name.
	 */
	@Key(name = "user_name")
	@Column(name = "uname")
	private String uname;
	@Key(name = "password")
	@Column(name = "password")
	private String password;
	@Key(name = "reg_type")
	@Column(name = "reg_type")
	private int regType;//标识注册方式
	
	/**
	 * A public no-argument constructor, so the library can create instances by reflection before
	 * filling the fields.
	 */
	public UserBean() {
		super();
	}
	
	/**
	 * Sets all four mapped fields at once; it leaves anything Entity itself holds at its defaults.
	 */
	public UserBean(int userId,String uname,String password, int regType) {
		super();
		this.userId = userId;
		this.uname = uname;
		this.password = password;
		this.regType = regType;
	}

	public int getRegType() {
		return regType;
	}

	public void setRegType(int regType) {
		this.regType = regType;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Masks the password the same way User does: *** when set, null when not.
		return "UserBean [regType=" + regType + ", uname=" + uname + ", password=" + (password == null ? null : "***") + ", userId=" + userId + "]";
	}
}
