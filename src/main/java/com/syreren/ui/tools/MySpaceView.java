/*
 * Spacer view whose resize sets its LinearLayout size straight from the DynamicSpace model.
 */
package com.syreren.ui.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreren.model.dyncontent.DynamicSpace;

public class MySpaceView extends TextView implements CustomView<DynamicSpace>{

	private DynamicSpace dataModel;
	
	public MySpaceView(Context context) {
		super(context);
	}
	
	public MySpaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MySpaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setDataModel(DynamicSpace dataModel) {
		this.dataModel = dataModel;
	}

	@Override
	public DynamicSpace getDataModel() {
		return dataModel;
	}

	@Override
	public void resize(int maxWidth, int MaxHeight) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)getLayoutParams();
		// Model width and height are applied as raw pixel values, with no dip conversion, and the
		// given maximums are ignored; setDataModel must run first.
		lp.width = dataModel.getWidth();
		lp.height = dataModel.getHeight();
		
		setLayoutParams(lp);
	}

}
