/*
 * Multi-line text field configured from a DynamicTextArea: setDataModel applies the length limit,
 * hint, text color and visibility, and resize takes width and height from the model through the
 * display metrics, ignoring the space offered. setDataModel must come before resize, which reads
 * dataModel.
 */
package com.syreren.ui.tools;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syreren.model.dyncontent.DynamicTextArea;
import com.syreren.ui.DrawableSelector;

public class MyEditText extends EditText implements CustomView<DynamicTextArea> {
	private DynamicTextArea dataModel;

	public MyEditText(Context context) {
		super(context);
		setWebServiceDrawable();
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebServiceDrawable();
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWebServiceDrawable();
	}

	protected void setWebServiceDrawable() {
		this.setBackgroundDrawable(DrawableSelector.getEdit(getContext()));
	}

	@Override
	public void setDataModel(DynamicTextArea model) {
		dataModel = model;

		// A max length of 0 or less leaves the current filters untouched; a positive value
		// replaces them all with one length filter, e.g. 140 stops input at 140 characters.
		if (model.getMaxLength() > 0) {
			this.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(model.getMaxLength())
			});
		}

		this.setHint(model.getPrompt());
		this.setSingleLine(false);
		this.setTextColor(model.getTextColor());
		this.setVisibility(View.VISIBLE);
	}

	@Override
	public DynamicTextArea getDataModel() {
		return dataModel;
	}

	@Override
	public void resize(int totalAvailableWidth, int totalAvailableHeight) {
		final DisplayMetrics dm = getContext().getResources()
				.getDisplayMetrics();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
		// The model converts its own size using the display metrics, so totalAvailableWidth and
		// totalAvailableHeight play no part.
		lp.width = dataModel.getWidth(dm);
		lp.height = dataModel.getHeight(dm);
		// Text fields are always pinned to the top of their slot, whatever alignment the model
		// has.
		lp.gravity = Gravity.TOP;
		this.setLayoutParams(lp);

	}
}
