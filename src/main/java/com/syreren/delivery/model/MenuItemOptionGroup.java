package com.syreren.delivery.model;

/**
 * One row of "providermenuitemoptiongroups": an option group of a menu item, with how many of its
 * choices may be picked. It is a key of MenuItemMap, so two groups are equal when they have the
 * same menu item and group ids.
 */
public class MenuItemOptionGroup {

	private String menuItemId;
	private String optionGroupId;
	private String internalId;
	private String name;
	private int minSelection;
	private int maxSelection;
	private int displayOrder;

	public void setMenuItemId(String menuItemId) {
		this.menuItemId = menuItemId;
	}

	public String getOptionGroupId() {
		return optionGroupId;
	}

	public void setOptionGroupId(String optionGroupId) {
		this.optionGroupId = optionGroupId;
	}

	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMinSelection(int minSelection) {
		this.minSelection = minSelection;
	}

	public void setMaxSelection(int maxSelection) {
		this.maxSelection = maxSelection;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MenuItemOptionGroup)) {
			return false;
		}
		MenuItemOptionGroup other = (MenuItemOptionGroup) o;
		return equal(menuItemId, other.menuItemId) && equal(optionGroupId, other.optionGroupId);
	}

	@Override
	public int hashCode() {
		return (menuItemId == null ? 0 : menuItemId.hashCode()) * 31
				+ (optionGroupId == null ? 0 : optionGroupId.hashCode());
	}

	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
