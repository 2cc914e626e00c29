/*
 * The user details come from storage or, when none are stored, from a LoadUserTask whose listener
 * fills the rows once the result arrives. update rebuilds two lists that are kept parallel, data
 * and kinds, and then writes one row per visitor through the base class's row helpers. onDestroy
 * cancels the load if it is still running, and the dialog callback closes the screen after the "no
 * data" message.
 */
package com.syreren.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.syreren.lang.UserDetails;
import com.syreren.model.Visitor;
import com.syreren.task.LoadUserTask;
import com.syreren.task.TaskListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's expected visitors from the user details: guests first, then contractors, each row
 * with the name and the date. The details are loaded from the server when none are stored.
 * Dialog id 5 is the "no data" message that closes the screen.
 */
public class VisitorsActivity extends DefaultListActivity<Visitor> {

	/**
	 * data and kinds always have the same length, because add appends one kind for each visitor,
	 * so kinds.get(i) labels data.get(i).
	 */
	private final List<Visitor> data = new ArrayList<Visitor>();
	private final List<String> kinds = new ArrayList<String>();
	/**
	 * Kept only so that onDestroy can cancel a load that is still running.
	 */
	private LoadUserTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
	}

	@Override
	protected void initContent() {
		super.initContent();
		setTitle("Visitors");
	}

	@Override
	protected void updateListView(ViewGroup listView) {
		UserDetails user = getTC2Application().getStorage().getUserDetails();
		if (user != null) {
			update(user);
		} else {
			task = new LoadUserTask(this, new TaskListener<UserDetails>() {
				@Override
				public void onComplete(UserDetails result) {
					// A null result leaves the list as it was and shows no message.
					if (result != null) {
						update(result);
					}
				}
			});
			task.execute();
		}
	}

	private void update(UserDetails user) {
		// Both lists are cleared first, so calling update again replaces the rows instead of
		// appending a second copy.
		data.clear();
		kinds.clear();
		// The order of the two calls puts guests before contractors; for two guests and one
		// contractor, kinds becomes Guest, Guest, Contractor.
		add(user.getVisitorGuests(), "Guest");
		add(user.getVisitorContractors(), "Contractor");
		// With both arrays empty, the message is shown and the loop below does nothing.
		if (getItemCount() == 0) {
			showMessageDialog("No data", "No visitors expected", 5);
		}
		for (int i = 0; i < getItemCount(); i++) {
			Visitor visitor = getItem(i);
			View row = getRowView(i);
			// The cast to Integer selects which setRightIcon overload receives the null.
			setRightIcon(row, (Integer) null);
			setRowTitle(row, visitor.getFirstName() + " " + visitor.getLastName());
			// The kind and the date are separated by two spaces, as in "Guest  " followed by the
			// date.
			setRowMessage(row, kinds.get(i) + "  " + visitor.getDate());
		}
	}

	private void add(Visitor[] visitors, String kind) {
		data.addAll(Arrays.asList(visitors));
		for (int i = 0; i < visitors.length; i++) {
			kinds.add(kind);
		}
	}

	@Override
	protected Visitor getItem(int position) {
		return data.get(position);
	}

	@Override
	protected int getItemCount() {
		return data.size();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a task still running is cancelled; true lets the cancel interrupt its background
		// thread.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
	}

	@Override
	public void onDialogFinished(DialogInterface dialog, int which) {
		// 5 is the id that update passes with the "No data" message.
		if (dialogId == 5) {
			finish();
		} else {
			super.onDialogFinished(dialog, which);
		}
	}
}
