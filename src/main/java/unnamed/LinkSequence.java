/*
 * Holds link ids with a matching list of integer weights, each set to 1. toString prints each id
 * times its weight, so both lists must hold Integers.
 */
package unnamed;

import java.util.ArrayList;

public class LinkSequence {
	private ArrayList linkIds;
	private ArrayList weights;

	/**
	 * The given list is stored as is, not copied.
	 */
	public LinkSequence(ArrayList linkIds) {
		super();
		this.linkIds = linkIds;
		this.weights = onesLike(this.linkIds);
	}

	private static ArrayList onesLike(ArrayList linkIds) {
		ArrayList result = new ArrayList();

		for (Object id : linkIds) {
			result.add(1);
		}

		return result;
	}

	public String toString() {
		String result = "";
		result += "Link id sequence: ";
		for (int i = 0, n = linkIds.size(); i < n; ++i) {
			result += (Integer) linkIds.get(i) * ((Integer) weights.get(i)) + " ";
		}

		return result;
	}
}
