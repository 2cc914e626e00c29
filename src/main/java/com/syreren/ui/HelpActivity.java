package com.syreren.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.syreren.lang.Help;
import com.syreren.task.LoadHelpTask;
import com.syreren.task.TaskListener;

/**
 * The application's help, loaded from the server: one row per help page, its title over its
 * text. Callers pass "requestHelp" = true.
 */
public class HelpActivity extends DefaultListActivity<Integer> {

	private Help help;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));
	}

	@Override
	protected void initContent() {
		super.initContent();
		setTitle("Help");
	}

	@Override
	protected void updateListView(final ViewGroup listView) {
		new LoadHelpTask(this, new TaskListener<Help>() {
			@Override
			public void onComplete(Help result) {
				// A failed load has already shown its error dialog.
				help = result;
				if (help == null) {
					return;
				}
				for (int i = 0; i < getItemCount(); i++) {
					View row = getRowView(i);
					setRightIcon(row, (Integer) null);
					setRowTitle(row, help.getPageTitle(i));
					String content = help.getPageContent(i);
					setRowMessage(row, content != null ? Html.fromHtml(content) : null);
				}
			}
		}).execute();
	}

	@Override
	protected Integer getItem(int position) {
		return position;
	}

	@Override
	protected int getItemCount() {
		return help != null ? help.getPageCount() : 0;
	}
}
