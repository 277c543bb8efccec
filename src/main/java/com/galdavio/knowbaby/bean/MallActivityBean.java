/*
 * One mall activity: id, int status, image URL, name, a type string, an original price, one float
 * price per size from Nb through Xxl, and a start time string; the class stores values only and
 * computes nothing from them.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class MallActivityBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private int status;
	private String imgUrl;
	private String name;
	private String type;
	/**
	 * All prices are floats stored as given; no rounding, currency handling or comparison between
	 * originalPrice and the size prices happens here.
	 */
	private float originalPrice;
	/**
	 * The six per-size prices follow one naming pattern, sizeXprice; nothing collects them into a
	 * table, so adding a size means adding the field and its getter and setter.
	 */
	private float sizeNbprice;
	private float sizeSprice;
	private float sizeMprice;
	private float sizeLprice;
	private float sizeXlprice;
	private float sizeXxlprice;
	/**
	 * Kept as a string, so any parsing or comparison with a server time is up to the caller.
	 */
	private String startTime;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public float getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(float originalPrice) {
		this.originalPrice = originalPrice;
	}
	public float getSizeNbprice() {
		return sizeNbprice;
	}
	public void setSizeNbprice(float sizeNbprice) {
		this.sizeNbprice = sizeNbprice;
	}
	public float getSizeSprice() {
		return sizeSprice;
	}
	public void setSizeSprice(float sizeSprice) {
		this.sizeSprice = sizeSprice;
	}
	public float getSizeMprice() {
		return sizeMprice;
	}
	public void setSizeMprice(float sizeMprice) {
		this.sizeMprice = sizeMprice;
	}
	public float getSizeLprice() {
		return sizeLprice;
	}
	public void setSizeLprice(float sizeLprice) {
		this.sizeLprice = sizeLprice;
	}
	public float getSizeXlprice() {
		return sizeXlprice;
	}
	public void setSizeXlprice(float sizeXlprice) {
		this.sizeXlprice = sizeXlprice;
	}
	public float getSizeXxlprice() {
		return sizeXxlprice;
	}
	public void setSizeXxlprice(float sizeXxlprice) {
		this.sizeXxlprice = sizeXxlprice;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
