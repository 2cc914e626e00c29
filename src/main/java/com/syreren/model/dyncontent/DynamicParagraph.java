/*
 * A text element for a dynamic page, with optional padding and an integer text alignment. It
 * parcels the superclass data, then the text, the four padding sides and the alignment, and
 * rebuilds them in that order.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.syreren.model.Padding;

public class DynamicParagraph extends DynamicElement implements Parcelable{
	
	public DynamicParagraph()
	{
		super();
	}
	
	public DynamicParagraph(String text) {
		super();
		this.text = text;
	}

	private String text;
	private Padding padding;
	private int textAlignment;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Padding getPadding() {
		return padding;
	}

	public void setPadding(Padding padding) {
		this.padding = padding;
	}

	/**
	 * Always builds a new Padding from the string, without the length check that
	 * DynamicPage.setInset applies.
	 */
	public void setPadding(String padding)
	{
		this.padding = new Padding(padding);
	}
	
	public int getTextAlignment() {
		return textAlignment;
	}

	public void setTextAlignment(int textAlignment) {
		this.textAlignment = textAlignment;
	}
	
	
	
	
	/**
	 * Runs the default superclass constructor, then fills every field from the parcel.
	 */
	public DynamicParagraph(Parcel in){
        super();
		readFromParcel(in);
    }
 
	@Override
	public int describeContents() 
	{
		return 0;
	}
	
	/**
	 * A null padding is written as four zeros. After the superclass fields and the text, it is written as top,
	 * left, bottom, right, which is the order readFromParcel rebuilds.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		super.writeToParcel(dest, flags);
		dest.writeString(text);
		int[] padd = new int[4];
		if (padding != null) {
			padd[0] = padding.top;
			padd[1] = padding.left;
			padd[2] = padding.bottom;
			padd[3] = padding.right;
		}
		dest.writeIntArray(padd);
		dest.writeInt(textAlignment);
	}
	
	
	@Override
    public void readFromParcel(Parcel in){   
        super.readFromParcel(in);
        text = in.readString();
        int[] padd = new int[4];
        in.readIntArray(padd);
        // Always creates a Padding, so a paragraph parceled with null padding comes back with zero
        // padding rather than null.
        padding = new Padding(padd);
        textAlignment = in.readInt();
    }
	
	/**
	 * Creator used when unparceling; it builds through the Parcel constructor.
	 */
	public static final Parcelable.Creator<DynamicParagraph> CREATOR = new Parcelable.Creator<DynamicParagraph>() {
		public DynamicParagraph createFromParcel(Parcel in) {
			return new DynamicParagraph(in);
		}

		public DynamicParagraph[] newArray(int size) {
			return new DynamicParagraph[size];
		}
	};
	
	
}
