/*
 * Runs one hashtag search on a background thread and returns the parsed SearchResponse. It picks
 * the query from the previous page's metadata: none means the first page, next_results means the
 * following page, and no next_results means the end. Reaching the end makes no network call.
 * Failures are logged and give null.
 */
package com.obrarel.wrestlemania.twitter;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.obrarel.wrestlemania.twitter.models.SearchMetadata;
import com.obrarel.wrestlemania.twitter.models.SearchResponse;
import com.obrarel.wrestlemania.twitter.models.TwitterStatus;
import com.syreren.TC2Application;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Searches the feed service for posts with a hashtag, newest first, one page per run: the first
 * page, or the page after the one whose metadata is given. The result is null when the service
 * cannot be reached; after the last page it holds no posts.
 */
public class FeedDownloaderAsyncTask extends AsyncTask<Void, Void, SearchResponse>
{

	/** Default-preferences key of the feed service's base URL (ending with "/"). */
	public static final String PREF_FEED_URL = "feed_url";
	/**
	 * Used when the preference is not set.
	 */
	public static final String DEFAULT_FEED_URL = "http://127.0.0.1:8765/feed/";
	private static final String TAG = "FeedDownloader";
	/**
	 * Sent only on the first page; later pages reuse the server's own query string.
	 */
	private static final int PAGE_SIZE = 20;

	private final String hashtag;
	/**
	 * Null until set, which makes the task fetch the first page.
	 */
	private SearchMetadata previousSearchMetadata;

	public FeedDownloaderAsyncTask(String hashtag)
	{
		this.hashtag = hashtag;
	}

	public void setPreviousSearchMetadata(SearchMetadata previousSearchMetadata)
	{
		this.previousSearchMetadata = previousSearchMetadata;
	}

	/**
	 * Package-private so that ArktanLoader builds its URLs from the same base.
	 */
	static String getFeedUrl(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_FEED_URL, DEFAULT_FEED_URL);
	}

	@Override
	protected SearchResponse doInBackground(Void... params)
	{
		String query;
		if (previousSearchMetadata == null)
		{
			try
			{
				// For example, hashtag "#wm" gives "?q=%23wm&count=20".
				query = "?q=" + URLEncoder.encode(hashtag, "UTF-8") + "&count=" + PAGE_SIZE;
			} catch (IOException e)
			{
				return null;
			}
		} else if (previousSearchMetadata.getNextResults() != null)
		{
			// Appended unchanged after the path, so it must carry its own query separator.
			query = previousSearchMetadata.getNextResults();
		} else
		{
			// Keeping the same metadata means that running again from this response still ends
			// here.
			SearchResponse end = new SearchResponse();
			end.metadata = previousSearchMetadata;
			end.statuses = new ArrayList<TwitterStatus>();
			return end;
		}
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(
					getFeedUrl(TC2Application.getAppContext()) + "search/tweets.json" + query).openConnection();
			try
			{
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				{
					Log.e(TAG, "Search answered " + connection.getResponseCode());
					return null;
				}
				InputStream in = connection.getInputStream();
				Reader reader = new InputStreamReader(in, "UTF-8");
				try
				{
					// Gson may return null for an empty body, and that null is returned as is.
					SearchResponse response = new Gson().fromJson(reader, SearchResponse.class);
					if (response != null && response.statuses == null)
					{
						// Callers can iterate statuses without a null check.
						response.statuses = new ArrayList<TwitterStatus>();
					}
					return response;
				} finally
				{
					// Closing the reader also closes the connection's input stream.
					reader.close();
				}
			} finally
			{
				connection.disconnect();
			}
		} catch (IOException e)
		{
			Log.e(TAG, "Search failed", e);
			return null;
		} catch (RuntimeException e)
		{
			Log.e(TAG, "Unreadable search response", e);
			return null;
		}
	}
}
