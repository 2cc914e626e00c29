/*
 * Gathers one property's name and identifier with its categories, directory items, dynamic pages
 * and feedback. The constructor fills each list and the feedback with empty instances, so the add
 * methods work at once. The set methods replace a whole list or object instead of merging. The
 * page lookups scan the page list in order and return null when nothing matches.
 */
package com.syreren.delivery.model;

import com.syreren.model.Feedback;
import com.syreren.model.directory.DirectoryItem;
import com.syreren.model.dyncontent.DynamicPage;

import java.util.ArrayList;
import java.util.List;

public class PropertyDetails {

	private String propertyName;
	private String propertyUuid;

	private List<Category> categories;
	private List<DirectoryItem> directoryItems;
	private List<DynamicPage> pages;
	private Feedback feedback;

	
	public PropertyDetails() {
		this.categories = new ArrayList<Category>();
		this.directoryItems = new ArrayList<DirectoryItem>();
		this.pages = new ArrayList<DynamicPage>();
		this.feedback=new Feedback();
		
	}
	
	
	public List<Category> getCategories() {
		return this.categories;
	}
   

	public void addCategory(Category category){
		this.categories.add(category);
	}
	
	/**
	 * Appends every given category to the existing list. Use setCategories to replace the list
	 * instead.
	 */
	public void addCategories(List<Category> categories) {
		this.categories.addAll(categories);
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	public List<DirectoryItem> getDirectoryItems() {
		return this.directoryItems;
	}
    
	/**
	 * Builds a new list that holds only the items whose isEntranced() is true, in their stored
	 * order. The stored list is left unchanged.
	 */
	public List<DirectoryItem> getEntrancedDirectoryItems() {
		List<DirectoryItem> items = new ArrayList<DirectoryItem>();
		for (DirectoryItem item: this.directoryItems) {
			if(item.isEntranced()){
				items.add(item);
			}
		}
		
		return items;
	}
	
	public void addDirectoryItem(DirectoryItem directoryItem){
		this.directoryItems.add(directoryItem);
	}

	public void addDirectoryItems(List<DirectoryItem> directoryItems) {
		this.directoryItems.addAll(directoryItems);
	}

	public void setDirectoryItems(List<DirectoryItem> directoryItems) {
		this.directoryItems = directoryItems;
	}

	public void setVersion(int version) {
		this.version=version;
	}

	/**
	 * Declared after its accessors and 0 until setVersion is called.
	 */
	private int version;

	public int getVersion() {
		return version;
	}

	public void addDynamicPage(DynamicPage page) {
		this.pages.add(page);
	}
	
	public void setDynamicPages(List<DynamicPage> pages) {
		this.pages = pages;
	}
	
	public List<DynamicPage> getDynamicPages() {
		return this.pages;
	}

	/**
	 * Returns the first page whose title is exactly "Home", compared case-sensitively, or null if
	 * there is none. A page with a null title throws NullPointerException.
	 */
	public DynamicPage getLobbyPage() {
		for ( DynamicPage page : this.pages ) {
			if ( page.getPageTitle( ).equals( "Home" ) ) {
				return page;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the first page whose identifier equals pageUuid, or null. A null pageUuid matches no
	 * page, but a page whose own identifier is null throws NullPointerException.
	 */
	public DynamicPage getDynamicPage(String pageUuid) {
		for(DynamicPage page : this.pages){
			if(page.getPuuid().equals(pageUuid)){
				return page;
			}
		}
		return null;
	}

	public String getPropertyName() {
		return propertyName;
	}


	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}


	public String getPropertyUuid() {
		return propertyUuid;
	}


	public void setPropertyUuid(String propertyUuid) {
		this.propertyUuid = propertyUuid;
	}

	
	public void setFeedback(Feedback feedback) {
		this.feedback = feedback;
	}

	public Feedback getFeedback() {
		return this.feedback;
	}
}
