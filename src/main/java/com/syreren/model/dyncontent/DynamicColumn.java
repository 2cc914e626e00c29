/*
 * Holds one layout column's id, width string, background image, background colour and row margin.
 * Two columns are equal when their column ids match, which replaces DynamicElement's uuid
 * comparison, and hashCode uses the same id. The parcel methods write and read only these five
 * fields and do not call the base-class methods, so uuid, page and styling fields are not carried.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicColumn extends DynamicElement implements Parcelable {
	
	private String columnId;
	private String columnWidth;
	private String backgroundImageUrl;
	/**
	 * Use the int setter for columns. The hex-string setter inherited from DynamicElement assigns
	 * the base class's private field, which getBackgroundColor here does not read.
	 */
	private int backgroundColor;
	private String rowMargin;

	public DynamicColumn() {
	    super();
	}
	
	public String getColId() {
		return columnId;
	}
	public void setColId(String columnId) {
		this.columnId = columnId;
	}
	
	public String getColWidth() {
		return columnWidth;
	}
	public void setColWidth(String columnWidth) {
		this.columnWidth = columnWidth;
	}
	
	public String getRowMargin() {
		return rowMargin;
	}
	public void setRowMargin(String rowMargin) {
		this.rowMargin = rowMargin;
	}
	
	public String getBackgroundImageUrl() {
		return backgroundImageUrl;
	}
	public void setBackgroundImageUrl(String backgroundImageUrl) {
		this.backgroundImageUrl = backgroundImageUrl;
	}
	
	public int getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	/**
	 * This object's columnId must be non-null. A null id on the other column simply gives false.
	 */
	public boolean equals(Object obj) 
	{
	    boolean sameColumn = false;
	    
	    if (obj instanceof DynamicColumn) {
	        DynamicColumn that = (DynamicColumn) obj;
	        sameColumn = this.columnId.equals(that.columnId);
	    }
	    
	    return sameColumn;
	}
	
	public int hashCode()
	{
	    // A null id hashes to 0; equal ids always give equal hashes.
	    return columnId == null ? 0 : columnId.hashCode();
	}
	
	// Parcelable
    public static final Parcelable.Creator<DynamicColumn> CREATOR = new Parcelable.Creator<DynamicColumn>() {

        public DynamicColumn createFromParcel(Parcel in) {
            return new DynamicColumn(in);
        }

        public DynamicColumn[] newArray(int size) {
            return new DynamicColumn[size];
        }
    };
    
    public DynamicColumn(Parcel in) {
        readFromParcel(in);
    }

    public int describeContents() {
        return 0;
    }
    

    /**
     * Base-class fields are neither written nor read. The write and read sequences of these five
     * fields must stay in step.
     */
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(columnId);
    	dest.writeString(columnWidth);
    	dest.writeString(backgroundImageUrl);
    	dest.writeInt(backgroundColor);
    	dest.writeString(rowMargin);
    }

    public void readFromParcel(Parcel in) {
    	columnId = in.readString();
    	columnWidth = in.readString();
    	backgroundImageUrl = in.readString();
    	backgroundColor = in.readInt();
    	rowMargin = in.readString();
    }

}
