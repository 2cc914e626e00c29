/*
 * Describes one row of a page: an id, height and margin kept as strings, a background image URL
 * and color, and a RelativeLayout reference held at runtime. Rows are identified by rowId alone
 * for equals and hashCode, so they can serve as keys in hash-based collections. Only the five data
 * fields travel through a Parcel; the layout is not written, so a row read back has a null layout.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RelativeLayout;

public class DynamicRow extends DynamicElement implements Parcelable {
	private String rowId;
	private String rowHeight;
	private String backgroundImageUrl;
	private int backgroundColor;
	private String rowMargin;
	/**
	 * Held per row, so setLayout on one row does not change what getLayout returns for another.
	 */
	private RelativeLayout layout;

	public String getRowId() {
		return rowId;
	}

	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public RelativeLayout getLayout() {
		return layout;
	}

	public void setLayout(RelativeLayout layout) {
		this.layout = layout;
	}

	public String getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(String rowHeight) {
		this.rowHeight = rowHeight;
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

	public DynamicRow() {
	}

	public DynamicRow(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Two rows are equal when their ids match; height, margin, colors and layout are ignored.
	 */
	public boolean equals(Object o) {
		return o instanceof DynamicRow && rowId.equals(((DynamicRow) o).rowId);
	}

	@Override
	public int hashCode() {
		// Agrees with equals by hashing the id alone; a null id hashes to 0.
		return rowId == null ? 0 : rowId.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only this class's five fields, in the order readFromParcel reads them.
		dest.writeString(rowId);
		dest.writeString(rowHeight);
		dest.writeString(backgroundImageUrl);
		dest.writeInt(backgroundColor);
		dest.writeString(rowMargin);
	}

	@Override
	public void readFromParcel(Parcel in) {
		rowId = in.readString();
		rowHeight = in.readString();
		backgroundImageUrl = in.readString();
		backgroundColor = in.readInt();
		rowMargin = in.readString();
	}

	public static final Parcelable.Creator<DynamicRow> CREATOR = new Parcelable.Creator<DynamicRow>() {
		public DynamicRow createFromParcel(Parcel in) {
			return new DynamicRow(in);
		}

		public DynamicRow[] newArray(int size) {
			return new DynamicRow[size];
		}
	};
}
