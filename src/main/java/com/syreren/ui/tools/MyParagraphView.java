/*
 * Shows a DynamicParagraph's text with its colour, padding and text alignment; resize then sets a
 * wrap-content size and the paragraph's alignment within a LinearLayout parent.
 */
package com.syreren.ui.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreren.model.Padding;
import com.syreren.model.dyncontent.DynamicParagraph;
import com.syreren.ui.utils.CustomViewStyle;

public class MyParagraphView extends TextView implements CustomView<DynamicParagraph> {

	private DynamicParagraph dataModel;
	
	public MyParagraphView(Context context) {
		super(context);
	}
	
	public MyParagraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyParagraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setDataModel(DynamicParagraph dataModel) {
		this.dataModel = dataModel;
		setText(dataModel.getText());
		setTextColor(dataModel.getTextColor());
		// Marking the view selected lets a TextView run marquee scrolling when that ellipsizing is
		// configured.
		setSelected(true);
		
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		
		Padding padding = dataModel.getPadding();
		// Padding comes in dip and is converted to pixels, with 20 dip added on top: top 10 at
		// density 1.5 gives (10 + 20) * 1.5 = 45 pixels.
		setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding.left, dm), 
				   (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding.top + 20, dm), 
				   (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding.right, dm), 
				   (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding.bottom, dm));
		
		// Text alignment positions text inside the view; resize uses the separate alignment value
		// for the view's place in its parent.
		setGravity(CustomViewStyle.getGravity(dataModel.getTextAlignment()));
		setVisibility(View.VISIBLE);
	}

	@Override
	public DynamicParagraph getDataModel() {
		return dataModel;
	}

	@Override
	public void resize(int maxWidth, int maxHeight) {
		// Edits the existing LayoutParams object in place, so the parent must be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)getLayoutParams();
		lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		
		lp.gravity = CustomViewStyle.getGravity(dataModel.getAlignment());
	}

}
