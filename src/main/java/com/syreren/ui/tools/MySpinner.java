/*
 * Drop-down built from a DynamicChoice: setDataModel fills it with the model's options, preselects
 * the default option and recolours the chosen item's text, while resize sets its width. Every
 * constructor swaps the background for the one DrawableSelector supplies.
 */
package com.syreren.ui.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.model.dyncontent.DynamicChoice;
import com.syreren.model.dyncontent.DynamicChoiceOption;
import com.syreren.ui.DrawableSelector;

/*
 * 
 * Override a spinner to apply a webservice specific spinner
 * 
 */
public class MySpinner extends Spinner implements CustomView<DynamicChoice> {

	private DynamicChoice dataModel;

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebServiceDrawable();
	}

	public MySpinner(Context context) {
		super(context);
		setWebServiceDrawable();
	}

	public MySpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWebServiceDrawable();
	}

	protected void setWebServiceDrawable() {
		setBackgroundDrawable(DrawableSelector.getSpinnerBackground(getContext()));
	}

	@Override
	public void setDataModel(DynamicChoice dataModel) {
		this.dataModel = dataModel;
		// The closed spinner uses spinner_front and the open list the platform's standard
		// drop-down row; each option is shown through its toString.
		ArrayAdapter<DynamicChoiceOption> adapter = new ArrayAdapter<DynamicChoiceOption>(getContext(), R.layout.spinner_front, dataModel.getOptions());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
		
		setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				DynamicChoiceOption itemAtPosition = (DynamicChoiceOption)parent.getItemAtPosition(position);
				
				// A text colour of 0 means the row keeps its default colour.
				if (MySpinner.this.dataModel.getTextColor() != 0) {
					((TextView)view).setTextColor(MySpinner.this.dataModel.getTextColor());
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		
		// Selects the first option whose UUID equals the default; with no match the spinner keeps
		// its initial selection. Each option's UUID must be non-null.
		for (int i = 0; i < adapter.getCount(); i++) {
			DynamicChoiceOption choiceOptionModel = adapter.getItem(i);
			if (choiceOptionModel.getUuid().equals(dataModel.getDefaultOptionUuid()))	{
				setSelection(i);
				break;
			}
		}
	}

	@Override
	public DynamicChoice getDataModel() {
		return dataModel;
	}

	@Override
	public void resize(int maxWidth, int maxHeight) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)getLayoutParams();
		int width;
		System.runFinalization();
		System.gc();
		
		// A non-zero model width is in dip, so 120 at density 2 becomes 240 pixels; zero means the
		// content is wrapped.
		if (dataModel.getWidth() != 0) {
			Resources res = getContext().getResources();
			width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dataModel.getWidth(), res.getDisplayMetrics());
			
		} else {
			width = LayoutParams.WRAP_CONTENT;
		}
		
		// Only the width is changed, on the existing LinearLayout.LayoutParams object.
		lp.width = width;
	}
}
