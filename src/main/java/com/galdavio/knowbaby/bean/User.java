/*
 * Carries one user account's profile, contact, location, points, referral and status data as plain
 * fields. Each field has a getter and setter, and nothing is validated. Setters store values as
 * passed, so null strings and any int are accepted; city, county and province hold int values, not
 * names. toString prints every field, masking only the password.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class User implements Serializable {

	/**
	 * Fixed so serialized User objects stay readable by builds that declare the same value.
	 */
	private static final long serialVersionUID = 1L;
	private int regType;//注册方式
	private String zip;//zip
	private int sex;//性别
	private boolean isBuy;//已购买
	private String regTime;//注册时间
	private String uname;//用户名
	private String tel;//电话
	private String password;//用户密码
	private int userType;//用户类型
	private int city;//城市
	/**
	 * Any int is accepted, including negatives; no arithmetic on it happens here.
	 */
	private int integral;//用户帐号积分
	private String referralId;//推荐用户
	private int id;//用户id
	private boolean isBand;//true:绑定，false：未绑定
	private String headImg;//头像地址
	private String address;//用户地址
	private int county;//区县
	private String email;	//邮箱
	private String nickName;//用户昵称
	private int province;//省
	private boolean disable;//true:禁用， false：激活
	private String mobile;//手机号
	private String recommendNo;//推荐码
	/**
	 * Has no comment or constraint here; stored and returned as given, like app_alias below.
	 */
	private String fav;
	private String app_alias;

	public int getRegType() {
		return regType;
	}

	public void setRegType(int regType) {
		this.regType = regType;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * Follows the JavaBeans boolean form, so introspection sees a property named buy, not isBuy;
	 * renaming the field alone leaves this accessor pair unchanged.
	 */
	public boolean isBuy() {
		return isBuy;
	}

	public void setBuy(boolean isBuy) {
		this.isBuy = isBuy;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getReferralId() {
		return referralId;
	}

	public void setReferralId(String referralId) {
		this.referralId = referralId;
	}

	public int getId() {
		return id;
	}

	/**
	 * The parameter is named userId, but it writes the id field that getId returns.
	 */
	public void setId(int userId) {
		this.id = userId;
	}

	/**
	 * Same JavaBeans boolean pattern as isBuy: the property reads as band, backed by the isBand
	 * field.
	 */
	public boolean isBand() {
		return isBand;
	}

	public void setBand(boolean isBand) {
		this.isBand = isBand;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getCounty() {
		return county;
	}

	public void setCounty(int county) {
		this.county = county;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getProvince() {
		return province;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	/**
	 * Holds the raw flag only; nothing here prevents a disabled user from being used.
	 */
	public boolean isDisable() {
		return disable;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRecommendNo() {
		return recommendNo;
	}

	public void setRecommendNo(String recommendNo) {
		this.recommendNo = recommendNo;
	}

	public String getFav() {
		return fav;
	}

	public void setFav(String fav) {
		this.fav = fav;
	}

	public String getApp_alias() {
		return app_alias;
	}

	public void setApp_alias(String app_alias) {
		this.app_alias = app_alias;
	}

	/**
	 * Shows *** when a password is set and null when it is not, so logs reveal whether one exists
	 * but not its value. Every other field, including tel, mobile and email, prints as stored.
	 */
	@Override
	public String toString() {
		return "User [regType=" + regType + ", zip=" + zip + ", sex=" + sex
				+ ", isBuy=" + isBuy + ", regTime=" + regTime + ", uname="
				+ uname + ", tel=" + tel + ", password=" + (password == null ? null : "***")
				+ ", userType=" + userType + ", city=" + city + ", integral="
				+ integral + ", referralId=" + referralId + ", id=" + id
				+ ", isBand=" + isBand + ", headImg=" + headImg + ", address="
				+ address + ", county=" + county + ", email=" + email
				+ ", nickName=" + nickName + ", province=" + province
				+ ", disable=" + disable + ", mobile=" + mobile
				+ ", recommendNo=" + recommendNo + ", fav=" + fav
				+ ", app_alias=" + app_alias + "]";
	}
}
