/*
 * Lists all social groups. The first updateListView starts a LoadTask whose background load has
 * the web service refresh the local groups database, then reads the rows through getGroups.
 * onLoaded stores the list and calls updateContent, which comes back here and fills one row per
 * group. The static helpers take an optional group id, and SocialGroupHomeActivity calls them with
 * one to read a single group. Each row opens the group's home with the group id turned into a
 * string.
 */
package com.syreren.ui.groups;

import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.syreren.TC2Application;
import com.syreren.model.ResponseException;
import com.syreren.model.groups.SocialGroup;
import com.syreren.task.LoadTask;
import com.syreren.ui.DefaultListActivity;
import com.syreren.webservice.WebServiceStub;
import com.syreren.webservice.groupsdb.SocialGroupsDatabaseHelper;
import com.syreren.webservice.groupsdb.SocialGroupsTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The social groups, downloaded into SocialGroupsDB, with their picture and description. Tapping
 * one opens its home.
 */
public class SocialGroupsActivity extends DefaultListActivity<SocialGroup> {

	private static final String TAG = "SocialGroups";

	/**
	 * Null until the first load finishes; getItem and getItemCount are reached only after the null
	 * check in updateListView.
	 */
	private List<SocialGroup> groups;

	@Override
	protected void updateListView(ViewGroup listView) {
		setTitle("Groups");
		if (groups == null) {
			new LoadTask<List<SocialGroup>>(this) {
				@Override
				protected List<SocialGroup> load() throws ResponseException {
					// A null id reads every group, not one.
					return SocialGroupsActivity.loadGroups(null);
				}

				@Override
				protected void onLoaded(List<SocialGroup> result) {
					groups = result;
					updateContent();
				}
			}.execute();
			// The rows are built on the second pass, once onLoaded has set groups.
			return;
		}
		for (int i = 0; i < getItemCount(); i++) {
			final SocialGroup group = getItem(i);
			View row = getRowView(i);
			setLeftIcon(row, group.getThumbnailImageUrl(), true);
			setRowTitle(row, group.getName());
			setRowMessage(row, group.getDescription());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SocialGroupsActivity.this, SocialGroupHomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Sent as a string because SocialGroupHomeActivity reads it with
					// getStringExtra and hands it to getGroups.
					intent.putExtra(SocialGroupHomeActivity.EXTRA_SOCIAL_GROUP_ID,
							String.valueOf(group.getSocialGroupId()));
					startActivity(intent);
				}
			});
		}
		// Also shown when the database could not be read, since getGroups then returns an empty
		// list.
		if (getItemCount() == 0) {
			showMessageDialog("Groups", "No groups available");
		}
	}

	@Override
	protected SocialGroup getItem(int position) {
		return groups.get(position);
	}

	@Override
	protected int getItemCount() {
		return groups.size();
	}

	/**
	 * Downloads the groups, then reads them as getGroups does.
	 */
	static List<SocialGroup> loadGroups(String socialGroupId) throws ResponseException {
		// A ResponseException from the download reaches the LoadTask, and the database is read
		// only when the download returns normally.
		WebServiceStub.getInstance(TC2Application.getAppContext()).loadSocialGroupsDatabase();
		return getGroups(socialGroupId);
	}

	/**
	 * All groups, or only the one with socialGroupId when it is given. A group has news, events,
	 * photos or documents when it has at least one of them. Empty when the groups database is not
	 * available.
	 */
	public static List<SocialGroup> getGroups(String socialGroupId) {
		List<SocialGroup> groups = new ArrayList<SocialGroup>();
		Cursor c = null;
		SocialGroupsDatabaseHelper db = new SocialGroupsDatabaseHelper();
		try {
			// Null reads all groups; an id reads only the rows the helper matches to it.
			c = socialGroupId == null ? db.getSocialGroups() : db.getSocialGroup(socialGroupId);
			while (c.moveToNext()) {
				groups.add(new SocialGroup(c.getInt(c.getColumnIndexOrThrow(SocialGroupsTable.COLUMN_SOCIAL_GROUP_ID)),
						c.getString(c.getColumnIndexOrThrow(SocialGroupsTable.COLUMN_NAME)),
						c.getString(c.getColumnIndexOrThrow(SocialGroupsTable.COLUMN_DESCRIPTION)),
						c.getString(c.getColumnIndexOrThrow(SocialGroupsTable.COLUMN_THUMBNAIL_IMAGE_URL)),
						c.getString(c.getColumnIndexOrThrow(SocialGroupsTable.COLUMN_MEDIUM_IMAGE_URL)),
						c.getString(c.getColumnIndexOrThrow(SocialGroupsTable.COLUMN_DATE_OF_CREATION)),
						c.getInt(c.getColumnIndexOrThrow(SocialGroupsTable.COLUMN_AM_I_MEMBER)) == 1,
						c.getInt(c.getColumnIndexOrThrow(SocialGroupsDatabaseHelper.COLUMN_PHOTO_COUNT)) > 0,
						c.getInt(c.getColumnIndexOrThrow(SocialGroupsDatabaseHelper.COLUMN_NEWS_COUNT)) > 0,
						c.getInt(c.getColumnIndexOrThrow(SocialGroupsDatabaseHelper.COLUMN_EVENT_COUNT)) > 0,
						c.getInt(c.getColumnIndexOrThrow(SocialGroupsDatabaseHelper.COLUMN_FOLDER_COUNT)) > 0));
			}
		} catch (RuntimeException e) {
			// Any runtime failure is logged and the groups read so far are returned, possibly
			// none.
			Log.e(TAG, "Social groups not available", e);
		} finally {
			// The cursor and the helper's database are closed only when a query returned a cursor.
			if (c != null) {
				c.close();
				db.getOpenDB().close();
			}
		}
		return groups;
	}
}
