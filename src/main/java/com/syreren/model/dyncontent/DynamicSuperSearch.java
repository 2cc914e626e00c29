/*
 * A page element holding search display settings: size, an insets string, a time period, a
 * background image string, a scaling factor and a list of DynamicCarouselPage entries. It is
 * marked Serializable, and its Parcel constructor hands all reading to the inherited
 * readFromParcel.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicSuperSearch extends DynamicElement implements Serializable {

	private int width;
	private int height;
	private String insets;
	private int timePeriod;
	private String backgroundImage;	
	private float scaling;
	private List<DynamicCarouselPage> pages;
	
	public DynamicSuperSearch() {
		pages = new ArrayList<DynamicCarouselPage>();
	}

	/**
	 * Stores the given pages list itself, not a copy; the no-argument constructor instead starts
	 * with an empty list.
	 */
	public DynamicSuperSearch(int width, int height, String insets,
			int timePeriod, String backgroundImage, 
			float scaling, List<DynamicCarouselPage> pages) {
		
		this.width = width;
		this.height = height;
		this.insets = insets;
		this.timePeriod = timePeriod;
		this.backgroundImage = backgroundImage;
		this.scaling = scaling;
		this.pages = pages;
	}

	/**
	 * Delegates entirely to readFromParcel, which this class does not override.
	 */
	public DynamicSuperSearch(Parcel in) {
		readFromParcel(in);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getInsets() {
		return insets;
	}

	public void setInsets(String insets) {
		this.insets = insets;
	}

	public int getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(int timePeriod) {
		this.timePeriod = timePeriod;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}


	public float getScaling() {
		return scaling;
	}

	public void setScaling(float scaling) {
		this.scaling = scaling;
	}

}
