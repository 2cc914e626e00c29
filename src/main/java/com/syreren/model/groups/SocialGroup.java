/*
 * Represents a social group: a numeric ID, name, description, two image URLs, a creation date
 * string and five feature flags, and carries it across Android components as a Parcel.
 * writeToParcel emits the int ID, then five strings, then the flags packed into one boolean array.
 * readFromParcel, reached through the Parcel constructor and CREATOR, consumes them in the same
 * order and unpacks the array by position. Adding a field means changing both methods in step.
 */
package com.syreren.model.groups;

import android.os.Parcel;
import android.os.Parcelable;

public class SocialGroup implements Parcelable {

	private int socialGroupId;
	private String name;
	private String description;
	private String thumbnailImageUrl;
	private String mediumImageUrl;	
	private String dateOfCreation;	
	/**
	 * This flag and the four that follow are parceled together as a single boolean array, in
	 * declaration order.
	 */
	private boolean isMember;   
	private boolean isPhotos;   
	private boolean isNews;     
	private boolean isEvents;   
	private boolean isDocs;     
	
	

	public SocialGroup() {

	}
	
	/**
	 * Copies every value as given; the thumbNailImageUrl argument is stored in the
	 * thumbnailImageUrl field.
	 */
	public SocialGroup(int socialGroupId, String name, String description,
			String thumbNailImageUrl, String mediumImageUrl,
			String dateOfCreation, boolean isMember, boolean isPhotos,
			boolean isNews, boolean isEvents, boolean isDocs) {
		super();
		this.socialGroupId = socialGroupId;
		this.name = name;
		this.description = description;
		this.thumbnailImageUrl = thumbNailImageUrl;
		this.mediumImageUrl = mediumImageUrl;
		this.dateOfCreation = dateOfCreation;
		this.isMember = isMember;
		this.isPhotos = isPhotos;
		this.isNews = isNews;
		this.isEvents = isEvents;
		this.isDocs = isDocs;
	}

	public SocialGroup(Parcel in) {
		this.readFromParcel(in);
	}
	
	public int getSocialGroupId() {
		return socialGroupId;
	}

	public void setSocialGroupId(int socialGroupId) {
		this.socialGroupId = socialGroupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumbnailImageUrl() {
		return thumbnailImageUrl;
	}

	public void setThumbnailImageUrl(String thumbNailImageUrl) {
		this.thumbnailImageUrl = thumbNailImageUrl;
	}

	public String getMediumImageUrl() {
		return mediumImageUrl;
	}

	public void setMediumImageUrl(String mediumImageUrl) {
		this.mediumImageUrl = mediumImageUrl;
	}

	public String getDateOfCreation() {
		return dateOfCreation;
	}

	public void setDateOfCreation(String dateOfCreation) {
		this.dateOfCreation = dateOfCreation;
	}

	public boolean isMember() {
		return isMember;
	}

	public void setMember(boolean isMember) {
		this.isMember = isMember;
	}

	public boolean isPhotos() {
		return isPhotos;
	}

	public void setPhotos(boolean isPhotos) {
		this.isPhotos = isPhotos;
	}

	public boolean isNews() {
		return isNews;
	}

	public void setNews(boolean isNews) {
		this.isNews = isNews;
	}

	public boolean isEvents() {
		return isEvents;
	}

	public void setEvents(boolean isEvents) {
		this.isEvents = isEvents;
	}

	public boolean isDocs() {
		return isDocs;
	}

	public void setDocs(boolean isDocs) {
		this.isDocs = isDocs;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.socialGroupId);
		dest.writeString(this.name);		
		dest.writeString(this.description);
		dest.writeString(this.thumbnailImageUrl);		
		dest.writeString(this.mediumImageUrl);
		dest.writeString(this.dateOfCreation);
		// Packing order is isMember, isPhotos, isNews, isEvents, isDocs, and readFromParcel
		// unpacks them by index 0 to 4 in that order.
		dest.writeBooleanArray(new boolean[]{this.isMember, this.isPhotos, this.isNews, this.isEvents, this.isDocs});
				 
	}

	public static final Parcelable.Creator<SocialGroup> CREATOR = new Parcelable.Creator<SocialGroup>() {    	   
	    	
	    public SocialGroup createFromParcel(Parcel in) {    		
	        return new SocialGroup(in);
	    }
	
	    public SocialGroup[] newArray(int size) {
	        return new SocialGroup[size];
	    }
    };
	    
	/**
	 * Reads the int before the strings because writeToParcel writes it first, and the flag array
	 * must come last.
	 */
	public void readFromParcel(Parcel in){    	
    	this.socialGroupId = in.readInt();   
		this.name = in.readString();		
		this.description = in.readString();
		this.thumbnailImageUrl = in.readString();		
		this.mediumImageUrl = in.readString();
		this.dateOfCreation = in.readString();
		// flags in the order written by writeToParcel
		boolean[] b = new boolean[5]; 
		in.readBooleanArray(b);
		this.isMember = b[0];
		this.isPhotos = b[1];
		this.isNews = b[2];
		this.isEvents = b[3];
		this.isDocs = b[4];
    	
    }
	
}
