/*
 * Shows the category names passed in the launching intent as a list of rows, each with a label and
 * a checkbox. Checking any row selects the same index in DirectoryListActivity's category spinner,
 * raises that activity's isFilterBy flag and closes this screen. onCreate must call loadData
 * before building the adapter, because loadData fills mCategories; when no list arrived, the list
 * view is left without an adapter.
 */
package com.syreren.ui.directory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.ui.DefaultGeneralActivity;

import java.util.List;

public class FilterByActivity extends DefaultGeneralActivity {

	private ListView lvFilterBy;
	/**
	 * Extra key under which the caller puts the category names, read back with
	 * getStringArrayListExtra.
	 */
	public static String mListCategories = "ListCategories";
	private List<String> mCategories = null;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.filter_by_activity);

		tvMainTitle.setText(getResources().getString(R.string.filter_by));

		// Kept so the inner adapter, which is not itself a Context, can inflate its rows.
		mContext = this;

		((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.customLeftButton)).setBackgroundResource(R.drawable.button_back_enabled);
		((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.customLeftButton)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		loadData();
		
		if(mCategories != null){

			lvFilterBy = (ListView) findViewById(R.id.lvFilterBy);
			lvFilterBy.setAdapter(new AdapterFilterBy(mCategories));	
		}

	}

	private void loadData() {
		
		// With no intent or no extras, mCategories stays null and onCreate skips the list setup.
		if(getIntent() != null && getIntent().getExtras() != null){
			mCategories = getIntent().getStringArrayListExtra(mListCategories);
		}
	}

	/**
	 * Row count comes straight from the category list; only getView uses the list contents.
	 */
	private class AdapterFilterBy extends BaseAdapter{

		private List<String> mCategoriesList = null;

		public AdapterFilterBy(List<String> mCategories) {
			mCategoriesList = mCategories;
		}

		@Override
		public int getCount() {
			return mCategoriesList.size();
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
		public View getView(final int position, View convertView, ViewGroup viewGroup) {

			ViewHolder viewHolder = null;
			
			// A fresh row is inflated only when no recycled view is offered; its child views are
			// cached in a ViewHolder on the tag so a recycled row skips the findViewById calls.
			if (convertView == null) {
				viewHolder = new ViewHolder();	
				
				convertView = View.inflate(mContext, R.layout.item_filterby, null);
				viewHolder.tvTitleFiterBy = (TextView) convertView.findViewById(R.id.tvTitleFiterBy);
				viewHolder.chbFilterBy = (CheckBox) convertView.findViewById(R.id.chbFilterBy);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.tvTitleFiterBy.setText(mCategoriesList.get(position));
			// Each shown row starts unchecked, whether it is new or recycled.
			viewHolder.chbFilterBy.setChecked(false);
			// The listener captures this row's final position, so checking the third row (position
			// 2) selects spinner position 2.
			viewHolder.chbFilterBy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					if(true){
						
						// Writes static members of DirectoryListActivity directly, then finish()
						// returns the user to that screen.
						DirectoryListActivity.mCategorySpinner.setSelection(position);
						DirectoryListActivity.isFilterBy = true;
						finish();
					}
									
				}
			});

			return convertView;
		}
		
		private class ViewHolder {
			TextView tvTitleFiterBy;
			CheckBox chbFilterBy;
		}
	}
}
