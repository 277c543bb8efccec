/*
 * Tree node for knowledge types: id, typeName and description, plus a child list of the same type,
 * so types nest to whatever depth the data supplies.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;
import java.util.List;

public class KnowledgeType implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String typeName;
	private String description;
	private List<KnowledgeType> child;

	/**
	 * Leaves every field at its default so the object can be built empty and filled through
	 * setters.
	 */
	public KnowledgeType() {
	}

	/**
	 * child is not set here and stays null, so code walking the tree must treat null as having no
	 * children.
	 */
	public KnowledgeType(int id, String typeName, String description) {
		this.id = id;
		this.typeName = typeName;
		this.description = description;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public List<KnowledgeType> getChild() {
		return child;
	}
	public void setChild(List<KnowledgeType> child) {
		this.child = child;
	}
}
