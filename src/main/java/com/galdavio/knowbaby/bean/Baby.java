/*
 * Serializable baby record. It holds ids, names, a birthday, sex, a birthplace down to county and
 * street, a hospital, a doctor and a head image, all as plain fields with getters and setters and
 * no checks.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class Baby implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * id and userId are ints, unlike Address, whose id is a String.
	 */
	private int id;
	private int userId;
	private String name;
	private String nickName;
	/**
	 * The birthday is held as text; no date format is parsed or enforced here.
	 */
	private String birthday;
	/**
	 * Sex is stored as an int code, and this class gives no meaning to its values.
	 */
	private int sex;
	/**
	 * Birthplace parts are strings, as in Address, not AreaDB numeric ids.
	 */
	private String birthProvince;
	private String birthCity;
	private String birthCounty;
	private String birthAdd;
	private String birthHospital;
	private String birthDoctor;
	/**
	 * The head image is a string reference, and nothing in this class loads it.
	 */
	private String headImg;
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getBirthProvince() {
		return birthProvince;
	}
	public void setBirthProvince(String birthProvince) {
		this.birthProvince = birthProvince;
	}
	public String getBirthCity() {
		return birthCity;
	}
	public void setBirthCity(String birthCity) {
		this.birthCity = birthCity;
	}
	public String getBirthCounty() {
		return birthCounty;
	}
	public void setBirthCounty(String birthCounty) {
		this.birthCounty = birthCounty;
	}
	public String getBirthAdd() {
		return birthAdd;
	}
	public void setBirthAdd(String birthAdd) {
		this.birthAdd = birthAdd;
	}
	public String getBirthHospital() {
		return birthHospital;
	}
	public void setBirthHospital(String birthHospital) {
		this.birthHospital = birthHospital;
	}
	public String getBirthDoctor() {
		return birthDoctor;
	}
	public void setBirthDoctor(String birthDoctor) {
		this.birthDoctor = birthDoctor;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
}
