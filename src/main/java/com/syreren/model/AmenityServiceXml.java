/*
 * Holds an amenity service as raw string values plus a list of custom field entries. Flags such as
 * reservable and durScheduling stay strings and are read by isReservable and isUsingScheduling,
 * where only "1" counts as true. The whole object, custom fields included, travels as a
 * Parcelable, and writeToParcel and readFromParcel share one field order.
 */
package com.syreren.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AmenityServiceXml implements Parcelable {
	
	private String id;
	private String name;
	private String displayOrder;
	private String reservable;
	/**
	 * Defaults to an empty string so a new object returns "" rather than null; readFromParcel
	 * replaces it with whatever was written, which may be null.
	 */
	private String description = "";
	private String imageFile = "";
	private String terms = "";
	private String termsHidden;
	
	private String durScheduling;
	private String durMin;
	private String durMax;
	private String durIncrement;
	private String durUnits;
	
	/**
	 * Starts empty and grows through addCustomField; getCustomFields returns this same list, so
	 * changes a caller makes to it are seen here.
	 */
	private ArrayList<AmenityServiceXmlField> customFields = new ArrayList<AmenityServiceXmlField>();
	
	public AmenityServiceXml() {
		
	}
	
	public AmenityServiceXml(Parcel in) {
		readFromParcel(in);
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDisplayOrder() {
		return displayOrder;
	}
	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}
	public String getReservable() {
		return reservable;
	}
	
	public boolean isReservable() {
		// Only the exact string "1" counts, so "true" or " 1" give false; a null value throws
		// NullPointerException because equals is called on the field.
		return reservable.equals("1");
	}
	
	public void setReservable(String reservable) {
		this.reservable = reservable;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getImageFile() {
		return imageFile;
	}
	public void setImageFile(String imageFile) {
		this.imageFile = imageFile;
	}
	public String getTerms() {
		return terms;
	}
	public void setTerms(String terms) {
		this.terms = terms;
	}
	public String getTermsHidden() {
		return termsHidden;
	}
	public void setTermsHidden(String termsHidden) {
		this.termsHidden = termsHidden;
	}
	public String getDurScheduling() {
		return durScheduling;
	}
	public void setDurScheduling(String durScheduling) {
		this.durScheduling = durScheduling;
	}
	public String getDurMin() {
		return durMin;
	}
	public void setDurMin(String durMin) {
		this.durMin = durMin;
	}
	public String getDurMax() {
		return durMax;
	}
	public void setDurMax(String durMax) {
		this.durMax = durMax;
	}
	public String getDurIncrement() {
		return durIncrement;
	}
	public void setDurIncrement(String durIncrement) {
		this.durIncrement = durIncrement;
	}
	public String getDurUnits() {
		// Returns the fixed text "minutes" whatever setDurUnits stored; the stored value is still
		// written to and read from the parcel.
		return "minutes";
	}
	public void setDurUnits(String durUnits) {
		this.durUnits = durUnits;
	}
	
	public void addCustomField(AmenityServiceXmlField curField) {
		this.customFields.add(curField);
	}
	
	public ArrayList<AmenityServiceXmlField> getCustomFields() {
		return customFields;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(displayOrder);
		dest.writeString(reservable);
		dest.writeString(description);
		dest.writeString(imageFile);
		dest.writeString(terms);
		dest.writeString(termsHidden);
		dest.writeString(durScheduling);
		dest.writeString(durMin);
		dest.writeString(durMax);
		dest.writeString(durIncrement);
		dest.writeString(durUnits);
		// writeTypedList stores the size and then each element through its own writeToParcel;
		// readFromParcel must read the list at the same position.
		dest.writeTypedList(customFields);
	}
	
	public void readFromParcel(Parcel in) {
		id = in.readString();
		name = in.readString();
		displayOrder = in.readString();
		reservable = in.readString();
		description = in.readString();
		imageFile = in.readString();
		terms = in.readString();
		termsHidden = in.readString();
		durScheduling = in.readString();
		durMin = in.readString();
		durMax = in.readString();
		durIncrement = in.readString();
		durUnits = in.readString();
		
		// A fresh list is created so entries from any earlier state are replaced rather than
		// appended to.
		customFields = new ArrayList<AmenityServiceXmlField>();
		in.readTypedList(customFields,
				AmenityServiceXmlField.CREATOR);	
	}

	public static final Parcelable.Creator<AmenityServiceXml> CREATOR = new Parcelable.Creator<AmenityServiceXml>() {
		public AmenityServiceXml createFromParcel(Parcel in) {
			return new AmenityServiceXml(in);
		}

		public AmenityServiceXml[] newArray(int size) {
			return new AmenityServiceXml[size];
		}
	};

	public boolean isUsingScheduling() {
		// Same rule as isReservable: only "1" is true, and a null durScheduling throws
		// NullPointerException.
		return this.durScheduling.equals("1");
	}
	
}
