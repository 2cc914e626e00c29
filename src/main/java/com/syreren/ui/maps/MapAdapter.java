/*
 * Lists SalesItem entries as map rows, each showing a name and an image. Every row shares one
 * click listener across image, name and row, but only an image click opens ModalWebViewActivity,
 * passing the item's description as the "url" extra.
 */
package com.syreren.ui.maps;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.salesandevets.SalesItem;
import com.syreren.ui.ModalWebViewActivity;

import java.util.List;

public class MapAdapter extends BaseAdapter {

    /**
     * Shown as given; the caller can change this list and call notifyDataSetChanged to refresh.
     */
    private List<SalesItem> maps;
    private Context context;

    public MapAdapter(Context context, List<SalesItem> maps) {
        this.maps = maps;
        this.context = context;
    }

    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Recycled rows are reused, so only new rows are inflated.
        if (convertView != null) {
            view = convertView;
        } else {
            view = View.inflate(context, R.layout.map_list, null);
        }

        SalesItem map = maps.get(position);

        final ImageView imageStore = (ImageView) view.findViewById(R.id.map);
        final TextView storeName = (TextView) view.findViewById(R.id.map_name);

        // Only the text after the first "|" is shown, e.g. "Level 2|Food Court" shows "Food
        // Court". Without a "|", the whole name is shown.
        if (map.getName().contains("|")) {
            storeName.setText(map.getName().substring(map.getName().indexOf("|") + 1));
        } else {
            storeName.setText(map.getName());
        }

        // Set on every bind, since a recycled row keeps whatever visibility it had.
        imageStore.setVisibility(View.VISIBLE);

        // A new listener per bind ties the click to this position's item, not the row's earlier
        // item.
        OnClickListenerMap listener = new OnClickListenerMap(map);
        imageStore.setOnClickListener(listener);
        storeName.setOnClickListener(listener);
        view.setOnClickListener(listener);

        return view;
    }

    private class OnClickListenerMap implements View.OnClickListener {

        private static final String TAG = "ON_CLICK_LISTENER_MAP";
        private SalesItem map;

        public OnClickListenerMap(SalesItem map) {
            this.map = map;
        }

        @Override
        public void onClick(View v) {
            // Only a click on the map image opens the map page
            if (v.getId() != R.id.map_name && v.getId() == R.id.map) {
                Log.d(TAG, "Click on item.");
                Intent intent = new Intent(context, ModalWebViewActivity.class);
                // Clears activities above an existing instance of the page rather than stacking a
                // second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", map.getDescription());
                context.startActivity(intent);
            }
        }
    }
}
