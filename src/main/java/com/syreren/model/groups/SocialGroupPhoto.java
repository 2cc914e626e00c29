/*
 * Describes one photo in a group album: photo, album and group IDs, a caption, a view count, three
 * image URLs of increasing size and an upload date. It passes through an Android Parcel.
 * writeToParcel writes four ints and five strings interleaved in field order. readFromParcel,
 * called by the Parcel constructor and therefore by CREATOR, reads them back in that same
 * interleaving. Parcel data carries no field names, so reordering on one side alone shifts every
 * later value.
 */
package com.syreren.model.groups;

import android.os.Parcel;
import android.os.Parcelable;

public class SocialGroupPhoto implements Parcelable {
	
	private int photoId;  
	private int albumId;   
	private int groupId;
	private String caption;
	private int viewCount;
	private String thumbnailImageUrl;
	private String mediumImageUrl; 
	private String largeImageUrl;//large image
	private String dateOfUpload; 
	
	public SocialGroupPhoto() {

	}

	public SocialGroupPhoto(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * The last two values go through their setters, which only assign the field, so the result is
	 * the same as direct assignment.
	 */
	public SocialGroupPhoto(int photoId, int albumId, int groupId,
			String caption, int viewCount, String thumbnailImageUrl,
			String mediumImageUrl, String largeImageUrl,
			String dateOfUpload) {
		super();
		this.photoId = photoId;
		this.albumId = albumId;
		this.groupId = groupId;
		this.caption = caption;
		this.viewCount = viewCount;
		this.thumbnailImageUrl = thumbnailImageUrl;
		this.mediumImageUrl = mediumImageUrl;
		this.setLargeImageUrl(largeImageUrl);
		this.setDateOfUpload(dateOfUpload);
	}

	public int getPhotoId() {
		return photoId;
	}

	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}

	public int getAlbumId() {
		return albumId;
	}

	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public String getThumbnailImageUrl() {
		return thumbnailImageUrl;
	}

	public void setThumbnailImageUrl(String thumbnailImageUrl) {
		this.thumbnailImageUrl = thumbnailImageUrl;
	}

	public String getMediumImageUrl() {
		return mediumImageUrl;
	}

	public void setMediumImageUrl(String mediumImageUrl) {
		this.mediumImageUrl = mediumImageUrl;
	}
	
	public void setLargeImageUrl(String largeImageUrl){
		this.largeImageUrl = largeImageUrl;
	}
	
	public String getLargeImageUrl(){
		return this.largeImageUrl;
	}

	public void setDateOfUpload(String dateOfUpload) {
		this.dateOfUpload = dateOfUpload;
	}

	public String getDateOfUpload() {
		return dateOfUpload;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes three ints first, then the caption, then viewCount as an int, then the four
		// remaining strings; readFromParcel mirrors this exact sequence.
		dest.writeInt(this.photoId);
		dest.writeInt(this.albumId);		
		dest.writeInt(this.groupId);
		dest.writeString(this.caption);		
		dest.writeInt(viewCount);
		dest.writeString(this.thumbnailImageUrl);		
		dest.writeString(this.mediumImageUrl);
		// These getters return the same fields that readFromParcel assigns directly.
		dest.writeString(this.getLargeImageUrl());
		dest.writeString(this.getDateOfUpload());
	}

	public static final Parcelable.Creator<SocialGroupPhoto> CREATOR = new Parcelable.Creator<SocialGroupPhoto>() {    	   
	    	
	    public SocialGroupPhoto createFromParcel(Parcel in) {     		
	        return new SocialGroupPhoto(in);
	    }
	
	    public SocialGroupPhoto[] newArray(int size) {
	        return new SocialGroupPhoto[size];
	    }
    };
	
    /**
     * Can also refill an existing instance, overwriting all nine fields with the next values in
     * the parcel.
     */
    public void readFromParcel(Parcel in){
    	this.photoId = in.readInt();
    	this.albumId = in.readInt();		
    	this.groupId = in.readInt();
    	this.caption = in.readString();		
    	this.viewCount = in.readInt();
    	this.thumbnailImageUrl = in.readString();		
    	this.mediumImageUrl = in.readString();
    	this.largeImageUrl = in.readString();
    	this.dateOfUpload = in.readString();
    }
}
