/*
 * One mall order: id, two order identifier strings, creation time, goods image and name, a float
 * price, a quantity, int status, payType and reviewStatus codes, the chosen size, goods and
 * address ids, and the receiver's name, phone and address parts. Every value is stored as given;
 * nothing is derived or validated here.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class MallOrderBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * orderNumber and orderNo are two independent strings; nothing here keeps them equal or says
	 * which one a caller should use, so code that reads both must set both.
	 */
	private String orderNumber;
	private String orderNo;
	private String createTime;
	private String imgUrl;
	private String gname;
	/**
	 * price and num are stored separately, and no total is computed from them.
	 */
	private float price;
	private int num;
	/**
	 * status, payType and reviewStatus are bare ints with no fixed set of values in this class;
	 * each reads 0 when unset.
	 */
	private int status;
	private int payType;
	private int reviewStatus;
	private String size;
	private int goodsId;
	/**
	 * Stored next to the receiver name, phone and address fields below, and nothing keeps the two
	 * in step, so changing one does not update the other.
	 */
	private int addressid;
	private String receipt_name;
	private String receipt_tel;
	private String province;
	private String city;
	private String county;
	private String address;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getGname() {
		return gname;
	}
	public void setGname(String gname) {
		this.gname = gname;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public int getReviewStatus() {
		return reviewStatus;
	}
	public void setReviewStatus(int reviewStatus) {
		this.reviewStatus = reviewStatus;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public int getAddressid() {
		return addressid;
	}
	public void setAddressid(int addressid) {
		this.addressid = addressid;
	}
	public String getReceipt_name() {
		return receipt_name;
	}
	public void setReceipt_name(String receipt_name) {
		this.receipt_name = receipt_name;
	}
	public String getReceipt_tel() {
		return receipt_tel;
	}
	public void setReceipt_tel(String receipt_tel) {
		this.receipt_tel = receipt_tel;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
