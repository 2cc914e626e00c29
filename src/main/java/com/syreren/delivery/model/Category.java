package com.syreren.delivery.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A category: a delivery main category (id, name, image) or, in the legacy property details, a
 * directory category with the ids of its directory items.
 */
public class Category {

	private String categoryId;
	private String name;
	private String imageUrl;
	private List<String> directoryItemIds = new ArrayList<String>();

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void addDirectoryItemIds(String[] ids) {
		directoryItemIds.addAll(Arrays.asList(ids));
	}
}
