/*
 * Describes a carousel element over the DynamicElement base fields: its size, an insets string, a
 * time period, a background image, a scaling factor and a list of DynamicCarouselPage entries. It
 * declares Serializable and, through DynamicElement, Parcelable, but defines no parcel methods of
 * its own. As a result, the Parcel constructor runs DynamicElement.readFromParcel and restores
 * only the base fields.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicCarousel extends DynamicElement implements Serializable {

	private int width;
	private int height;
	private String insets;
	private int timePeriod;
	private String backgroundImage;
	private float scaling;
	private List<DynamicCarouselPage> pages;
	
	/**
	 * Starts with an empty mutable page list, so callers can add pages without a null check.
	 */
	public DynamicCarousel() {
	    pages = new ArrayList<DynamicCarouselPage>();
	}
	
	/**
	 * Keeps the given list reference as is. Later changes made by the caller show through, and a
	 * null list stays null.
	 */
	public DynamicCarousel(int width, int height, String insets, int timePeriod, String backgroundImage, float scaling, List<DynamicCarouselPage> pages) {
	    super();
	    this.width = width;
        this.height = height;
        this.insets = insets;
        this.timePeriod = timePeriod;
        this.backgroundImage = backgroundImage;
        this.scaling = scaling;
        this.pages = pages;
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
	public List<DynamicCarouselPage> getPages() {
		return pages;
	}
	public void setPages(List<DynamicCarouselPage> pages) {
		this.pages = pages;
	}
	
	
	// Parcelable
	public static final Parcelable.Creator<DynamicCarousel> CREATOR = new Parcelable.Creator<DynamicCarousel>() {

        public DynamicCarousel createFromParcel(Parcel in) {
            return new DynamicCarousel(in);
        }

        public DynamicCarousel[] newArray(int size) {
            return new DynamicCarousel[size];
        }
    };
    
    /**
     * Only DynamicElement's fields are read here. Width, height and the other carousel fields stay
     * zero or null, and pages is null because the no-argument constructor does not run.
     */
    public DynamicCarousel(Parcel in) {
        readFromParcel(in);
    }


}
