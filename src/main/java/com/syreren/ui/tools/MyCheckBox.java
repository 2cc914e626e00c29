/*
 * Checkbox whose check-mark image comes from DrawableSelector and whose alignment follows a
 * DynamicCheckbox model. Every constructor installs the drawable; resize gives the box exactly the
 * space offered and adds the model's alignment only when a model has been set.
 */
package com.syreren.ui.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.syreren.model.dyncontent.DynamicCheckbox;
import com.syreren.ui.DrawableSelector;

public class MyCheckBox extends CheckBox implements CustomView<DynamicCheckbox>
{
	private DynamicCheckbox dataModel;

	public MyCheckBox(Context context)
	{
		super(context);
		setWebServiceDrawable();
	}

	public MyCheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWebServiceDrawable();
	}

	public MyCheckBox(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setWebServiceDrawable();
	}

	protected void setWebServiceDrawable()
	{
		DrawableSelector.getCheckbox(getContext());
		this.setButtonDrawable(DrawableSelector.getCheckbox(getContext()));
	}

	@Override
	public void setDataModel(DynamicCheckbox model)
	{
		dataModel = model;
	}

	@Override
	public DynamicCheckbox getDataModel()
	{
		return dataModel;
	}

	@Override
	public void resize(int totalAvailableWidth, int totalAvailableHeight)
	{
		// The cast requires a LinearLayout parent; the null check lets resize run even before
		// setDataModel.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
		lp.width = totalAvailableWidth;
		lp.height = totalAvailableHeight;

		if (getDataModel() != null)
		{
			lp.gravity = getDataModel().getAlignment();
		}
		this.setLayoutParams(lp);
	}
}
