/*
 * Serializable set of reference values: a single head figure plus min and max bounds for height
 * and weight. All are doubles, with no checks between them.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class BabyTestStandard implements Serializable{

	private static final long serialVersionUID = 1L;
	private double head;
	/**
	 * The class does not keep height_min at or below height_max, nor weight_min at or below
	 * weight_max. Each setter stores its value exactly as given.
	 */
	private double height_min;
	private double height_max;
	private double weight_min;
	private double weight_max;
	public double getHead() {
		return head;
	}
	public void setHead(double head) {
		this.head = head;
	}
	public double getHeight_min() {
		return height_min;
	}
	public void setHeight_min(double height_min) {
		this.height_min = height_min;
	}
	public double getHeight_max() {
		return height_max;
	}
	public void setHeight_max(double height_max) {
		this.height_max = height_max;
	}
	public double getWeight_min() {
		return weight_min;
	}
	public void setWeight_min(double weight_min) {
		this.weight_min = weight_min;
	}
	public double getWeight_max() {
		return weight_max;
	}
	public void setWeight_max(double weight_max) {
		this.weight_max = weight_max;
	}
}
