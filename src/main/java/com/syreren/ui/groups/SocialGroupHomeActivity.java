/*
 * Shows one social group, picked by the id in the intent. The first updateListView starts a
 * LoadTask that refreshes the groups database and reads the matching group. onLoaded stores the
 * list and calls updateContent, which comes back here with groups set. The first row then shows
 * the group's picture, name and description. News and Events rows are appended when the group has
 * any, each opening NewsListActivity for that group's id.
 */
package com.syreren.ui.groups;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.syreren.model.ResponseException;
import com.syreren.model.groups.SocialGroup;
import com.syreren.task.LoadTask;
import com.syreren.ui.DefaultListActivity;
import com.syreren.ui.NewsListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home of one social group ("socialGroupId"): its description, and its news and events when it
 * has any, each opening the list in NewsListActivity.
 */
public class SocialGroupHomeActivity extends DefaultListActivity<String> {

	public static final String EXTRA_SOCIAL_GROUP_ID = "socialGroupId";

	/**
	 * Titles of the rows shown; getItemCount is its size, which addListRow uses as the next free
	 * row position.
	 */
	private List<String> rows = new ArrayList<String>();
	/**
	 * Null until loaded, which triggers the download; empty when no group has the given id.
	 */
	private List<SocialGroup> groups;

	@Override
	protected void updateListView(ViewGroup listView) {
		if (groups == null) {
			new LoadTask<List<SocialGroup>>(this) {
				@Override
				protected List<SocialGroup> load() throws ResponseException {
					return SocialGroupsActivity.loadGroups(getIntent().getStringExtra(EXTRA_SOCIAL_GROUP_ID));
				}

				@Override
				protected void onLoaded(List<SocialGroup> result) {
					groups = result;
					updateContent();
				}
			}.execute();
			return;
		}
		if (groups.isEmpty()) {
			showMessageDialog("Groups", "This group is not available");
			return;
		}
		// Only the first group the query returned is shown.
		SocialGroup group = groups.get(0);
		setTitle(group.getName());
		View about = getRowView(0);
		setRightIcon(about, (Integer) null);
		setLeftIcon(about, group.getMediumImageUrl(), true);
		setRowTitle(about, group.getName());
		setRowMessage(about, group.getDescription());
		// Added before the other rows so that the about row counts as position 0.
		rows.add(group.getName());
		if (group.isNews()) {
			addListRow("News", NewsListActivity.NEWS_TYPE_SOCIAL_GROUP_NEWS, group.getSocialGroupId());
		}
		if (group.isEvents()) {
			addListRow("Events", NewsListActivity.NEWS_TYPE_SOCIAL_GROUP_EVENTS, group.getSocialGroupId());
		}
	}

	private void addListRow(String title, final String newsType, final int socialGroupId) {
		// The next free position: with only the about row, News goes to row 1, and Events to row
		// 2, or to row 1 when there is no News.
		View row = getRowView(getItemCount());
		setRowTitle(row, title);
		setRowMessage(row, null);
		rows.add(title);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SocialGroupHomeActivity.this, NewsListActivity.class);
				// Clears the screens above NewsListActivity when it is already in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(NewsListActivity.EXTRA_NEWS_TYPE, newsType);
				intent.putExtra(NewsListActivity.EXTRA_SOCIAL_GROUP_ID, socialGroupId);
				startActivity(intent);
			}
		});
	}

	@Override
	protected String getItem(int position) {
		return rows.get(position);
	}

	@Override
	protected int getItemCount() {
		return rows.size();
	}
}
