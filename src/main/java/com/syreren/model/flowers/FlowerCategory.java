/*
 * Holds one flower-shop category as an id and a description that the constructor sets and nothing
 * later changes; it is Serializable with a fixed serialVersionUID.
 */
package com.syreren.model.flowers;

import java.io.Serializable;

/**
 * A category of the flower shop.
 */
public class FlowerCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String description;

	public FlowerCategory(String id, String description) {
		this.id = id;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}
}
