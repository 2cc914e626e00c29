/*
 * Maps kinds of downloadable data to numeric string codes, with lookup from a code back to a
 * constant.
 */
package com.syreren.lang;

public enum DataType {
	APPLICATION_DETAILS ("1"),
	PROPERTY_DETAILS ("2"),
	PROPERTY_GRAPHICS ("3"),
	PROPERTY_MAPS ("4"),
	WEATHER ("5"),
	PROPERTY_EVENTS ("6"),
	MOVIES ("7"),
	PROPERTY_MOVIES ("7"),
	FACEBOOK ("8"),
	EVENTS ("9"),
	EULA ("10"),
	AUTHENTICATION_DETAILS ("11"),
	PROPERTY_DIRECTORY ("14"),
	PROPERTY_SALES ("15"),
	PROPERTY_MAP_DIRECTIONS ("17"),
	USER_GRAPHICS(""),
	DEFAULT_GRAPHICS("");
	
	public final String name;
	
	private DataType (String name) {
		this.name = name;
	}
	
	/**
	 * Compares against toString, which yields the code, not the constant name; a shared code such
	 * as "7" returns the first declared match, MOVIES, and an unknown code returns null.
	 */
	public static DataType get (String name) {
		for (DataType t : DataType.values())
			if (t.toString().equals(name))
				return t;
		
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
}
