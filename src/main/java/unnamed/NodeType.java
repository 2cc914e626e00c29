package unnamed;

/** Enumerates the different types of nodes in a network */
public enum NodeType {
    /**
     * findNodeType matches these codes, and any other code becomes STANDARD.
     */
    STANDARD(0), EXIT_ENTRANCE(1);

    /** Numeric code of the node type. */
    final int code;

	/**
	 * Constructor
	 *
	 * @param code Number associated with the node type
	 */
    NodeType(int code) {
      this.code = code;
    }

	/**
	 * @return A list of the NodeType enumerations
	 */
	public static NodeType[] getValues() {
		// Returns a new array on each call, so callers can reorder it freely.
		return values().clone();
	}
}
