/*
 * Declares a single no-argument instantiate hook for implementers.
 */
package com.syreren.ui.adapter;

public interface CreateDynamicPageConverter {

	public void instantiate();

}
