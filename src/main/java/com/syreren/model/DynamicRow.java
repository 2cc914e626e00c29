package com.syreren.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RelativeLayout;

import com.syreren.model.dyncontent.DynamicElement;

/**
 *
 * The dynamic content is laid out in the application in columns and rows.
 *
 *
 * This class represents the 'Rows'.
 */
public class DynamicRow extends DynamicElement implements Parcelable {

	/** ID of the row. */
	private String rowId;

	/** Expected height of the row. */
	private String rowHeight;

	/** Expected row margin. */
	private String rowMargin;

	/** Background image URL */
	private String backgroundImageUrl;

	/** Background color. */
	private int backgroundColor;

	/** The layout of the row. */
	private RelativeLayout layout;

	/**
	 * Public constructor.
	 */
	public DynamicRow() {
	}

	/**
	 * Used when re-constructing the object.
	 *
	 * @param in
	 *            the parcel got from the caller.
	 */
	public DynamicRow(final Parcel in) {
		readFromParcel(in);
	}

	/**
	 * @return the rowId
	 */
	public String getRowId() {
		return rowId;
	}

	/**
	 * @param rowId
	 *            the rowId to set
	 */
	public void setRowId(final String rowId) {
		this.rowId = rowId;
	}

	/**
	 * @return the layout
	 */
	public RelativeLayout getLayout() {
		// Returns the layout of this row.
		return layout;
	}

	/**
	 * @param layout
	 *            the layout to set
	 */
	public void setLayout(final RelativeLayout layout) {
		// Sets the layout of this row only.
		this.layout = layout;
	}

	/**
	 * @return the rowHeight
	 */
	public String getRowHeight() {
		return rowHeight;
	}

	/**
	 * @param rowHeight
	 *            the rowHeight to set
	 */
	public void setRowHeight(final String rowHeight) {
		this.rowHeight = rowHeight;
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
		if (obj instanceof DynamicRow) {
			// Equality uses rowId only. A null rowId on this object throws NullPointerException,
			// and a different type gives false.
			equals = rowId.equals(((DynamicRow) obj).rowId);
		}
		return equals;
	}

	@Override
	public int hashCode() {
		return rowId == null ? 0 : rowId.hashCode();
	}

	@Override
	public int describeContents() {
		// 0 because the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The layout is not parceled. The order (id, height, image URL, color, margin) must
		// match readFromParcel.
		dest.writeString(rowId);
		dest.writeString(rowHeight);
		dest.writeString(backgroundImageUrl);
		dest.writeInt(backgroundColor);
		dest.writeString(rowMargin);

	}

	@Override
	public void readFromParcel(final Parcel in) {
		// Mirrors writeToParcel. A row rebuilt from a parcel has no layout until one is set.
		rowId = in.readString();
		rowHeight = in.readString();
		backgroundImageUrl = in.readString();
		backgroundColor = in.readInt();
		rowMargin = in.readString();
	}

	/**
	 * Used to regenerate the object.
	 */
	public static final Parcelable.Creator<DynamicRow> CREATOR = new Parcelable.Creator<DynamicRow>() {
		@Override
		public DynamicRow createFromParcel(final Parcel in) {
			return new DynamicRow(in);
		}

		@Override
		public DynamicRow[] newArray(final int size) {
			return new DynamicRow[size];
		}
	};
}
