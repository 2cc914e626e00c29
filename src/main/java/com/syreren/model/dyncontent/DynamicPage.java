/*
 * Holds the description of one dynamic page: flags for the page's roles and bars, its title,
 * layouts, colors, background image, insets, column widths, messages and its list of
 * DynamicElement children. Several setters take raw strings and turn them into stored ints, arrays
 * or Padding objects. writeToParcel and readFromParcel carry all fields in one fixed order, so the
 * two must change together. getDynamicFrameset finds and caches the first frameset among the
 * elements. containScroll returns false when any element is a web, map or page-list element.
 */
package com.syreren.model.dyncontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.syreren.model.Padding;
import com.syreren.webservice.maindb.DynamicPagesTable;

import java.util.ArrayList;
import java.util.List;

public class DynamicPage  implements Parcelable{
	private String language;
	private String puuid;
	private String pageTitle;
	private String pageLayout;
	private int buttonLayout;
	private boolean isLobby;
	private int backgroundColor;
	private List<DynamicElement> elements;
	private String backgroundURL;
	private int backgroundImageLayout;
	private boolean isToolbar;
	private boolean isNavbar;
	private boolean isHome;
	private boolean isHelp;
	private boolean isModal;
	private boolean isSettings;
	private Padding inset;
	private int contentSpacing;
	private String errorMessage;
	private String successMessage;
	private int[] columnWidths;
	private int columnMode;
	/**
	 * Starts true so the first getDynamicFrameset call scans the elements. It is set false once a
	 * scan finds none, and it is carried through the parcel so that result survives.
	 */
	private boolean containsFrameset = true;
	/**
	 * Cache filled by getDynamicFrameset, or restored directly from the parcel.
	 */
	private DynamicFrameset frameset;
	private boolean isReturnableForSearch;


	/**
	 * Starts with an empty element list so addElement works at once; inset and columnWidths stay
	 * null until set.
	 */
	public DynamicPage()
	{
		elements = new ArrayList<DynamicElement>();
	}

	public DynamicPage(Parcel in){
		readFromParcel(in);
	}

	/**
	 * Stores the given list itself, not a copy, so addElement then changes the caller's list as
	 * well.
	 */
	public DynamicPage(String puuid, String pageTitle, String pageLayout, int buttonLayout, boolean isLobby, List<DynamicElement> elements) {
		super();
		this.puuid = puuid;
		this.pageTitle = pageTitle;
		this.pageLayout = pageLayout;
		this.buttonLayout = buttonLayout;
		this.isLobby = isLobby;
		this.setElements(elements);
	}


	public void addElement(DynamicElement e)
	{
		elements.add(e);
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getPuuid() {
		return puuid;
	}

	public void setPuuid(String puuid) {
		this.puuid = puuid;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public String getPageLayout() {
		return pageLayout;
	}

	public void setPageLayout(String pageLayout) {
		this.pageLayout = pageLayout;
	}

	public int getButtonLayout() {
		return buttonLayout;
	}

	/**
	 * Resets to 1 first, so null, empty or unrecognized text leaves 1. A numeric string is used as
	 * is, e.g. "3" gives 3; otherwise "DoubleWide" maps to 1 and "SingleWide" to 2.
	 */
	public void setButtonLayout(String buttonLayout) {
		this.buttonLayout = 1;
		if (buttonLayout == null || buttonLayout.length() <= 0)
			return;
		try
		{
			int layout = Integer.parseInt(buttonLayout);
			this.buttonLayout = layout;
		}
		catch(NumberFormatException nfe)
		{
			if (buttonLayout.equals("DoubleWide"))
				this.buttonLayout =  1;
			else if (buttonLayout.equals("SingleWide"))
				this.buttonLayout =  2;
		}
	}

	public boolean isLobby() {
		return isLobby;
	}

	public void setLobby(boolean isLobby) {
		this.isLobby = isLobby;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Null gives 0; any other string is converted by DynamicPagesTable.getColor.
	 */
	public void setBackgroundColor(String backgroundColor) {
		if (backgroundColor != null)
			this.backgroundColor = DynamicPagesTable.getColor(backgroundColor);
		else
			this.backgroundColor = 0;
	}

	/**
	 * Returns the live list, so changes made by the caller show up in this page and in its parcel.
	 */
	public List<DynamicElement> getElements() {
		return elements;
	}

	public void setElements(List<DynamicElement> elements) {
		this.elements = elements;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The nine flags go first as one array. readFromParcel must read the same count in the
		// same order, because reading a boolean array into a buffer of another size fails.
		dest.writeBooleanArray(new boolean[]{isLobby,isToolbar,isNavbar,isHome,isHelp,isModal,isSettings,isReturnableForSearch,containsFrameset});
		dest.writeString(puuid);
		dest.writeString(language);
		dest.writeString(pageTitle);
		dest.writeString(pageLayout);
		dest.writeInt(buttonLayout);
		dest.writeInt(backgroundColor);
		dest.writeInt(columnMode);
		// The explicit length lets the reader size its buffer before readIntArray; 0 marks a null
		// array, which the reader then leaves unset.
		if (columnWidths != null)
		{
			dest.writeInt(columnWidths.length);
			dest.writeIntArray(columnWidths);
		}
		else dest.writeInt(0);
		
		dest.writeString(backgroundURL);
		dest.writeInt(backgroundImageLayout);
		// Sides are written as a fixed four-int array in the order top, left, bottom, right.
		dest.writeIntArray(new int[]{inset.top,inset.left,inset.bottom,inset.right});
		dest.writeInt(contentSpacing);
		dest.writeString(errorMessage);
		dest.writeString(successMessage);
		dest.writeParcelableArray(elements.toArray(new DynamicElement[0]), 0);
		dest.writeParcelable(frameset, flags);
	}


	public void readFromParcel(Parcel in)
	{
		// Reads fields in exactly the order writeToParcel wrote them; any change to one method
		// needs the same change, at the same position, in the other.
		boolean[] values = new boolean[9];
		in.readBooleanArray(values);
		this.isLobby = values[0];
		this.isToolbar = values[1];
		this.isNavbar = values[2];
		this.isHome = values[3];
		this.isHelp = values[4];
		this.isModal = values[5];
		this.isSettings = values[6];
		this.isReturnableForSearch = values[7];
		this.containsFrameset = values[8];
		this.puuid = in.readString();
		this.language = in.readString();
		this.pageTitle = in.readString();
		this.pageLayout = in.readString();
		this.buttonLayout = in.readInt();
		this.backgroundColor = in.readInt();
		this.columnMode = in.readInt();
		// A length of 0 means no widths were written, so columnWidths keeps its previous value.
		int length = in.readInt();
		if (length != 0)
		{
			columnWidths = new int[length];
			in.readIntArray(columnWidths);
		}
		this.backgroundURL = in.readString();
		this.backgroundImageLayout = in.readInt();
		int[] padd = new int[4];
		in.readIntArray(padd);
		inset = new Padding(padd);
		this.contentSpacing = in.readInt();
		this.errorMessage = in.readString();
		this.successMessage = in.readString();
		// Uses the DynamicElement class loader so the element classes can be resolved; any entry
		// that is not a DynamicElement is dropped.
		Parcelable[] p = in.readParcelableArray(DynamicElement.class.getClassLoader());
		elements = new ArrayList<DynamicElement>();
		for (Parcelable parcelable : p) {
			if (parcelable instanceof DynamicElement)
			{
				elements.add((DynamicElement)parcelable);
			}
		}
		 
		// Read last because writeToParcel writes it last.
		frameset = in.readParcelable(DynamicFrameset.class.getClassLoader());
	}

	public String getBackgroundURL() {
		return backgroundURL;
	}

	public void setBackgroundURL(String backgroundURL) {
		this.backgroundURL = backgroundURL;
	}

	public int getBackgroundImageLayout() {
		return backgroundImageLayout;
	}

	public void setBackgroundImageLayout(int backgroundImageLayout) {
		this.backgroundImageLayout = backgroundImageLayout;
	}

	public boolean isToolbar() {
		return isToolbar;
	}

	public void setToolbar(boolean isToolbar) {
		this.isToolbar = isToolbar;
	}

	public boolean isNavbar() {
		return true;
	}

	public void setNavbar(boolean isNavbar) {
		this.isNavbar = isNavbar;
	}

	public boolean isHome() {
		return isHome;
	}

	public void setHome(boolean isHome) {
		this.isHome = isHome;
	}

	public boolean isHelp() {
		return isHelp;
	}

	public void setHelp(boolean isHelp) {
		this.isHelp = isHelp;
	}

	public boolean isModal() {
		return isModal;
	}

	public void setModal(boolean isModal) {
		this.isModal = isModal;
	}

	public boolean isSettings() {
		return isSettings;
	}

	public void setSettings(boolean isSettings) {
		this.isSettings = isSettings;
	}


	public Padding getInset() {
		return inset;
	}

	public void setInset(Padding inset) {
		this.inset = inset;
	}

	/**
	 * Null, and strings of 8 characters or fewer, give zero padding on all sides; longer strings
	 * go to Padding's string constructor.
	 */
	public void setInset(String inset)
	{
		if (inset != null && inset.length() > 8)
			this.inset = new Padding(inset);
		else
			this.inset = new Padding(0,0,0,0);
	}

	public int getContentSpacing() {
		return contentSpacing;
	}

	public void setContentSpacing(int contentSpacing) {
		this.contentSpacing = contentSpacing;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}

	public int getColumnMode() {
		return columnMode;
	}

	public void setColumnMode(int columnMode) {
		this.columnMode = columnMode;
	}

	public int[] getColumnWidths() {
		return columnWidths;
	}

	/**
	 * Splits on commas into one int per entry, and empty entries stay 0: "30,,70" gives {30,0,70}.
	 * String.split drops trailing empty entries, so "30,70," gives {30,70}. A non-numeric entry
	 * throws NumberFormatException. Null or empty input leaves the previous array.
	 */
	public void setColumnWidths(String columnWidths) {
		if (columnWidths != null && columnWidths.length() > 0)
		{
			String[]c = columnWidths.split(",");
			this.columnWidths = new int[c.length];
			int index = 0;
			for (String string : c) {
				if (string.length() > 0)
					this.columnWidths[index] = Integer.valueOf(string);
				index++;
			}
		}
	}

	/**
	 * Returns the cached frameset if there is one; otherwise it scans the elements once for the
	 * first DynamicFrameset. If none is found, containsFrameset becomes false so later calls
	 * return null without scanning. A null element list skips the scan and leaves the flag as it
	 * is.
	 */
	public DynamicFrameset getDynamicFrameset() {
		if (frameset == null)
		{
			if (elements != null && containsFrameset)
			{
				for (DynamicElement dynamicElement : elements) {
					if (dynamicElement instanceof DynamicFrameset)
					{
						frameset = (DynamicFrameset) dynamicElement;
						break;
					}
				}
				if (frameset == null)
					containsFrameset = false;
			}
		}
		return frameset;
	}
	
	/**
	 * Returns false as soon as one element is a DynamicWeb, DynamicGoogleMap or DynamicPageList; a
	 * null or empty element list gives true.
	 */
	public boolean containScroll()
	{
		if (elements != null)
		{
			for (DynamicElement dynamicElement : elements) {
				if (dynamicElement instanceof DynamicWeb || dynamicElement instanceof DynamicGoogleMap || dynamicElement instanceof DynamicPageList)
				{
					return false;
				}
			}
		}
		return true;
	}

	public boolean isReturnableForSearch() {
		return isReturnableForSearch;
	}

	public void setReturnableForSearch(boolean isReturnableForSearch) {
		this.isReturnableForSearch = isReturnableForSearch;
	}

	/**
	 * Writes the same text to the debug log on every call before returning it, e.g.
	 * "en//Saved//true".
	 */
	@Override
	public String toString() {
 
		Log.d("Dynamicpage : ", language+"//"+successMessage+"//"+isLobby);
		return language+"//"+successMessage+"//"+isLobby;
	}

	/**
	 * Creator used when unparceling; it builds each page through the Parcel constructor.
	 */
	public static final Parcelable.Creator<DynamicPage> CREATOR = new Parcelable.Creator<DynamicPage>() {
		public DynamicPage createFromParcel(Parcel in) {
			return new DynamicPage(in);
		}

		public DynamicPage[] newArray(int size) {
			return new DynamicPage[size];
		}
	};
}
