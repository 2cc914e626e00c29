/*
 * Shows a paged feed of social-post entries loaded as JSON, with a share action that passes on the
 * hashtag the activity was started with. onCreate wires a list to an inner adapter and starts
 * loader 0. The loader is built from the activity's `nextSince` cursor, and onLoadFinished hands
 * the result's "entries" to the adapter and stores "nextPageAfter" as the next cursor. Scrolling
 * to the bottom of the list restarts the loader through getFeeds, and `isLoading` keeps a second
 * request from starting while one is in flight.
 */
package com.obrarel.wrestlemania.twitter;

import android.support.v7.app.ActionBar;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.ui.utils.FontUtility;
import com.squareup.picasso.Picasso;
import com.obrarel.wrestlemania.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class TwitterFeedActivity extends DefaultGeneralActivity implements LoaderManager.LoaderCallbacks<JSONObject>,
        AbsListView.OnScrollListener
{
    /**
     * Paging cursor taken from the last result's "nextPageAfter" and read by onCreateLoader, so
     * each restart requests the page after the one already shown; null before the first load.
     */
    private String nextSince;
    private ListView mListView;
    private String mHashtag;
    private TwitterFeedAdapter adapter;
    /**
     * Set by getFeeds and cleared in onLoadFinished.
     */
    private boolean isLoading;
    /**
     * True while the list is in a non-idle scroll state, as set by onScrollStateChanged.
     */
    private boolean isScrolling;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentResource(R.layout.twitter_list);

        // Set up title
        ActionBar ab = getSupportActionBar();
        // Title styling is applied only when both the action bar and its custom view exist;
        // otherwise the default title stays.
        if (ab != null)
        {
            LinearLayout customView = ((LinearLayout) ab.getCustomView());
            if (customView != null)
            {
                TextView tv = ((TextView) customView.findViewById(R.id.tvMainTitle));
                tv.setText("SOCIAL");
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(19);
                tv.setTypeface(FontUtility.getTypeface(this, "AntennaCond-Medium.otf"));
            }
        }

        // The hashtag is only forwarded to ShareActivity in share(), and stays null if the extra
        // is absent.
        if (getIntent().hasExtra("hashtag"))
        {
            mHashtag = getIntent().getStringExtra("hashtag");
        }


        mListView = (ListView) getRootView().findViewById(R.id.lv_twitter);

        mListView.setBackgroundColor(Color.TRANSPARENT);

        mListView.setOnScrollListener(this);

        adapter = new TwitterFeedAdapter();
        mListView.setAdapter(adapter);
        isLoading = false;
        // forceLoad makes the loader fetch at once; loader id 0 is the same id that getFeeds
        // restarts.
        getLoaderManager().initLoader(0, null, this).forceLoad();


    }

    @Override
    public Loader<JSONObject> onCreateLoader(int id, Bundle args)
    {
        // Called on init and on each restart, so the loader always carries the cursor current at
        // that moment.
        return new ArktanLoader(this.getApplicationContext(), nextSince);
    }

    private void getFeeds()
    {
        if (!isLoading)
        {
            isLoading = true;
            // restartLoader discards the old loader and makes onCreateLoader build a new one with
            // the updated `nextSince`.
            getLoaderManager().restartLoader(0, null, this).forceLoad();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.clear();
        // The item is added without an id, so onOptionsItemSelected recognises it by its title
        // "share".
        MenuItem share = menu.add("share");
        share.setIcon(R.drawable.wm_ios_social_btn_navshare);
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = false;
        if (item.getTitle().equals("share"))
        {
            share();
            handled = true;
        } else
        {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void share()
    {
        Intent i = new Intent(this, ShareActivity.class);
        i.putExtra("hashtag", mHashtag);

        startActivity(i);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }


    @Override
    public void onLoadFinished(Loader<JSONObject> jsonObjectLoader, JSONObject data)
    {
        isLoading = false;

        if (data != null)
        {
            JSONArray array = data.optJSONArray("entries");
            // addAll ignores a missing or empty array, so a result without "entries" leaves the
            // list unchanged while the cursor still advances.
            adapter.addAll(array);

            nextSince = data.optString("nextPageAfter");

        }

    }

    @Override
    public void onLoaderReset(Loader<JSONObject> jsonObjectLoader)
    {

    }


    /**
     * Keeps entries keyed by their object "id" in a LinkedHashMap, so list positions follow
     * arrival order and a repeated id across pages is shown once.
     */
    private class TwitterFeedAdapter extends BaseAdapter
    {
        private SimpleDateFormat mInFormat;
        private SimpleDateFormat mOutFormat;
        private HashMap<String, JSONObject> mItemMap;

        public TwitterFeedAdapter()
        {
            mInFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            mOutFormat = new SimpleDateFormat("MM/dd/yy");

            mInFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Parsed instants are read as UTC and printed as MM/dd/yy in the "PST" zone, so the
            // shown day can differ from the UTC day.
            mOutFormat.setTimeZone(TimeZone.getTimeZone("PST"));
            mItemMap = new LinkedHashMap<String, JSONObject>();
        }

        public void addAll(JSONArray entries)
        {
            if (entries == null || entries.length() == 0)
            {
                return;
            }

            JSONObject entry;
            JSONObject object;
            String id;
            for (int x = 0; x < entries.length(); x++)
            {
                entry = entries.optJSONObject(x);

                if (entry != null)
                {
                    object = entry.optJSONObject("object");
                    if (object != null)
                    {
                        id = object.optString("id");
                        // The first entry seen for an id wins; entries with no "object" or an
                        // empty id are skipped.
                        if (!TextUtils.isEmpty(id) && !mItemMap.containsKey(id))
                        {
                            mItemMap.put(id, entry);
                        }

                    }
                }
            }

            this.notifyDataSetChanged();
        }

        public void clear()
        {
            mItemMap.clear();
        }


        @Override
        public int getCount()
        {
            return mItemMap.size();
        }

        @Override
        public Object getItem(int position)
        {
            // The key set is copied to an array on each call and indexed by position, which relies
            // on the map's insertion order.
            return mItemMap.get(mItemMap.keySet().toArray()[position]);
        }

        @Override
        public long getItemId(int position)
        {
            return mItemMap.get(mItemMap.keySet().toArray()[position]).optLong("id");

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;

            if (convertView == null)
            {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_twitter_status, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            JSONObject entry = (JSONObject) getItem(position);

            JSONObject actor = entry.optJSONObject("actor");

            JSONObject object = entry.optJSONObject("object");


            // fromHtml(...).toString() turns markup and entities in the title into plain text, and
            // Linkify then adds clickable spans for web URLs.
            holder.text.setText(Html.fromHtml(object.optString("title")).toString());
            Linkify.addLinks(holder.text, Linkify.WEB_URLS);

            try
            {
                // "published" must match mInFormat exactly, or parse throws and the date text is
                // cleared.
                holder.date.setText(mOutFormat.format(mInFormat.parse(object.optString("published"))));
            } catch (ParseException e)
            {
                holder.date.setText("");
                e.printStackTrace();
            }

            holder.name.setText(actor.optString("title"));

            String handle = actor.optString("id");
            // Keeps only the text after the last "/" of the actor id, so "a/b/name" becomes
            // "@name"; with no "/", lastIndexOf gives -1 and the whole id is kept.
            handle = "@" + handle.substring(handle.lastIndexOf("/") + 1, handle.length());
            holder.handle.setText(handle);

            // Every "_normal" in the avatar URL is removed before Picasso loads it into the row's
            // image view.
            Picasso.with(convertView.getContext()).load(actor.optString("avatar").replaceAll("_normal", "")).into(holder.profilePicture);

            return convertView;
        }

        /**
         * Caches the row's view lookups and sets the fonts once, when the row is first inflated;
         * recycled rows reuse it through the view tag.
         */
        private class ViewHolder
        {
            private ImageView profilePicture;
            private ImageView media;
            private TextView text;
            private TextView date;
            private TextView name;
            private TextView handle;

            private ViewHolder(View view)
            {
                profilePicture = (ImageView) view.findViewById(R.id.profile_image);
                media = (ImageView) view.findViewById(R.id.media_image);
                text = (TextView) view.findViewById(R.id.text);
                date = (TextView) view.findViewById(R.id.date);
                name = (TextView) view.findViewById(R.id.name);
                handle = (TextView) view.findViewById(R.id.handle);

                text.setTypeface(FontUtility.getTypeface(text.getContext(), "AntennaCond-Light.otf"));
                date.setTypeface(FontUtility.getTypeface(date.getContext(), "AntennaCond-Light.otf"));
                name.setTypeface(FontUtility.getTypeface(name.getContext(), "AntennaCond-Medium.otf"));
                handle.setTypeface(FontUtility.getTypeface(handle.getContext(), "AntennaCond-Light.otf"));

            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Only SCROLL_STATE_IDLE counts as not scrolling; touch and fling states both count as
        // scrolling.
        isScrolling = scrollState != SCROLL_STATE_IDLE;

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // The last row is visible when first + visible equals total, e.g. 10 + 5 == 15. onScroll
        // also fires on layout and data changes, so the isScrolling check keeps those calls from
        // starting a fetch.
        if (isScrolling && totalItemCount == visibleItemCount + firstVisibleItem)
        {
            getFeeds();
        }
    }
}
