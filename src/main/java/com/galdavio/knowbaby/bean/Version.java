/*
 * Holds a version code and its description, both as strings, so any ordering of codes has to be
 * done on the text by its reader.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class Version implements Serializable{

	private static final long serialVersionUID = 1L;
	private String versionCode;
	private String description;
	public String getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
