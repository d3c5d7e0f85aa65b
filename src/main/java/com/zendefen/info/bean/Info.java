/*
 * Bean for one news item, with id, title, HTML content, type id, creation date and image URL. All
 * fields are kept as strings and stay null until their setters are called.
 */
package com.zendefen.info.bean;

/**
 * 资讯
 */
public class Info {

	private String id;
	private String title;
	private String content;// html
	private String type_id;
	private String created_date;
	private String img_url;

	public Info() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getCreated_date() {
		return created_date;
	}

	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
