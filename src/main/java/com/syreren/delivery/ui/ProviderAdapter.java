/*
 * Turns a list of providers into list rows and also handles taps on them. getView inflates a row
 * or reuses one, keeps its child views in a ViewHolder stored as the row's tag, and fills in
 * distance, logo, name, landmark, address, cuisines and a closed marker. A tap on an open provider
 * goes straight to its menu categories; a tap on a closed one first asks through the host
 * activity's choice dialog. The context is cast to Activity for image loading and to
 * DefaultGeneralActivity for the dialog, so it must be both.
 */
package com.syreren.delivery.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.delivery.model.Provider;
import com.syreren.delivery.utils.ImageLoader;
import com.syreren.ui.CustomDialog;
import com.syreren.ui.DefaultGeneralActivity;

import java.util.List;

public class ProviderAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private List<Provider> providers;
    private Context context;
    private ImageLoader imageLoader;

    public ProviderAdapter(Context context, List<Provider> providers) {
        this.providers = providers;
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // The row count follows the list directly, so the list must not be null.
        return providers.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so providers cannot be looked up through
        // the adapter; rows and taps index into providers by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Child views are looked up only when a row is first inflated; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.delivery_item_provider, null);

            viewHolder = new ViewHolder();
            viewHolder.textMillesView = (TextView) convertView.findViewById(R.id.text_provider_distance);
            viewHolder.imageLogoView = (ImageView) convertView.findViewById(R.id.image_provider);
            viewHolder.textProviderNameView = (TextView) convertView.findViewById(R.id.text_provider_name);
            viewHolder.textLandmarkView = (TextView) convertView.findViewById(R.id.text_landmark);
            viewHolder.textAddressView = (TextView) convertView.findViewById(R.id.text_address);
            viewHolder.textCuisinesView = (TextView) convertView.findViewById(R.id.text_cuisines);
            viewHolder.textClosed = (TextView) convertView.findViewById(R.id.text_close_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Provider provider = providers.get(position);

        // The logo URL is set as the image view's tag on every bind, before the image load starts,
        // so a recycled row carries its new provider's URL.
        viewHolder.imageLogoView.setTag(provider.getLogoUrl());
        // The distance is appended as is, so 2.5 reads "2.5 miles".
        viewHolder.textMillesView       .setText(provider.getDistance() + " miles");
        imageLoader.displayImage(provider.getLogoUrl(), (Activity) context, viewHolder.imageLogoView);
        viewHolder.textProviderNameView .setText(provider.getName());
        viewHolder.textLandmarkView     .setText(provider.getLandmark());
        viewHolder.textAddressView      .setText(provider.getAddress());
        viewHolder.textCuisinesView     .setText(provider.getCuisines());
        // Visibility is set in both branches because a recycled row may still show the previous
        // provider's state.
        if (provider.isOpen()) {
            viewHolder.textClosed.setVisibility(View.GONE);
        } else {
            viewHolder.textClosed.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The provider is final so that both dialog listeners can capture it.
        final Provider provider = providers.get(position);
        if (provider.isOpen()) {
            passMenuScreen(provider);
        } else {
            final DefaultGeneralActivity activity = (DefaultGeneralActivity) context;
            // The dialog is shown first, and its two buttons are then set on the same instance
            // returned by getMessageDialog.
            activity.showChoiceDialog("", "This merchant is currently closed and is not accepting orders. \n Continue anyway?");
            CustomDialog dialog = activity.getMessageDialog();
            dialog.setButton1("Continue", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passMenuScreen(provider);
                }
            });

            dialog.setButton2("Cancel", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.dismissMessageDialog();
                }
            });
        }
    }

    private void passMenuScreen(Provider provider) {
        Intent intent = new Intent(context, MenuCategoriesScreen.class);
        // The provider id and name are passed under literal keys, not under constants.
        intent.putExtra("providerId", provider.getProviderId());
        intent.putExtra("providerName", provider.getName());

        // The menu screen is started from the stored context, which is the hosting activity.
        context.startActivity(intent);
    }

    protected static class ViewHolder {
        TextView textMillesView;
        ImageView imageLogoView;
        TextView textProviderNameView;
        TextView textLandmarkView;
        TextView textAddressView;
        TextView textCuisinesView;
        TextView textClosed;
        FrameLayout frameLayout;

    }
}
