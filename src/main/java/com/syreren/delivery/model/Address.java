package com.syreren.delivery.model;

/**
 * A delivery address as typed on the start screen.
 */
public class Address {

	private String address1;
	private String address2;
	private String zipcode;

	public Address(String address1, String address2, String zipcode) {
		this.address1 = address1;
		this.address2 = address2;
		this.zipcode = zipcode;
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getZipcode() {
		return zipcode;
	}

	/**
	 * Both address lines and the zip code in one string, each part left out when empty: "1 Main St,
	 * Apt 2, 12345".
	 */
	public String getTotalAddress() {
		StringBuilder total = new StringBuilder();
		for (String part : new String[] { address1, address2, zipcode }) {
			if (part != null && part.trim().length() > 0) {
				if (total.length() > 0) {
					total.append(", ");
				}
				total.append(part.trim());
			}
		}
		return total.toString();
	}
}
