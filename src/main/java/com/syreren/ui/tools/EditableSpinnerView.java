package com.syreren.ui.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syreren.R;

/**
 * A horizontal row with an EditText that takes the spare width and a button that opens an
 * AlertDialog listing mItems. The chosen item is written into the text.
 */
public class EditableSpinnerView extends LinearLayout {
	private EditableSpinnerView mAirlineSpinnerDepartures;
	private EditableSpinnerView mAirlineSpinnerArrivals;
	private static final int INVALID_POSITION = -1;

	public interface OnItemSelectedListener {
		void onItemSelected(EditableSpinnerView editableSpinnerView, int position);
	}

	private Context mContext;
	private String[] mItems;
	private EditText mEditText;
	private Button mButton;
	private String mHint;
	private String mTitle;
	private Drawable mButtonBackground;
	private Drawable mEditTextBackground;
	private boolean mIsEditable;
	private AlertDialog mAlert;
	private AlertDialog.Builder mBuilder;
	private OnItemSelectedListener mOnItemSelectedListener;
	private boolean m_isSingleChoiceListEnabled;
	/**
	 * -1 means nothing is picked. It is also passed to setSingleChoiceItems as the checked row, so
	 * the first popup opens with no row checked.
	 */
	private int selectedPosition = INVALID_POSITION;
	public EditableSpinnerView(Context context) {
		super(context);
		mItems = new String[0];
		mHint = "";
		mTitle = null;
		mIsEditable = true;
		mButtonBackground = null;
		mEditTextBackground = null;
		m_isSingleChoiceListEnabled = false;
		init(context);
	}

	public EditableSpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItems = new String[0];
		mHint = "";
		mTitle = null;
		mIsEditable = true;
		mButtonBackground = null;
		mEditTextBackground = null;
		m_isSingleChoiceListEnabled = false;
		init(context, attrs);
	}

	/**
	 * This method used to initialize the default values and create sub views.
	 * @param context
	 */
	private void init(Context context) {
		init(context, null);
	}

	/**
	 * This method used to initialize the default values and create sub views.
	 * 
	 * @param context
	 * @param attrs
	 */
	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		mBuilder = new AlertDialog.Builder(context);

		// Without XML attributes, only the drawables are set here. The hint stays "" and editable
		// stays true from the constructor.
		if (attrs == null) {

			// Set defaults
			mButtonBackground = getResources().getDrawable(
					android.R.drawable.arrow_down_float);
			mEditTextBackground = getResources()
					.getDrawable(
							android.R.drawable.editbox_dropdown_light_frame);
		} else {
			TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
					R.styleable.EditableSpinnerView);

			// String Attributes
			if (mTypedArray.hasValue(R.styleable.EditableSpinnerView_hint)) {
				mHint = mTypedArray
						.getString(R.styleable.EditableSpinnerView_hint);
			}

			// Drawable attributes
			if (mTypedArray
					.hasValue(R.styleable.EditableSpinnerView_buttonBackground)) {
				mButtonBackground = mTypedArray
						.getDrawable(R.styleable.EditableSpinnerView_buttonBackground);
			} else {
				mButtonBackground = getResources().getDrawable(
						android.R.drawable.arrow_down_float);
			}

			if (mTypedArray
					.hasValue(R.styleable.EditableSpinnerView_editTextBackground)) {
				mEditTextBackground = mTypedArray
						.getDrawable(R.styleable.EditableSpinnerView_editTextBackground);
			} else {
				mEditTextBackground = getResources()
						.getDrawable(
								android.R.drawable.editbox_dropdown_light_frame);
			}

			// Read only when present, so the constructor's default of true stands otherwise.
			if (mTypedArray.hasValue(R.styleable.EditableSpinnerView_editable)) {
				mIsEditable = mTypedArray
						.getBoolean(R.styleable.EditableSpinnerView_editable,
								true);
			}

			// Every value is read before this call; the TypedArray must not be used afterwards.
			mTypedArray.recycle();
		}

		setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params = new LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);

		// Create sub views
		addView(createEditText(context));
		// Added after the edit text, so the button sits at the right end.
		addView(createButton(context));
	}

	/**
	 * This method used to create edit text and return the same.
	 * 
	 * @return EditText
	 */
	private EditText createEditText(Context context) {
		mEditText = new EditText(context);

		mEditText.setSingleLine(true);

		// set hint
		mEditText.setHint(mHint);

		// set editable
		if (!mIsEditable) {
			// Fixed from XML at creation; setEditable can change it later.
			mEditText.setCursorVisible(false);
			mEditText.setFocusable(false);
			mEditText.setFocusableInTouchMode(false);
		}

		// It should take the remaining space of the parent.

		// Note that this regards the W from WRAP_CONTENT as zero
		LayoutParams params = new LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

		mEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mEditText.setLayoutParams(params);

		// set background
		mEditText.setBackgroundDrawable(mEditTextBackground);

		return mEditText;
	}

	/**
	 * This method used to create button and return the same.
	 * 
	 * @return Button
	 */
	private Button createButton(Context context) {
		mButton = new Button(context);
		mButton.setBackgroundDrawable(mButtonBackground);
		mButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a null or empty item list, clicking does nothing.
				if ((mItems != null) && (mItems.length > 0))
					showPopup();
			}

		});
		LayoutParams params = new LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		mButton.setLayoutParams(params);
		return mButton;
	}

	/**
	 * This method used to show the popup.
	 */
	private void showPopup() {
		// The builder is reused. Each call sets the current mItems again and creates a new dialog,
		// so items from setItems appear on the next open.
		if (m_isSingleChoiceListEnabled) {
			// Set the adapter
			mBuilder.setSingleChoiceItems(mItems, selectedPosition, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int position) {
					mEditText.setText(mItems[position]);
					// The listener fires only when the choice changes. Picking the same item again
					// only rewrites the text and closes the dialog.
					if (selectedPosition != position) {
                        selectedPosition = position;

						performItemSelected(position);
					}
					// A single-choice list does not close when a row is tapped, so it is dismissed
					// here.
					if (mAlert != null && mAlert.isShowing()) {
						mAlert.dismiss();
					}
				}
			});

		} else {
			mBuilder.setItems(mItems, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int position) {
					// Do something with the selection
					mEditText.setText(mItems[position]);
                    if (selectedPosition != position) {
                        selectedPosition = position;

                        performItemSelected(position);
                    }
					// A plain item list already closes on tap; the isShowing check makes this a
					// no-op then.
					if (mAlert != null && mAlert.isShowing()) {
						mAlert.dismiss();
					}
				}
			});
		}

		mAlert = mBuilder.create();
		mAlert.show();
	}

	/**
	 * This method used to set true/false for popup cancel.
	 * 
	 * @param bool
	 */
	public void setPopupCancalable(boolean bool) {
		// Only dialogs created after this call are affected, because showPopup creates each dialog
		// from the builder.
		mBuilder.setCancelable(bool);
	}

	/**
	 * This method used to set true/false for popup item selected.
	 * 
	 * @param bool
	 */
	public void setSingleChoiceListEnabled(boolean bool) {
		// Takes effect the next time the popup opens.
		m_isSingleChoiceListEnabled = bool;
	}

	/**
	 * This method used to set padding for the edit text view.
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setPaddingForEditText(int left, int top, int right, int bottom) {
		mEditText.setPadding(left, top, right, bottom);
	}

	/**
	 * This method used to get the text(Editable) for the edit text view.
	 * 
	 * @return Editable
	 */
	public Editable getText() {
		return mEditText.getText();
	}

	/**
	 * This method used to set text for the edit text view.
	 * 
	 * @param text
	 */
	public void setText(CharSequence text) {
		mEditText.setText(text);
	}

	/**
	 * This method used to set background for the edit text view.
	 * 
	 * @param resId
	 */
	public void setBackgroundResourceForEditText(int resId) {
		mEditText.setBackgroundResource(resId);
	}

	/**
	 * This method used to set background for the edit text view.
	 * 
	 * @param background
	 */
	public void setBackgroundDrawableForEditText(Drawable background) {
		mEditText.setBackgroundDrawable(background);
	}

	/**
	 * This method used to set hint for the edit text view.
	 * 
	 * @param hint
	 */
	public void setHint(CharSequence hint) {
		mEditText.setHint(hint);
	}

	/**
	 * This method used to set background for the button view.
	 * 
	 * @param resId
	 */
	public void setBackgroundResourceForButton(int resId) {
		mButton.setBackgroundResource(resId);
	}

	/**
	 * This method used to set background for the button view.
	 * 
	 * @param background
	 */
	public void setBackgroundDrawableForButton(Drawable background) {
		mButton.setBackgroundDrawable(background);
	}

	/**
	 * This method used to set background for the edit text and button view.
	 * 
	 * @param editableBacground
	 * @param buttonBackground
	 */
	public void setBackgroundResource(int editableBacground,
			int buttonBackground) {
		mEditText.setBackgroundResource(editableBacground);
		mButton.setBackgroundResource(buttonBackground);
	}

	/**
	 * This method used to set items.
	 * 
	 * @param items
	 */
	public void setItems(String[] items) {
		// Clears the selection and the text so an old index is not used with the new array. A null
		// array disables the popup, but setSelection must not be called while mItems is null.
		selectedPosition = INVALID_POSITION;
		mEditText.setText("");
		mItems = items;
	}

	/**
	 * This method used to set enable for edit text and button view.
	 * 
	 * @param bool
	 */
	@Override
	public void setEnabled(boolean bool) {
		// LinearLayout's own enabled state is left unchanged; only the two children change.
		setButtonEnabled(bool);
		setEditTextEnabled(bool);
	}

	/**
	 * This method used to set enable for button view.
	 * 
	 * @param bool
	 */
	public void setButtonEnabled(boolean bool) {
		mButton.setEnabled(bool);
	}

	/**
	 * This method used to set enable for edit text view.
	 * 
	 * @param bool
	 */
	public void setEditTextEnabled(boolean bool) {
		mEditText.setEnabled(bool);
	}

	/**
	 * This method used to set click for entire view.
	 */
	public void setClickForEntireView() {
		// Makes the text non-focusable so a tap reaches its click listener and opens the popup
		// through the button.
		setEditable(false);
		mEditText.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mButton.performClick();
			}

		});
	}

	/**
	 * This method used to set editable for edit text view.
	 * 
	 * @param bool
	 */
	public void setEditable(boolean bool) {
		mEditText.setCursorVisible(bool);
		mEditText.setFocusable(bool);
		mEditText.setFocusableInTouchMode(bool);
	}

	/**
	 * Register a callback to be invoked when an item of this view has
	 * been selected.
	 * 
	 * @param l
	 *            The callback that will be invoked.
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener l) {
		mOnItemSelectedListener = l;
	}

	/**
	 * Returns true only when a listener is set; without one, nothing is notified. position must be
	 * a valid index into mItems.
	 */
	private boolean performItemSelected(int position) {


		if (getId() == R.id.airline_name_spinner_departures) {
			Log.d("EditableSpinnerView", "#### They equal!");
			mAirlineSpinnerDepartures = (EditableSpinnerView)  findViewById(R.id.airline_name_spinner_departures);
			Log.d("EditableSpinnerView", "#### Value = " + mItems[position]);
		}
		if(getId() == R.id.airline_name_spinner_arrivals){

			mAirlineSpinnerArrivals = (EditableSpinnerView)  findViewById(R.id.airline_name_spinner_arrivals);
			Log.d("EditableSpinnerView", "#### Value = " + mItems[position]);
		}

		boolean handled = false;
		// The text is set before the callback, so getText() inside the listener returns the
		// chosen item.
		mEditText.setText(mItems[position]);
		if (mOnItemSelectedListener != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			mOnItemSelectedListener.onItemSelected(this, position);
			handled = true;
		}
		return handled;
	}

	/**
	 * Sets the currently selected item.
	 * 
	 * @param position
	 *            Index (starting at 0) of the data item to be selected.
	 * 
	 */
	public void setSelection(int position) {
		// Positions at or beyond mItems.length are ignored. Unlike the dialog, this notifies the
		// listener even when the position is already selected.
		if (position < mItems.length) {
			performItemSelected(position);
            selectedPosition = position;
			invalidate();
		}
	}

}
