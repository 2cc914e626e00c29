/*
 * Binds a list of FlowerOccasion objects to rows inflated from the flower_occasion layout, each
 * showing the occasion's name. Tapping the row or its name text starts FlowerProductsActivity with
 * the chosen occasion in the "occasion" extra. Styling is applied once per inflated row and kept
 * when the list recycles that row.
 */
package com.syreren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.flowers.FlowerOccasion;
import com.syreren.ui.DrawableSelector;
import com.syreren.ui.flowers.FlowerProductsActivity;

import java.util.List;

public class FlowerOccasionsAdapter extends BaseAdapter {

	private Context mContext;
	private List<FlowerOccasion> content;

	public FlowerOccasionsAdapter(Context c, List<FlowerOccasion> content) {
		mContext = c;
		this.content = content;
	}

	@Override
	public int getCount() {
		return content.size();
	}

	@Override
	public FlowerOccasion getItem(int position) {
		return content.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the occasion's hashCode, so equal occasions share an id.
		return content.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final FlowerOccasion occasion = content.get(position);

		LinearLayout view;

		// Backgrounds are set only when a row is first inflated, because a recycled row already
		// carries them.
		if (convertView == null) {
			view = (LinearLayout) View.inflate(mContext,
					R.layout.flower_occasion, null);

			// Pressed-state background for the list item.
			view.setBackgroundDrawable(DrawableSelector
					.getVendorListItem(mContext));

			// Background of the item's next button.
			View buttonNext = view.findViewById(R.id.flower_occasion_next);
			buttonNext.setBackgroundDrawable(DrawableSelector
					.getButtonNext(mContext));
		} else {
			view = (LinearLayout) convertView;
		}

		TextView name = ((TextView) view.findViewById(R.id.flower_occasion_text));
		name.setText(occasion.getName());

		// One listener serves both the row and its name text, so a tap on either opens the same
		// occasion. CLEAR_TOP closes the activities above an existing FlowerProductsActivity in
		// the task rather than stacking a new copy.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(mContext, FlowerProductsActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("occasion", occasion);

				mContext.startActivity(i);
			}
		};

		name.setOnClickListener(listener);
		view.setOnClickListener(listener);
		return view;
	}

}
