package com.syreren.model.dyncontent;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's ordered list of elements together with its thumbnail url. Unlike the elements it holds,
 * it is not parcelable.
 */
public class DynamicListContent {
	private String pageUuid;
	private String thumbnailUrl;
	private List<DynamicElement> elements;

	/**
	 * Default Constructor
	 */
	public DynamicListContent() {
		elements = new ArrayList<DynamicElement>();
	}

	public DynamicListContent(String pageUuid, String thumbnailUrl) {
		// this() runs first so elements is never null after either constructor.
		this();
		this.pageUuid = pageUuid;
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * @return the pageUuid
	 */
	public String getPageUuid() {
		return pageUuid;
	}

	/**
	 * @param pageUuid
	 *            the pageUuid to set
	 */
	public void setPageUuid(String pageUuid) {
		this.pageUuid = pageUuid;
	}

	/**
	 * @return the thumbnailUrl
	 */
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	/**
	 * @param thumbnailUrl
	 *            the thumbnailUrl to set
	 */
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void addElement(DynamicElement element) {
		this.elements.add(element);
	}

	/**
	 * @return the elements
	 */
	public List<DynamicElement> getElements() {
		return elements;
	}

	/**
	 * Replaces the list itself, so later addElement calls write into the list passed here.
	 */
	public void setElements(List<DynamicElement> aElements) {
		this.elements = aElements;
	}
}
