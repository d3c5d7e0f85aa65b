/*
 * Category shown in the music grid: an id, a drawable resource id, a name and a slogan. Equality
 * and hash use only the id, so two categories with the same id match in lists and sets whatever
 * their other fields hold. Two categories with null ids are also equal.
 */
package com.zendefen.music.bean;

/**
 * 音乐分类；equals/hashCode 按 id（type_id）
 */
public class MusicCategory {

	private String id;
	private int img;// drawable id
	private String name;
	private String slogan;

	public MusicCategory() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MusicCategory)) {
			return false;
		}
		String other = ((MusicCategory) o).id;
		return id == null ? other == null : id.equals(other);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
