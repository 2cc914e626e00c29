/*
 * Pairs one DynamicPage with its display position inside a carousel. The class is Serializable and
 * carries its own Parcel read and write methods plus a CREATOR, although it does not implement
 * Parcelable. writeToParcel writes the page as a generic value followed by the order int.
 * readFromParcel reads them back in that order using DynamicPage's class loader.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DynamicCarouselPage implements Serializable {

	@SuppressWarnings("unused")
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unused")
	private static final String TAG = "DynamicCarouselPage";

	private DynamicPage page;
	private int displayOrder;

	public DynamicCarouselPage() {
		super();
	}
	
	public DynamicCarouselPage(DynamicPage page, int displayOrder) {
		super();
		this.page = page;
		this.displayOrder = displayOrder;
	}

	public DynamicPage getPage() {
		return page;
	}
	public void setPage(DynamicPage dynPage) {
		this.page = dynPage;
	}
	
	public int getDisplayOrder() {
		return displayOrder;
	}
	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
	
	
	// Parcelable
	public static final Parcelable.Creator<DynamicCarouselPage> CREATOR = new Parcelable.Creator<DynamicCarouselPage>() {

        public DynamicCarouselPage createFromParcel(Parcel in) {
            // An empty Parcel yields null rather than a page entry.
            return in.dataSize() > 0 ? new DynamicCarouselPage(in) : null;
        }

        public DynamicCarouselPage[] newArray(int size) {
            return new DynamicCarouselPage[size];
        }
    };
	
	/**
	 * With an empty Parcel nothing is read, so the page stays null and the order stays zero.
	 */
	public DynamicCarouselPage(Parcel in) {
        if (in.dataSize() > 0) {
            readFromParcel(in);
        }
    }
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest) {
		dest.writeValue(page);
		dest.writeInt(displayOrder);
	}

	/**
	 * A RuntimeException while reading, such as a failed cast of the page value, is printed and
	 * swallowed. Any field not yet assigned keeps its previous value.
	 */
	public void readFromParcel(Parcel in) {
	    try {
	        page = (DynamicPage) in.readValue(DynamicPage.class.getClassLoader());
	        displayOrder = in.readInt();
	    }
	    catch (RuntimeException ex)
	    {
	    	ex.printStackTrace();
	    }
	}

}
