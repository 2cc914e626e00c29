package com.syreren.model.flowers;

import java.util.Comparator;

/**
 * Item comparator according to the product alphabetical order
 */
public class ProductABCComparator implements Comparator<FlowerProduct> {

	private boolean isAscending = true;

	public ProductABCComparator() {
	}

	public ProductABCComparator(boolean isAsc) {
		this.isAscending = isAsc;
	}

	/**
	 * Both names must be non-null. The ordering is case-sensitive by character code, so uppercase
	 * sorts before lowercase.
	 */
	public int compare(FlowerProduct product1, FlowerProduct product2) {
		int res = product1.getName().compareTo(product2.getName());
		if (!this.isAscending) {
			res = -res;
		}
		return res;
	}

	/**
	 * @param isAscending
	 * the isAscending to set
	 */
	public void setAscending(boolean isAscending) {
		this.isAscending = isAscending;
	}
}
