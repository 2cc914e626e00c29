/*
 * Holds one public mutable int, zero unless passed at construction.
 */
package com.dorvofen.mapping.model;

public class Count {
	public int count;
	
	public Count() {
		
	}
	
	public Count(int count) {
		this.count = count;
	}
}
