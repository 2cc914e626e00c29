/*
 * Holds a package-visible PwFloor reference and nothing else.
 */
package com.dorvofen.mapping.model;

public class PwMapFloor {

	PwFloor pwFloor;
	
}
