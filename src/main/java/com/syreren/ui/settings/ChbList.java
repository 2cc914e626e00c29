package com.syreren.ui.settings;

import android.preference.CheckBoxPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Mains and their child lists are kept in two parallel lists: addChbMain appends to both, so
 * position i in getChbMainItem and getChbMain always refers to the same group.
 */
public class ChbList {

	private List<CheckBoxPreference> chbMains = new ArrayList<CheckBoxPreference>();
	private List<ChbChildren> chbChildren = new ArrayList<ChbList.ChbChildren>();
	

	public void addChbMain(CheckBoxPreference cb) {
		chbMains.add(cb);
		// to each main add a children list, keep them under the same index number
		ChbChildren chbMain = new ChbChildren();
		chbChildren.add(chbMain);
	}
	
	public CheckBoxPreference getChbMainItem(int position) {
		return chbMains.get(position);
	}
	
	/**
	 * Returns the child holder of a main, not the main checkbox itself.
	 */
	public ChbChildren getChbMain(int position) {
		return chbChildren.get(position);
	}

	public class ChbChildren {
		
		private List<CheckBoxPreference> chbChildren = new ArrayList<CheckBoxPreference>();
		
		public void addChbChildren(CheckBoxPreference cb) {
			chbChildren.add(cb);
		}

		public CheckBoxPreference getChbChildren(int position) {
			return chbChildren.get(position);
		}
	}
}
