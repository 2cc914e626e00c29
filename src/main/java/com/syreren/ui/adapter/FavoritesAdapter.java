/*
 * Lists favorite vendors as buttons for FavoritesActivity. In edit mode a tap asks the activity to
 * remove that favorite. Otherwise the vendor uuid is compared with the movies, flowers and dining
 * ids from the web service and the matching main screen opens, while any other uuid does nothing.
 */
package com.syreren.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.Favorite;
import com.syreren.model.WebService;
import com.syreren.ui.FavoritesActivity;
import com.syreren.ui.dining.DiningMainActivity;
import com.syreren.ui.flowers.FlowerMainActivity;
import com.syreren.ui.movies.MovieMainActivity;
import com.syreren.webservice.WebServiceStub;

import java.util.List;

public class FavoritesAdapter extends BaseAdapter {

    private FavoritesActivity context;

    private List<Favorite> data;

    private boolean isEditMode;

    public FavoritesAdapter(FavoritesActivity context, List<Favorite> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Favorite getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the uuid's string hash, so equal uuids give equal ids.
        return data.get(position).getVendorUuid().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Favorite favorite = data.get(position);
        // A recycled row is reused when given, so its text and click handler are reset on every
        // bind to match this position.
        final View view = convertView == null ? View.inflate(context, R.layout.dynamic_page_button, null)
                : convertView;
        final TextView textView = (TextView) view.findViewById(R.id.dynamic_page_button);
        textView.setText(favorite.getVendorName());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so calling setEditMode changes what already bound rows do
                // without rebinding them.
                if (isEditMode) {
                    context.removeFavorite(favorite);
                } else {
                    final String uuid = favorite.getVendorUuid();
                    final WebService service = WebServiceStub.getInstance(context.getApplicationContext());
                    if (uuid.equals(service.getMoviesId())) {
                        final Intent intent = new Intent(context, MovieMainActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if the target screen is already in this
                        // task, the screens above it are closed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else if (uuid.equals(service.getFlowersId())) {
                        final Intent intent = new Intent(context, FlowerMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else if (uuid.equals(service.getDiningId())) {
                        final Intent intent = new Intent(context, DiningMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
            }
        });
        return view;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }
}
