/*
 * Lists posts for a fixed hashtag in a list fragment and keeps a loading row at the bottom of the
 * list. getTwitterStatuses runs a FeedDownloaderAsyncTask with the last search metadata, and its
 * onPostExecute passes the response to addTwitterStatusesToAdapter. That method de-duplicates
 * posts by id and saves the new metadata for the next request. Reaching the end of the list while
 * scrolling requests the next batch, and `isGettingTwitterStatuses` allows only one request at a
 * time.
 */
package com.obrarel.wrestlemania.twitter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obrarel.wrestlemania.R;
import com.obrarel.wrestlemania.twitter.models.SearchMetadata;
import com.obrarel.wrestlemania.twitter.models.SearchResponse;
import com.obrarel.wrestlemania.twitter.models.TwitterStatus;

import java.util.ArrayList;
import java.util.List;

public class TwitterFeedListFragment extends ListFragment implements AbsListView.OnScrollListener
{
	private static final String HASH_TAG = "#wrestlemania";

	private TwitterFeedAdapter adapter;

	private boolean isScrolling;
	private boolean isGettingTwitterStatuses;

	private SearchMetadata previousSearchMetadata;
	/**
	 * Ids already in the adapter; contains() scans it linearly, and it is cleared together with
	 * the adapter on a fresh load.
	 */
	private List<String> ids;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The adapter and the id list are made only once per fragment instance, so a recreated
		// view keeps the posts already loaded.
		if (adapter == null)
		{
			adapter = new TwitterFeedAdapter(getActivity());
			ids = new ArrayList<>();
		}

		setListAdapter(adapter);

		// The list is cleared only when no page has loaded yet; later view creations append
		// instead.
		getTwitterStatuses(previousSearchMetadata == null);

		getListView().setOnScrollListener(this);
	}

	private void getTwitterStatuses(final boolean clearCurrent)
	{
		if (!isGettingTwitterStatuses)
		{
			FeedDownloaderAsyncTask task = new FeedDownloaderAsyncTask(HASH_TAG)
			{
				@Override
				protected void onPostExecute(SearchResponse searchResponse)
				{
					// onPostExecute runs on the main thread, so the flag and adapter updates below
					// need no locking.
					super.onPostExecute(searchResponse);

					addTwitterStatusesToAdapter(searchResponse, clearCurrent);

					isGettingTwitterStatuses = false;
					adapter.setProgressBarVisibility(false);
				}
			};

			if (previousSearchMetadata != null)
			{
				// With no saved metadata, the task runs with its own starting settings.
				task.setPreviousSearchMetadata(previousSearchMetadata);
			}

			adapter.setProgressBarVisibility(true);
			task.execute();

			isGettingTwitterStatuses = true;
		}
	}

	private void addTwitterStatusesToAdapter(SearchResponse searchResponse, boolean clearCurrent)
	{
		// On a null response, `previousSearchMetadata` is left unchanged, so the next scroll
		// retries the same page; the toast is skipped when the fragment is detached.
		if (searchResponse == null)
		{
			Log.e("TwitterFeedListFragment", "No response from twitter");
			if (getActivity() != null)
			{
				Toast.makeText(getActivity(), "Failed to load tweets", Toast.LENGTH_LONG).show();
			}
		} else
		{
			if (clearCurrent)
			{
				adapter.clear();
				ids.clear();
			}

			for (TwitterStatus status : searchResponse.statuses)
			{
				String id = status.getId();
				if (!ids.contains(id))
				{
					ids.add(id);
					adapter.add(status);
				}
			}

			Log.e("TwitterFeedListFragment", "Unique ids: " + ids.size());

			// Stored for the next task; each response's metadata replaces the one before it.
			previousSearchMetadata = searchResponse.metadata;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		isScrolling = scrollState != SCROLL_STATE_IDLE;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Same end-of-list test as first + visible == total, gated on a non-idle scroll so layout
		// passes don't start a fetch.
		if (isScrolling && firstVisibleItem + visibleItemCount == totalItemCount)
		{
			getTwitterStatuses(false);
		}
	}

	/**
	 * Adds one extra row after the posts that always returns the same ProgressBar; hiding that row
	 * uses GONE but the row is still counted.
	 */
	private class TwitterFeedAdapter extends ArrayAdapter<TwitterStatus>
	{
		private static final int TYPE_STATUS = 0;
		private static final int TYPE_PROGRESS = 1;

		private ProgressBar progressBar;

		public TwitterFeedAdapter(Context context)
		{
			super(context, R.layout.item_twitter_status);

			progressBar = new ProgressBar(context);
		}

		@Override
		public int getCount()
		{
			// Progress bar view will always be in the
			// last position of the list so need
			// to add one to account for this
			return super.getCount() + 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// With 20 posts, getCount is 21 and position 20 is the progress row. The separate view
			// type keeps the ProgressBar from being recycled as a convertView for a post row.
			return (position == getCount() - 1) ? TYPE_PROGRESS : TYPE_STATUS;
		}

		public void setProgressBarVisibility(boolean isVisible)
		{
			progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
			// notifyDataSetChanged makes the list redraw the progress row with its new visibility.
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// If we are at the last row of the list,
			// we want to return the progress bar view
			if (position == getCount() - 1)
			{
				return progressBar;
			} else
			{
				ViewHolder holder;

				if (convertView == null)
				{
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_twitter_status, parent, false);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else
				{
					holder = (ViewHolder) convertView.getTag();
				}

				TwitterStatus status = getItem(position);

				holder.text.setText(status.getText());
				holder.date.setText(status.getCreatedAt());
				holder.name.setText(status.getUser().getName());
				return convertView;
			}
		}

		/**
		 * Only text, date and name are filled from the status in getView.
		 */
		private class ViewHolder
		{
			private ImageView profilePicture;
			private ImageView media;
			private TextView text;
			private TextView date;
			private TextView name;

			private ViewHolder(View view)
			{
				profilePicture = (ImageView) view.findViewById(R.id.profile_image);
				media = (ImageView) view.findViewById(R.id.media_image);
				text = (TextView) view.findViewById(R.id.text);
				date = (TextView) view.findViewById(R.id.date);
				name = (TextView) view.findViewById(R.id.name);
			}
		}
	}
}
