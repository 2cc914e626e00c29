package unnamed;

/** Enumerates the different types of links in a network */
 public enum LinkType {
    /**
     * findLinkType matches these codes, and any other code becomes STANDARD.
     */
    STANDARD(0), STAIRS(1), ELEVATOR(2), ESCALATOR(3);

    /** Numeric code of the link type. */
    final int code;
    
	/**
	 * Constructor
	 *
	 * @param code Number associated with the link type
	 */
	LinkType(int code) {
	  this.code = code;
	}
 
	 /**
	  * @return A list of the LinkType enumerations
	  */
	 public static LinkType[] getValues() {
		 // Returns a new array on each call, so callers can reorder it freely.
		 return values().clone();
	 }
}
