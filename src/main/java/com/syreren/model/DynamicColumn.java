package com.syreren.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.syreren.model.dyncontent.DynamicElement;

/**
 *
 * The dynamic content is laid out in the application in columns and rows.
 *
 *
 * This class represents the 'Cols'.
 */
public class DynamicColumn extends DynamicElement implements Parcelable {

	/** ID of the column. */
	private String columnId;

	/** Expected width of the column. */
	private String columnWidth;

	/** Expected row margin. */
	private String rowMargin;

	/** Background image URL */
	private String backgroundImageUrl;

	/** Background color. */
	private int backgroundColor;

	/**
	 *
	 * Used when re-constructing the object from a parcel.
	 *
	 * @param in
	 *            the parcel holding the entity
	 */
	public DynamicColumn(Parcel in) {
		// Used by CREATOR. The fields are filled in readFromParcel order.
		readFromParcel(in);
	}

	/**
	 * Public constructor.
	 */
	public DynamicColumn() {
	}

	/**
	 * @return the columnId
	 */
	public String getColId() {
		return columnId;
	}

	/**
	 * @param columnId
	 *            the colId to set
	 */
	public void setColId(final String columnId) {
		this.columnId = columnId;
	}

	/**
	 *
	 * @return a string, defining the column width.
	 */
	public String getColWidth() {
		return columnWidth;
	}

	/**
	 *
	 * @param columnWidth
	 *            the width of the column.
	 */
	public void setColWidth(final String columnWidth) {
		this.columnWidth = columnWidth;
	}

	/**
	 * @return the rowMargin
	 */
	public String getRowMargin() {
		return rowMargin;
	}

	/**
	 * @param rowMargin
	 *            the rowMargin to set
	 */
	public void setRowMargin(final String rowMargin) {
		this.rowMargin = rowMargin;
	}

	/**
	 * @return the backgroundImageUrl
	 */
	public String getBackgroundImageUrl() {
		return backgroundImageUrl;
	}

	/**
	 * @param backgroundImageUrl
	 *            the backgroundImageUrl to set
	 */
	public void setBackgroundImageUrl(final String backgroundImageUrl) {
		this.backgroundImageUrl = backgroundImageUrl;
	}

	/**
	 * The column keeps its own color field for this override.
	 */
	@Override
	public int getBackgroundColor() {
		return backgroundColor;
	}

	@Override
	public void setBackgroundColor(final int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	@Override
	public boolean equals(final Object obj) {
		boolean equals = false;
		// Equality uses columnId only. A null columnId on this object throws NullPointerException,
		// and a different type gives false.
		if (obj instanceof DynamicColumn) {
			equals = columnId.equals(((DynamicColumn) obj).columnId);
		}
		return equals;
	}

	@Override
	public int hashCode() {
		return columnId == null ? 0 : columnId.hashCode();
	}

	@Override
	public int describeContents() {
		// 0 because the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// rowMargin is written last, even though it is declared earlier. readFromParcel must keep
		// this exact order: id, width, image URL, color, margin.
		dest.writeString(columnId);
		dest.writeString(columnWidth);
		dest.writeString(backgroundImageUrl);
		dest.writeInt(backgroundColor);
		dest.writeString(rowMargin);
	}

	@Override
	public void readFromParcel(final Parcel in) {
		// Mirrors writeToParcel. Reading in a different order would shift the values between
		// fields.
		columnId = in.readString();
		columnWidth = in.readString();
		backgroundImageUrl = in.readString();
		backgroundColor = in.readInt();
		rowMargin = in.readString();
	}

	/**
	 * Used to regenerate the object.
	 */
	public static final Parcelable.Creator<DynamicColumn> CREATOR = new Parcelable.Creator<DynamicColumn>() {
		@Override
		public DynamicColumn createFromParcel(final Parcel in) {
			return new DynamicColumn(in);
		}

		@Override
		public DynamicColumn[] newArray(final int size) {
			return new DynamicColumn[size];
		}
	};
}
