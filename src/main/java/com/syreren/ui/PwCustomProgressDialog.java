/*
 * A dialog with a transparent window whose content is the pw_custom_progress_dialog layout, with a
 * full-size LoadingRunner added to its rl_central container. Both constructors build the same
 * content, and stopping the dialog stops the runner's looper.
 */
package com.syreren.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.syreren.R;

public class PwCustomProgressDialog extends Dialog
{

	private LoadingRunner mrunner;

	public PwCustomProgressDialog(Context context)
	{
		super(context);
		initContent(context);
	}

	public PwCustomProgressDialog(Context context, int theme)
	{
		super(context, theme);
		initContent(context);
	}

	private void initContent(Context context)
	{

		Window window = getWindow();

		window.setBackgroundDrawable(
				DrawableSelector.getTransparent(context)
				);

		mrunner = new LoadingRunner(context);
		mrunner.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT)
				);
		View view = View.inflate(context, R.layout.pw_custom_progress_dialog, null);



		RelativeLayout rl_central = (RelativeLayout)
				view.findViewById(R.id.rl_central);
		// The runner is added to the central layout before the view becomes the dialog's content.
		rl_central.addView(mrunner);

		setContentView(view);
	}

	@Override
	protected void onStop() {

		super.onStop();
		if(mrunner != null) {

			mrunner.stopLooper();

		}


	}

	@Override
	protected void onStart() {

		super.onStart();

	}



}
