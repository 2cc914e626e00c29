/*
 * Abstract news item whose subclasses supply a title plus short and long descriptions.
 */
package com.syreren.model;

public abstract class News {

	public abstract String getTitle();

	public abstract String getShortDescription();

	public abstract String getLongDescription();
}
