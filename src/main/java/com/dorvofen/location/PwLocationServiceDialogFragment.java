package com.dorvofen.location;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** Asks the user to switch on a location service: a message, a title and two buttons, all string resources. */
public class PwLocationServiceDialogFragment extends DialogFragment {
	private static final String MESSAGE = "message";
	private static final String TITLE = "title";
	private static final String POSITIVE = "positive";
	private static final String NEGATIVE = "negative";

	private DialogInterface.OnClickListener onPositiveClick;

	public static PwLocationServiceDialogFragment newInstance(int messageRes, int titleRes, int positiveRes, int negativeRes) {
		Bundle args = new Bundle();
		args.putInt(MESSAGE, messageRes);
		args.putInt(TITLE, titleRes);
		args.putInt(POSITIVE, positiveRes);
		args.putInt(NEGATIVE, negativeRes);
		PwLocationServiceDialogFragment fragment = new PwLocationServiceDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/** Called when the positive button is clicked, for instance to open the service's settings. */
	public void setOnPositiveClick(DialogInterface.OnClickListener onPositiveClick) {
		this.onPositiveClick = onPositiveClick;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		return new AlertDialog.Builder(getActivity())
				.setMessage(args.getInt(MESSAGE))
				.setTitle(args.getInt(TITLE))
				.setPositiveButton(args.getInt(POSITIVE), onPositiveClick)
				.setNegativeButton(args.getInt(NEGATIVE), null)
				.create();
	}
}
