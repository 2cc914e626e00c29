package com.syreren.delivery.model;

/**
 * One graphic of the graphics database: its id, image bytes and colour.
 */
public class Style {

	private int id;
	private byte[] bytes;
	private int color;

	public Style(int id, byte[] bytes, int color) {
		this.id = id;
		this.bytes = bytes;
		this.color = color;
	}
}
