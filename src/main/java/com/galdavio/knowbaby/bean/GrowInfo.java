/*
 * Holds one growth record: a time, height, weight and head circumference, a g_result value, an id
 * and a growthResult map. Every value is stored as passed, with no parsing or checks, so the
 * measurements stay strings.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;
import java.util.Map;

public class GrowInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String time;
	private String height;
	private String weight;
	private String headCircumference;
	private String g_result;
	private String id;
	/**
	 * A raw Map with no key or value types, so readers must cast what they get out of it, and the
	 * compiler cannot check what is put in.
	 */
	private Map growthResult;
	
	public String getTime() {
		return time;
	}
	
	public String getHeadCircumference() {
		return headCircumference;
	}

	public void setHeadCircumference(String headCircumference) {
		this.headCircumference = headCircumference;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getG_result() {
		return g_result;
	}
	public void setG_result(String g_result) {
		this.g_result = g_result;
	}
	
	
	public Map getGrowthResult() {
		return growthResult;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setGrowthResult(Map growthResult) {
		this.growthResult = growthResult;
	}

	@Override
	public String toString() {
		return "GrowInfo [time=" + time + ", height=" + height + ", weight=" + weight + ", headCircumference=" + headCircumference + ", g_result=" + g_result + ", id=" + id + ", growthResult=" + growthResult + "]";
	}
	
}
