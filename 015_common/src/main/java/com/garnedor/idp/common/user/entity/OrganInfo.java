/*
 * Plain holder of an organization's label and id, read and written only through its getters and
 * setters.
 */
package com.garnedor.idp.common.user.entity;

/**
 * 组织机构Vo
 *
 */
public class OrganInfo {

	private String label;
	private String id;

	public void setLabel(String label) {
		this.label = label;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}
}
