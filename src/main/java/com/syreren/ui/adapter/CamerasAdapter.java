/*
 * Lists camera display strings through the stock ArrayAdapter row and makes each row's button open
 * the camera detail screen. Strings and cameras are matched by position, so both must share the
 * same order.
 */
package com.syreren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.syreren.R;
import com.syreren.model.WebCamera;
import com.syreren.ui.camera.CameraDetailsActivity;

import java.util.List;

public class CamerasAdapter extends ArrayAdapter<String>{

    private List<WebCamera> cameras;

	public CamerasAdapter(Context context, int resource, int textViewResourceId, List<WebCamera> cameras, String[] displayText) {
		super(context, resource, textViewResourceId, displayText);
        this.cameras = cameras;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.findViewById(R.id.dynamic_page_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera is looked up by position at click time; the listener is reset on
                // every getView, so a recycled row opens its current camera.
                final WebCamera camera = cameras.get(position);
                Intent intent = new Intent(getContext(), CameraDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("camera", camera);
                getContext().startActivity(intent);
            }
        });
		return view;
	}
}
