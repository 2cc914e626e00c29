/*
 * A page element that carries a list's display settings: its size, row height, number of levels to
 * show, a form XML string, paging counters (total results, rows, start index) and a layout name,
 * plus the DynamicListContent items added through addItem. When it sits among a DynamicPage's
 * elements, containScroll returns false. writeToParcel and readFromParcel handle the superclass
 * data first, then the scalar and string fields here, in one fixed order.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DynamicPageList extends DynamicElement implements Parcelable
{
	private String uuid;
	private double width;
	private double height;
	private int displayLevels;
	private int rowHeight;
	private String formXml;
	private int totalResults;
	private int numRows;
	private int startIndex;
	private String layout;
	private List<DynamicListContent> items;
	
	/**
	 * Creates the items list that addItem appends to.
	 */
	public DynamicPageList()
	{
		items = new ArrayList<DynamicListContent>(); 
	}
	
	public DynamicPageList(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * Overrides the superclass accessor and keeps the id in this class's own field, which is also
	 * parceled here.
	 */
	@Override
	public String getUuid()
	{
		return uuid;
	}

	@Override
	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}

	public double getWidth()
	{
		return width;
	}

	public void setWidth(double width)
	{
		this.width = width;
	}

	public double getHeight()
	{
		return height;
	}

	public void setHeight(double height)
	{
		this.height = height;
	}
	
	public int getDisplayLevels()
	{
		return displayLevels;
	}

	public void setDisplayLevels(int displayLevels)
	{
		this.displayLevels = displayLevels;
	}

	public int getRowHeight()
	{
		return rowHeight;
	}

	public void setRowHeight(int rowHeight)
	{
		this.rowHeight = rowHeight;
	}

	public String getFormXml()
	{
		return formXml;
	}

	public void setFormXml(String formXml)
	{
		this.formXml = formXml;
	}

	public int getTotalResults()
	{
		return totalResults;
	}

	public void setTotalResults(int totalResults)
	{
		this.totalResults = totalResults;
	}

	public int getNumRows()
	{
		return numRows;
	}

	public void setNumRows(int numRows)
	{
		this.numRows = numRows;
	}

	public int getStartIndex()
	{
		return startIndex;
	}

	public void setStartIndex(int startIndex)
	{
		this.startIndex = startIndex;
	}

	public String getLayout()
	{
		return layout;
	}

	public void setLayout(String layout)
	{
		this.layout = layout;
	}

	public List<DynamicListContent> getItems()
	{
		return items;
	}

	/**
	 * Appends to the current list, which may be the very list passed to setItems, since that
	 * setter keeps no copy.
	 */
	public void addItem(DynamicListContent dynamicListContent)
	{
		this.items.add(dynamicListContent);
	}
	
	public void setItems(List<DynamicListContent> items)
	{
		this.items = items;
	}
	
	/**
	 * Must mirror writeToParcel: superclass data first, then these fields in the same order. A new
	 * field has to be added to both methods at the same position.
	 */
	@Override
	public void readFromParcel(Parcel in)
	{
		super.readFromParcel(in);
		uuid = in.readString();
		width = in.readDouble();
		height = in.readDouble();
		displayLevels = in.readInt();
		rowHeight = in.readInt();
		formXml = in.readString();
		totalResults = in.readInt();
		numRows = in.readInt();
		startIndex = in.readInt();
		layout = in.readString();
	}

	/**
	 * Calls the superclass first so its data comes before the fields below in the parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flag)
	{
		super.writeToParcel(dest, flag);
		dest.writeString(uuid);
		dest.writeDouble(width);
		dest.writeDouble(height);
		dest.writeInt(displayLevels);
		dest.writeInt(rowHeight);
		dest.writeString(formXml);
		dest.writeInt(totalResults);
		dest.writeInt(numRows);
		dest.writeInt(startIndex);
		dest.writeString(layout);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<DynamicElement> CREATOR = new Parcelable.Creator<DynamicElement>() {
		public DynamicElement createFromParcel(Parcel in) 
		{
			return null;
		}

		@Override
		public DynamicElement[] newArray(int size) {
			return new DynamicElement[size];
		}
	};

}
