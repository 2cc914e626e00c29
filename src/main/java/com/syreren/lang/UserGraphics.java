package com.syreren.lang;

/**
 * The graphics which are used in the app to help give it a customized look.
 */
public class UserGraphics extends Graphics {
	/**
	 * Final, so the user these graphics belong to cannot change after construction.
	 */
	private final String userUuid;
	
	/**
	 * Creates storage for UserGraphics containing the specified userUuid
	 * @param userUuid the user uuid
	 */
	public UserGraphics (String userUuid) {
		this.userUuid = userUuid;
	}
	
	/**
	 * Returns the UUID of the user that these graphics are associated with
	 * @return the specified userUuid
	 */
	public String getUserUuid() {
		return userUuid;
	}
}
