/*
 * Shows a checklist of point-of-interest types for a building and saves the checked set as the
 * map's filter. onCreate inflates the layout and asks MappingFramework for the building's types.
 * On success it installs CategoryAdapter, which seeds the shared mActiveTypeSet from each type's
 * current active state. Checkbox changes add or remove type ids in that set, and the save button
 * writes it back through saveFilters and closes the screen. The set stays null until the types
 * have arrived.
 */
package com.syreren.ui.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syreren.R;
import com.syreren.mapping.MappingFramework;
import com.syreren.ui.DynamicPageActivity;
import com.dorvofen.mapping.PwOnPOITypesDownloadListener;
import com.dorvofen.mapping.model.PwPointType;

import java.util.HashSet;

public class FilterCategoryActivity extends DynamicPageActivity {

    @SuppressWarnings("unused")
    private static final String TAG = "FilterCategoryActivity";
    /**
     * Type ids currently checked; created by the adapter constructor and shared with saveFilters
     * and the checkbox listeners.
     */
    private HashSet<Integer> mActiveTypeSet = null;
    /**
     * Number of types received, used to tell whether every type is checked.
     */
    private int mTotalFilters = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        ImageView customLeftButton = (ImageView) findViewById(R.id.customLeftButton);
        customLeftButton.setVisibility(View.GONE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.filter_list, null);
        
        final ListView lv = (ListView) v.findViewById(R.id.filter_container);
        if (lv != null) 
        {
            MappingFramework funcs = MappingFramework.getInstance();
            // Without a venue the default venue's building is used.
            String venue = getIntent().getStringExtra("VENUE");
            int id = funcs.getBuildingIdForEvent(venue != null ? venue : "");
            // The result arrives through the listener; on failure only a toast is shown and the
            // list stays empty.
            funcs.getPoiTypes(FilterCategoryActivity.this, id, new PwOnPOITypesDownloadListener() {
            
                @Override
                public void onSuccess(SparseArray<PwPointType> pwPointTypeSparseArray) {
                    mTotalFilters = pwPointTypeSparseArray.size();
                    lv.setAdapter(new CategoryAdapter(FilterCategoryActivity.this, R.layout.map_category_item, pwPointTypeSparseArray));
                }
    
                @Override
                public void onFailed() {
                    Toast.makeText(FilterCategoryActivity.this, getResources().getString(R.string.error_no_connection), Toast.LENGTH_LONG).show();
                }
            }, true);
        }
        
        View saveFilter = v.findViewById(R.id.save_filter_button);
        if (saveFilter != null) {
            saveFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveFilters();
                    finish();
                }
            });
        }
        setContentView(v);
    }

    /**
     * Before the types load, the set is null and nothing is written. When every type is checked,
     * null is passed instead of the set: with 5 types and 5 checked, null goes out; with 4
     * checked, the set of those 4 ids goes out.
     */
    private void saveFilters() {
        if (mActiveTypeSet != null) { 
            MappingFramework.getInstance().setPoiFiltering(this, 
                    mActiveTypeSet.size() >= mTotalFilters? null:mActiveTypeSet);
        }
    }

    /**
     * Reads rows straight from the SparseArray by index, so the base ArrayAdapter is built with no
     * list and getCount and getItem are overridden.
     */
    private class CategoryAdapter extends ArrayAdapter<PwPointType> {
        private final SparseArray<PwPointType> mTypeArray;

        public CategoryAdapter(Context context, int resource, SparseArray<PwPointType> typeArray) {
            super(context, resource);
            // Replaces any previous set, so each new adapter starts from the framework's stored
            // active states.
            mActiveTypeSet = new HashSet<Integer>(typeArray.size());
            mTypeArray = typeArray;
            for (int i = 0; i < typeArray.size(); i++) {
                PwPointType poiType = mTypeArray.valueAt(i);
                if (MappingFramework.getInstance().isPoiTypeActive(FilterCategoryActivity.this, 
                        poiType.getId())) {
                    mActiveTypeSet.add(poiType.getId());
                }
            }
        }

        public HashSet<Integer> getActiveTypes() {
            return mActiveTypeSet;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.map_category_item, parent, false);
            }
            final PwPointType poiType = getItem(position);

            final TextView name = (TextView) convertView.findViewById(R.id.category_name);
            name.setText(poiType.getDescription());

            final CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkBox);
            if (cb != null) {
                // The listener is replaced before setChecked runs. On a recycled row, calling
                // setChecked first would fire the previous row's listener and change that other
                // type's id. With the new listener in place, setChecked only re-adds or re-removes
                // the id it already matched.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mActiveTypeSet.add(poiType.getId());
                        }
                        else {
                            mActiveTypeSet.remove(poiType.getId());
                        }
                    }
                });
                cb.setChecked(mActiveTypeSet.contains(poiType.getId()));
            }
            
            // Tapping the label toggles the box, which goes through the listener above.
            name.setOnClickListener(new View.OnClickListener() { 
                @Override
                public void onClick(View v) {
                    cb.toggle();
                }
            });

            return convertView;
        }

        @Override
        public int getCount() {
            return mTypeArray.size();
        }

        @Override
        public PwPointType getItem(int position) {
            return mTypeArray.valueAt(position);
        }
    }
}
