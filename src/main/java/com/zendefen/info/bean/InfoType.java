/*
 * Bean for a news category: id, display name and image URL, all strings that stay null until set.
 */
package com.zendefen.info.bean;

/**
 * 资讯分类
 */
public class InfoType {

	private String typeId;
	private String typeName;
	private String imgUrl;

	public InfoType() {
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
