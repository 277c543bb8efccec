/*
 * Serializable item record of an int id, a name, a price and three image references of different
 * sizes, all with plain getters and setters.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class ConvertItem implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	/**
	 * The price is held as text, not a number, so any arithmetic on it needs parsing first.
	 */
	private String price;
	/**
	 * The small, middle and big image references are independent strings, and none is derived from
	 * another.
	 */
	private String imgSmall;
	private String imgMiddle;
	private String imgBig;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getImgSmall() {
		return imgSmall;
	}
	public void setImgSmall(String imgSmall) {
		this.imgSmall = imgSmall;
	}
	public String getImgMiddle() {
		return imgMiddle;
	}
	public void setImgMiddle(String imgMiddle) {
		this.imgMiddle = imgMiddle;
	}
	public String getImgBig() {
		return imgBig;
	}
	public void setImgBig(String imgBig) {
		this.imgBig = imgBig;
	}
}
