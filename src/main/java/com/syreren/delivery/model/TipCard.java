/*
 * Holds a company's tip settings (minimum, maximum and required tip, an overall maximum, and
 * whether tipping applies) and moves them across Android Parcels. writeToParcel and readFromParcel
 * must use the same field order: company, then max, minTip, maxTip, reqTip, then the flag.
 * Otherwise values land in the wrong fields. CREATOR rebuilds instances through the Parcel
 * constructor, which delegates to readFromParcel.
 */
package com.syreren.delivery.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TipCard implements Parcelable {

	private String company;
	private double max;
	private boolean isTip;
	private double minTip;
	private double maxTip;
	private double reqTip;
	
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public boolean isTip() {
		return isTip;
	}

	public void setTip(boolean isTip) {
		this.isTip = isTip;
	}

	public double getMinTip() {
		return minTip;
	}

	public void setMinTip(double minTip) {
		this.minTip = minTip;
	}

	public double getMaxTip() {
		return maxTip;
	}

	public void setMaxTip(double maxTip) {
		this.maxTip = maxTip;
	}

	public double getReqTip() {
		return reqTip;
	}

	public void setReqTip(double reqTip) {
		this.reqTip = reqTip;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public TipCard( ) {
		
	}
	
	public TipCard ( Parcel in ) {

		readFromParcel( in );
	}

	@Override
	public int describeContents( ) {

		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {

		dest.writeString( this.company );
		dest.writeDouble( this.max );
		dest.writeDouble( this.minTip );
		dest.writeDouble( this.maxTip );
		dest.writeDouble( this.reqTip );
		// The flag is written as a one-element array, so the reader must read it back into an
		// array of that exact length.
		dest.writeBooleanArray(new boolean[]{isTip});
	}

	
	public void readFromParcel( Parcel in ) {

		this.company = in.readString( );
		this.max = in.readDouble( );
		this.minTip = in.readDouble( );
		this.maxTip = in.readDouble( );
		this.reqTip = in.readDouble( );
		// The length must equal the written length of 1, or readBooleanArray throws.
		boolean[] arrBoolean = new boolean[1];
        in.readBooleanArray( arrBoolean);
        this.isTip = arrBoolean[0];
        
	}

	/**
	 * Required by the Parcelable contract. Android looks up this field by name to recreate TipCard
	 * instances and arrays.
	 */
	public static final Parcelable.Creator<TipCard> CREATOR = new Creator<TipCard>( ) {

		@Override
		public TipCard createFromParcel( Parcel in ) {
			return new TipCard( in );
		}

		@Override
		public TipCard[] newArray( int size ) {
			return new TipCard[size];
		}
	};
	
}
