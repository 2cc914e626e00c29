package com.syreren.model.flowers;

import java.util.Comparator;

/**
 * Item comparator according to the product price
 */
public class ProductPriceComparator implements Comparator<FlowerProduct> {

	private boolean isAscending = true;

	public ProductPriceComparator() {
	}

	public ProductPriceComparator(boolean isAsc) {
		this.isAscending = isAsc;
	}

	/**
	 * Double.compare gives a total order, with NaN above every number and -0.0 below 0.0. Its
	 * result is -1, 0 or 1, so negating it is always valid.
	 */
	public int compare(FlowerProduct product1, FlowerProduct product2) {
		int res = Double.compare(product1.getShowPrice(), product2.getShowPrice());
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
