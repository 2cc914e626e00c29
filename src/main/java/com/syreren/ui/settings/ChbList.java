package com.syreren.ui.settings;

import android.preference.CheckBoxPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Mains and their child lists are kept in two parallel lists: addChbMain appends to both, so
 * position i in getChbMainItem and getChbChildren always refers to the same group.
 */
public class ChbList {

	private List<CheckBoxPreference> chbMains = new ArrayList<CheckBoxPreference>();
	private List<ChbChildren> chbChildren = new ArrayList<ChbList.ChbChildren>();
	

	public void addChbMain(CheckBoxPreference cb) {
		chbMains.add(cb);
		// to each main add a children list, keep them under the same index number
		ChbChildren children = new ChbChildren();
		chbChildren.add(children);
	}
	
	public CheckBoxPreference getChbMainItem(int position) {
		return chbMains.get(position);
	}
	
	/**
	 * Returns the child holder of a main, not the main checkbox itself.
	 */
	public ChbChildren getChbChildren(int position) {
		return chbChildren.get(position);
	}

	public class ChbChildren {
		
		private List<CheckBoxPreference> chbChildren = new ArrayList<CheckBoxPreference>();
		
		public void addChbChild(CheckBoxPreference cb) {
			chbChildren.add(cb);
		}

		public CheckBoxPreference getChbChild(int position) {
			return chbChildren.get(position);
		}
	}
}
