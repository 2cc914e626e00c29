/*
 * Holds one flower-shop occasion as an id and a name that the constructor sets and nothing later
 * changes; it is Serializable with a fixed serialVersionUID.
 */
package com.syreren.model.flowers;

import java.io.Serializable;

/**
 * An occasion of the flower shop.
 */
public class FlowerOccasion implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public FlowerOccasion(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
