/*
 * Holds one weight record: an id, the weight and the time, both kept as strings, so any arithmetic
 * or sorting must parse them first.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class WeightInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String weight;
	private String time;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
