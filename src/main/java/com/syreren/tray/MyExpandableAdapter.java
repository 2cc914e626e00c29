/*
 * Backs the side menu's expandable list from a map where "Menu_Headers" lists the groups and each
 * group's children sit under the header's display text. When the show_languagesettings_in_left_nav
 * flag is set, a synthetic settings button is appended to the headers, and the last position is
 * drawn and clicked as settings. Group rows show the super search bar for a DynamicSuperSearch in
 * first position, or a button image that switches to its selected image while expanded. Leftmenu
 * routes group clicks to onGroupClick, which opens settings or a childless group's target; child
 * rows open theirs through GroupActivity, and both close any open side menus.
 */
package com.syreren.tray;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.TC2Application;
import com.syreren.model.dyncontent.DynamicButton;
import com.syreren.model.dyncontent.DynamicElement;
import com.syreren.model.dyncontent.DynamicSuperSearch;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.LobbyPageActivity;
import com.syreren.ui.adapter.DynamicPageConverter;
import com.syreren.ui.adapter.DynamicTableConverter;
import com.syreren.ui.supersearch.SuperSearchActivity;
import com.syreren.ui.utils.ImageManager;
import com.syreren.ui.utils.analytics.Params;
import com.syreren.utils.ScalingUtils;
import com.dorvofen.analytics.PwAnalyticsModule;
import com.obrarel.wrestlemania.splash.WMLanguageSelectorActivity;

import java.util.HashMap;
import java.util.List;

public class MyExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * May be null, in which case menuHeaders stays null and the list has no groups.
	 */
	private HashMap<String, List<DynamicElement>> menus = null;
	private LayoutInflater inflater;
	private List<DynamicElement> menuHeaders;
	private Activity activity;
	private static final int ITEM_TYPE_SETTINGS = 1;
	/**
	 * Fraction of the display height used for each row image, e.g. 0.1 on a 1920 px display gives
	 * 192 px rows.
	 */
	private final double listItemHeight = ScalingUtils.getMenuItemHeightScale();
	private int mDevHeight;

	protected MyExpandableAdapter(Activity act,
			HashMap<String, List<DynamicElement>> menuItems) {
		activity = act;
		menus = menuItems;
		mDevHeight = act.getWindowManager().getDefaultDisplay().getHeight();
		if (menuItems != null && menuItems.containsKey("Menu_Headers")) {
			menuHeaders = menuItems.get("Menu_Headers");

			if (act.getResources().getBoolean(R.bool.show_languagesettings_in_left_nav)) {
				DynamicButton languageSettingsElement = new DynamicButton();
				String s = "settings";
				languageSettingsElement.setUuid(s);
				languageSettingsElement.setDisplayText(s);
				languageSettingsElement.setClickOrigin("Tray Menu");
				// The button is added in place to the map's header list, and contains skips it
				// when an equal element is already there; it must stay last, as the settings view
				// type and click handling use the last position.
				if (!menuHeaders.contains(languageSettingsElement))
					menuHeaders.add(languageSettingsElement);
			}

		}
	}

	/**
	 * Must be called before children are drawn, since getChildView inflates with this inflater.
	 */
	public void setInflater(LayoutInflater inflater, Activity act) {
		this.inflater = inflater;
	}

	@Override
	public int getGroupTypeCount() {

		// an extra view type is used for the settings item

		boolean mShowLangPrefInMenu = activity.getResources().getBoolean(R.bool.show_languagesettings_in_left_nav);
		// Type 0 is an ordinary group and ITEM_TYPE_SETTINGS the settings row; without the flag
		// the default single type is used.
		return mShowLangPrefInMenu ? 2 : super.getGroupTypeCount();

	}

	@Override
	public int getGroupType(int groupPosition) {
		boolean mShowLangPrefInMenu = activity.getResources().getBoolean(R.bool.show_languagesettings_in_left_nav);

		return mShowLangPrefInMenu && (groupPosition == getGroupCount() - 1) ? ITEM_TYPE_SETTINGS
				: super.getGroupType(groupPosition);

	}

	@Override
	public DynamicElement getChild(int groupPosition, int childPosition) {

		// A missing header, or a display text not in the map, yields null.
		DynamicElement headerItem = menuHeaders.get(groupPosition);

		return headerItem != null && menus.containsKey(((DynamicButton)headerItem).getDisplayText()) ? menus.get((((DynamicButton)headerItem).getDisplayText()))
				.get(childPosition) : null;

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final DynamicElement item = getChild(groupPosition, childPosition);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.child_item, null);
		}

		TextView tv = (TextView) convertView.findViewById(R.id.list_name);
		tv.setTypeface(Typeface.createFromAsset(TC2Application.getAppContext().getAssets(),
				TC2Application.getAppContext().getResources().getString(R.string.helvetica_neue_font)));

		if (item != null && item instanceof DynamicButton) {
			tv.setText(((DynamicButton) item).getDisplayText());
			final ImageView child_img = (ImageView) convertView.findViewById(R.id.img_child);

			// Row height is the scale factor times the display height, truncated to int.
			child_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (listItemHeight * mDevHeight)));

			ImageManager.getInstance().setImageForView(child_img, ((DynamicButton)item).getImageUrl());

		}

		// The click listener reads the item from this tag, so it matches the row as currently
		// bound.
		convertView.setTag(item);

		convertView.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Sends the button, its display text as "group" and the "Tray Sub-Menu" origin to
				// GroupActivity, after closing open side menus.
				if (v.getTag() instanceof DynamicButton) {
					Intent intent = new Intent(
							TC2Application.getCurrentShowingActivity(),
							GroupActivity.class);

					Bundle bundle = new Bundle();
					bundle.putParcelable("item", (DynamicButton) v.getTag());
					bundle.putString("group",
							((DynamicButton) v.getTag()).getDisplayText());
					bundle.putString("origin", "Tray Sub-Menu");

					intent.putExtras(bundle);

					if (TC2Application.leftMenus != null) {
						Leftmenu.closeMenu();
					}
					if (TC2Application.rightMenus != null) {
						Rightmenu.closeMenu();
					}

					activity.startActivity(intent);

				}
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		DynamicElement headerItem = menuHeaders.get(groupPosition);
		// Zero unless the header is a DynamicButton whose display text is a map key; onGroupClick
		// uses this to choose between expanding and opening.
		return headerItem != null && headerItem instanceof DynamicButton && menus.containsKey(((DynamicButton)headerItem).getDisplayText()) ? menus
				.get(((DynamicButton)headerItem).getDisplayText()).size() : 0;
				

	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return menuHeaders != null && menuHeaders.size() > 0 ? menuHeaders.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View V = convertView;

		int itemType = getGroupType(groupPosition);

		// Any type other than 0 gets a newly inflated settings row that is never recycled.
		if (itemType == 0) {

			ViewHolder holder;

			if (V == null) {
				int count = getGroupCount();
				// With no headers no view is built and null is returned.
				if (count == 0) {
					// no menu headers
					// return this one
					return V;
				} else {
					// Create a new view
					V = View.inflate(TC2Application.getAppContext(),
							R.layout.list_group_item, null);

					holder = new ViewHolder();
					holder.search_bar = (LinearLayout) V
							.findViewById(R.id.tray_super_search);

					holder.grp_img = (ImageView) V.findViewById(R.id.list_img);
				}
			} else {
				// Else recycle the old view (for performance)
				holder = (ViewHolder) V.getTag();
			}

			holder.menuItem = menuHeaders.get(groupPosition);

			// The search bar shows only for a DynamicSuperSearch in position 0.
			if (holder.menuItem != null
					&& holder.menuItem instanceof DynamicSuperSearch
					&& groupPosition == 0) {
				holder.search_bar.setVisibility(View.VISIBLE);
				if (holder.grp_img != null)
					holder.grp_img.setVisibility(View.GONE);
			}
			if (holder.menuItem != null
					&& holder.menuItem instanceof DynamicButton) {

				DynamicButton button = (DynamicButton) holder.menuItem;
				holder.grp_img.setContentDescription(button.getDisplayText());

				holder.grp_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (listItemHeight * mDevHeight)));

				// Expanded groups show the selected image, collapsed ones the normal image.
				if (!isExpanded) {
					TC2Application.imageLoader.push(
							button.getImageUrl(),
							holder.grp_img);
				} else {
					TC2Application.imageLoader.push(
							button.getSelectedImageUrl(),
							holder.grp_img);
				}

				if (holder.search_bar != null) {
					holder.search_bar.setVisibility(View.GONE);
				}

				holder.grp_img.setVisibility(View.VISIBLE);

			}

			V.setTag(holder);

			holder.search_bar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, GroupActivity.class);

					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					if (TC2Application.leftMenus != null) {
						Leftmenu.closeMenu();
					}
					if (TC2Application.rightMenus != null) {
						Rightmenu.closeMenu();
					}

					String searchString = "";
					// A registered action under key 999 receives the empty search; otherwise
					// SuperSearchActivity is started with it, brought to front if already running.
					if (DynamicTableConverter.buttonActionTable
							.containsKey(999)) {

						DynamicTableConverter.buttonActionTable.get(999)
								.onSuperSearchClick(searchString);
					} else {

						Intent i = new Intent(LobbyPageActivity.mActivity2,
								SuperSearchActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						i.putExtra("SEARCH_STRING", searchString);
						activity.startActivity(i);
					}

				}
			});

		} else
			V = View.inflate(TC2Application.getAppContext(),
					R.layout.list_group_settings_item, null);

		return V;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; their clicks come from the listener set in getChildView.
		return false;
	}

	/**
	 * Returns whether the click was consumed. The settings row opens WMLanguageSelectorActivity
	 * only when a last property uuid is stored, first marking the application as in a property,
	 * and returns false.
	 */
	public boolean onGroupClick(View v, int groupPosition) {

		boolean mShowLangPrefInMenu = activity.getResources().getBoolean(R.bool.show_languagesettings_in_left_nav);
		if (mShowLangPrefInMenu && (groupPosition == getGroupCount() - 1)) {
			String propUuid = TC2Application.getStorage()
					.getLastPropertyUuid();
			if (propUuid != null) {
				((TC2Application) activity.getApplication()).setInProperty(true);

				Intent intent = new Intent(activity,
						WMLanguageSelectorActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				intent.putExtra("isSettings", true);
				activity.startActivity(intent);

			}
		} else {
			boolean ret = true;

			// A group with children, e.g. three, returns false so the list expands it; a childless
			// group is opened here and returns true, so no expansion is tried.
			if (getChildrenCount(groupPosition) > 0) {
				ret = false;
			}
			if (ret) {
				ViewHolder vh = (ViewHolder) v.getTag();

				DynamicElement item = vh.menuItem;
				if (item != null && item instanceof DynamicButton) {

					DynamicButton button = (DynamicButton) item;

					// Set before logging, so the analytics event carries this origin with the
					// display text.
					button.setClickOrigin((String)Params.fetchResourcesParam(R.string.event_tray_menu_item));

					PwAnalyticsModule.addEventWithParameters(TC2Application.getAppContext(),
							(String) Params.fetchResourcesParam(R.string.event_tray_menu_item_viewed),
							Params.buildParameter(((DynamicButton) item).getClickOrigin(),
									((DynamicButton) item).getDisplayText()));


					DynamicPageConverter.startButtonActivityStatic(
							DynamicPageActivity.mActivity,
							button);
					if (TC2Application.leftMenus != null) {
						Leftmenu.closeMenu();
					}
					if (TC2Application.rightMenus != null) {
						Rightmenu.closeMenu();
					}

				}
			}

			return ret;
		}
		return false;

	}

	/**
	 * Caches a group row's views and its bound element; stored as the row tag for onGroupClick.
	 */
	static class ViewHolder {
		public ImageView grp_img = null;
		public DynamicElement menuItem = null;
		public LinearLayout search_bar = null;
	}


}
