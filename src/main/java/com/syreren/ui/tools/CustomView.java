package com.syreren.ui.tools;

/**
 * Custom view interface
 * 
 * Provides a method to ensure that a view can be resized.
 */
public interface CustomView<T> {
	/**
	 * Set the model
	 * 
	 * @param model
	 *            The model
	 */
	void setDataModel(T model);

	/**
	 * @return the model
	 */
	T getDataModel();

	/**
	 * Passes a maximum width and height. Implementations may ignore them, as BigImageGallery does.
	 */
	public void resize(int maxWidth, int maxHeight);
}
