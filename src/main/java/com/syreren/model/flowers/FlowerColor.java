/*
 * Holds one flower-shop colour as an id and a description that the constructor sets and nothing
 * later changes; it is Serializable with a fixed serialVersionUID.
 */
package com.syreren.model.flowers;

import java.io.Serializable;

/**
 * A colour of the flower shop.
 */
public class FlowerColor implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String description;

	public FlowerColor(String id, String description) {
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
