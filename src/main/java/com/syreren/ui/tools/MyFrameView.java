/*
 * RelativeLayout container that can take a background drawable or a background image loaded by
 * URL, and be resized to fixed pixel sizes. setImage keeps the drawable in a field and applies it
 * at once; setBackgroundImage works on the root view passed in, not on this frame.
 */
package com.syreren.ui.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syreren.ui.utils.ImageManager;

public class MyFrameView extends RelativeLayout implements CustomBackground
{
	private Drawable background;

	/**
	 * Inflater factory that returns a new MyFrameView for every tag name it is asked to create.
	 */
	private class ClassInflater implements LayoutInflater.Factory
	{
		@Override
		public View onCreateView(String name, Context context, AttributeSet attrs)
		{
			MyFrameView view = null;
			view = new MyFrameView(context, attrs);
			return view;
		}
	};

	public MyFrameView(Context context)
	{
		super(context);
	}

	public MyFrameView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyFrameView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void resize(int newWidth, int newHeight)
	{

		ViewGroup.LayoutParams lp = this.getLayoutParams();

		lp.width = newWidth;
		lp.height = newHeight;

		this.setLayoutParams(lp);
	}

	@Override
	public void setImage(Drawable image)
	{
		background = image;
		this.setBackgroundDrawable(background);
	}

	public void setBackgroundImage(View root, String urlImage, int layout,
			int height)
	{
		// Null URLs and those of five characters or fewer leave root transparent; in both cases
		// the height is then set, which requires root to already have layout params.
		if (urlImage != null && urlImage.length() > 5)
		{
			ImageManager.getInstance().setImageForView(root, urlImage);
		}
		else
		{
			root.setBackgroundColor(Color.TRANSPARENT);
		}

		root.getLayoutParams().height = height;
	}

	/**
	 * Walks every nested ViewGroup depth-first without acting on the views it visits.
	 */
	private static void recycleViewsTree(ViewGroup parent)
	{

		final int itemsCount = parent.getChildCount();
		for (int i = 0; i < itemsCount; i++)
		{
			final View view = parent.getChildAt(i);
			if (view instanceof ViewGroup)
			{
				recycleViewsTree((ViewGroup) view);
			}
		}
	}
}
