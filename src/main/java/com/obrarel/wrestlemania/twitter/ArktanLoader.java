/*
 * Fetches one JSON page of feed entries on a background AsyncTask and hands it to the Loader
 * framework through deliverResult. The request URL is built from the preference-held feed base
 * plus the optional cursor. Any HTTP, I/O or JSON failure is delivered as null.
 */
package com.obrarel.wrestlemania.twitter;

import android.content.Context;
import android.content.Loader;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Loads one page of the social feed's entries from the feed service: the newest page, or the
 * page after the cursor "since" (the "nextPageAfter" of the page before). Delivers the page as
 * JSON ({"entries": [...], "nextPageAfter": "..."}), or null when it cannot be loaded.
 */
public class ArktanLoader extends Loader<JSONObject>
{

	private static final String TAG = "ArktanLoader";
	/**
	 * A null or empty cursor asks for the newest page.
	 */
	private final String since;
	private AsyncTask<Void, Void, JSONObject> task;

	public ArktanLoader(Context context, String since)
	{
		super(context);
		this.since = since;
	}

	@Override
	protected void onForceLoad()
	{
		// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so a stale earlier load
		// never delivers over the newest one.
		if (task != null)
		{
			task.cancel(false);
		}
		task = new AsyncTask<Void, Void, JSONObject>()
		{
			@Override
			protected JSONObject doInBackground(Void... params)
			{
				return load();
			}

			@Override
			protected void onPostExecute(JSONObject result)
			{
				// This runs on the main thread, and a null result is delivered just like a page.
				deliverResult(result);
			}
		};
		task.execute();
	}

	JSONObject load()
	{
		try
		{
			// The base comes from FeedDownloaderAsyncTask's preference and ends with "/", so the
			// path is appended directly.
			String url = FeedDownloaderAsyncTask.getFeedUrl(getContext()) + "arktan/entries.json";
			if (since != null && since.length() > 0)
			{
				// The cursor is form-encoded, so for example "a b&c" is sent as "a+b%26c".
				url += "?after=" + URLEncoder.encode(since, "UTF-8");
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try
			{
				// Any status other than 200, including redirects, gives null.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				{
					Log.e(TAG, "Feed answered " + connection.getResponseCode());
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// This reads until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) > 0;)
				{
					body.write(buffer, 0, n);
				}
				in.close();
				return new JSONObject(body.toString("UTF-8"));
			} finally
			{
				// The connection is disconnected on every path, including the early non-200
				// return.
				connection.disconnect();
			}
		} catch (IOException e)
		{
			Log.e(TAG, "Feed not loaded", e);
		} catch (JSONException e)
		{
			Log.e(TAG, "Unreadable feed", e);
		}
		return null;
	}
}
