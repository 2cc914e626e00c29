/*
 * Acts as a pass-through screen: it takes the DynamicButton sent as "item", sets its click origin
 * from the extras and opens its target through DynamicPageConverter.
 */
package com.syreren.tray;

import android.os.Bundle;

import com.syreren.model.dyncontent.DynamicButton;
import com.syreren.ui.DynamicPageActivity;
import com.syreren.ui.adapter.DynamicPageConverter;

public class GroupActivity extends DynamicPageActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        DynamicButton selectedItem = null;

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            selectedItem = (DynamicButton) bundle.getParcelable("item");
            bundle.getString("group");

            selectedItem.setClickOrigin(bundle.getString("origin"));
        }

        DynamicPageConverter.startButtonActivityStatic(this, selectedItem);
        // Finishing at once keeps this screen out of the back stack.
        finish();

    }

}
