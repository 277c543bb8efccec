/*
 * Full goods record for a mall activity: identifiers, titles, pricing per size, two int fields per
 * size, a nullable proportion, a count, descriptive text, three image URLs and a review status.
 * The class only stores these through getters and setters and enforces no link among them, so code
 * that fills it must keep the per-size fields consistent itself.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class MallActivityGoodsBean implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * id and gid are separate ints with no relation checked here; both read 0 if never set.
	 */
	private int id;
	private int gid;
	private String title;
	private String subTitle;
	private String gname;
	/**
	 * originalPrice and the six size prices are floats stored as given; nothing here picks a price
	 * for a size or compares them.
	 */
	private float originalPrice;
	private float sizeNbprice;
	private float sizeSprice;
	private float sizeMprice;
	private float sizeLprice;
	private float sizeXlprice;
	private float sizeXxlprice;
	/**
	 * Each of the sizes Nb, S, M, L, Xl and Xxl has three parallel members: a float sizeXprice, an
	 * int sizeX and an int sizeXnum. They are tied only by naming, so adding or removing a size
	 * means touching all three fields and their six accessors.
	 */
	private int sizeNb;
	private int sizeS;
	private int sizeM;
	private int sizeL;
	private int sizeXl;
	private int sizeXxl;
	/**
	 * The sizeXnum ints are plain values with no lower bound; nothing checks them against num or
	 * any other field.
	 */
	private int sizeNbnum;
	private int sizeSnum;
	private int sizeMnum;
	private int sizeLnum;
	private int sizeXlnum;
	private int sizeXxlnum;
	/**
	 * The only boxed number here: it is null until set, and unboxing getProportion into a float
	 * then throws NullPointerException, unlike the primitive fields, which read 0.
	 */
	private Float proportion;
	private int num;
	/**
	 * introduction and parameter are free text strings with no length or format check.
	 */
	private String introduction;
	private String parameter;
	/**
	 * Three separate image URL fields rather than a list; code that shows all images must read
	 * imgUrl, imgUrl2 and imgUrl3 and skip any that are null.
	 */
	private String imgUrl;
	private String imgUrl2;
	private String imgUrl3;
	/**
	 * An int with no fixed set of values in this class; 0 when unset.
	 */
	private int reviewStatus;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getGid() {
		return gid;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public String getGname() {
		return gname;
	}
	public void setGname(String gname) {
		this.gname = gname;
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
	public int getSizeNb() {
		return sizeNb;
	}
	public void setSizeNb(int sizeNb) {
		this.sizeNb = sizeNb;
	}
	public int getSizeS() {
		return sizeS;
	}
	public void setSizeS(int sizeS) {
		this.sizeS = sizeS;
	}
	public int getSizeM() {
		return sizeM;
	}
	public void setSizeM(int sizeM) {
		this.sizeM = sizeM;
	}
	public int getSizeL() {
		return sizeL;
	}
	public void setSizeL(int sizeL) {
		this.sizeL = sizeL;
	}
	public int getSizeXl() {
		return sizeXl;
	}
	public void setSizeXl(int sizeXl) {
		this.sizeXl = sizeXl;
	}
	public int getSizeXxl() {
		return sizeXxl;
	}
	public void setSizeXxl(int sizeXxl) {
		this.sizeXxl = sizeXxl;
	}
	public int getSizeNbnum() {
		return sizeNbnum;
	}
	public void setSizeNbnum(int sizeNbnum) {
		this.sizeNbnum = sizeNbnum;
	}
	public int getSizeSnum() {
		return sizeSnum;
	}
	public void setSizeSnum(int sizeSnum) {
		this.sizeSnum = sizeSnum;
	}
	public int getSizeMnum() {
		return sizeMnum;
	}
	public void setSizeMnum(int sizeMnum) {
		this.sizeMnum = sizeMnum;
	}
	public int getSizeLnum() {
		return sizeLnum;
	}
	public void setSizeLnum(int sizeLnum) {
		this.sizeLnum = sizeLnum;
	}
	public int getSizeXlnum() {
		return sizeXlnum;
	}
	public void setSizeXlnum(int sizeXlnum) {
		this.sizeXlnum = sizeXlnum;
	}
	public int getSizeXxlnum() {
		return sizeXxlnum;
	}
	public void setSizeXxlnum(int sizeXxlnum) {
		this.sizeXxlnum = sizeXxlnum;
	}
	public Float getProportion() {
		return proportion;
	}
	public void setProportion(Float proportion) {
		this.proportion = proportion;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getParameter() {
		return parameter;
	}
	public void setParameter(String parameter) {
		this.parameter = parameter;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImgUrl2() {
		return imgUrl2;
	}
	public void setImgUrl2(String imgUrl2) {
		this.imgUrl2 = imgUrl2;
	}
	public String getImgUrl3() {
		return imgUrl3;
	}
	public void setImgUrl3(String imgUrl3) {
		this.imgUrl3 = imgUrl3;
	}
	public int getReviewStatus() {
		return reviewStatus;
	}
	public void setReviewStatus(int reviewStatus) {
		this.reviewStatus = reviewStatus;
	}
}
