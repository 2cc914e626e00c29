package com.syreren.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.syreren.R;
import com.syreren.model.Favorite;
import com.syreren.model.ResponseException;
import com.syreren.ui.adapter.FavoritesAdapter;
import com.syreren.webservice.WebServiceStub;

import java.util.List;

/**
 * The user's favourite vendors, loaded from the server. A tap opens the vendor; the header's
 * right button switches to edit mode, where a tap removes the favourite. Dialog id 5 is the
 * "no data" message that closes the screen.
 */
public class FavoritesActivity extends DefaultGeneralActivity {

	private FavoritesAdapter adapter;
	private boolean editMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentResource(R.layout.vendor_list);
		setDefaultHeader("Favorites", true, false);
		getContent().setBackgroundDrawable(DrawableSelector.getStaticBackground(this));

		final Button editButton = (Button) findViewById(HEADER_RIGHT_BUTTON);
		editButton.setText("Edit");
		editButton.setVisibility(View.VISIBLE);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editMode = !editMode;
				editButton.setText(editMode ? "Done" : "Edit");
				if (adapter != null) {
					adapter.setEditMode(editMode);
				}
			}
		});
		new FavoritesTask(null).execute();
	}

	/**
	 * Removes the favourite on the server, then shows the list as it is left.
	 */
	public void removeFavorite(Favorite favorite) {
		new FavoritesTask(favorite).execute();
	}

	@Override
	public void onDialogFinished(DialogInterface dialog, int which) {
		if (dialogId == 5) {
			finish();
		} else {
			super.onDialogFinished(dialog, which);
		}
	}

	/**
	 * Removes the given favourite, if any, then loads the list.
	 */
	private class FavoritesTask extends AsyncTask<Void, Void, List<Favorite>> {

		private final Favorite toRemove;
		private ResponseException error;

		FavoritesTask(Favorite toRemove) {
			this.toRemove = toRemove;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(getResources().getString(R.string.please_wait));
		}

		@Override
		protected List<Favorite> doInBackground(Void... params) {
			try {
				WebServiceStub service = WebServiceStub.getInstance(getApplicationContext());
				if (toRemove != null) {
					service.removeFavorite(toRemove);
				}
				return service.getFavorites();
			} catch (ResponseException e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<Favorite> favorites) {
			dismissProgressDialog();
			if (error != null) {
				showMessageDialog(getResources().getString(R.string.error), error.getSmpkStatusMessage());
			} else if (favorites == null || favorites.isEmpty()) {
				showMessageDialog("No data", "No favorites saved", 5);
			} else {
				adapter = new FavoritesAdapter(FavoritesActivity.this, favorites);
				adapter.setEditMode(editMode);
				((ListView) getContent()).setAdapter(adapter);
			}
		}
	}
}
