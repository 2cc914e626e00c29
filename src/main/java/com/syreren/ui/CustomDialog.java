/*
 * Builds the whole dialog layout in code. From top to bottom it has a title, a message and a row
 * of two buttons. It uses the property's dialog background and text colour when they exist and the
 * theme's when they do not. The setters fill in the views that initContent created, so initContent
 * runs in both constructors before any setter can be called.
 */
package com.syreren.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a title, a message and up to two buttons, drawn with the property's dialog
 * graphics. A button is shown once it is set; a tap runs its listener, if any, then dismisses the
 * dialog.
 */
public class CustomDialog extends Dialog {

	private TextView titleView;
	private TextView messageView;
	private Button button1;
	private Button button2;

	public CustomDialog(Context context) {
		super(context);
		initContent(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		initContent(context);
	}

	private void initContent(Context context) {
		// Must come before setContentView, because Android rejects window features once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Twelve density-independent pixels are turned into pixels, so a density of 2.0 gives 24
		// px of padding around the content and above and below the message.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(padding, padding, padding, padding);
		// A null result keeps the dialog's default window background.
		Drawable background = DrawableSelector.getDialogBackground(context);
		if (background != null) {
			content.setBackgroundDrawable(background);
		}

		titleView = new TextView(context);
		titleView.setTextSize(20);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		messageView = new TextView(context);
		messageView.setTextSize(16);
		messageView.setGravity(Gravity.CENTER_HORIZONTAL);
		messageView.setPadding(0, padding, 0, padding);
		Integer color = DrawableSelector.getDialogTextColor(context);
		// Without a property colour the theme's text colours stay.
		if (color != null) {
			titleView.setTextColor(color);
			messageView.setTextColor(color);
		}
		content.addView(titleView);
		content.addView(messageView);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// button1 sits on the left and button2 on the right. Both stay hidden until a text is set.
		button1 = createButton(context, buttons);
		button2 = createButton(context, buttons);
		content.addView(buttons);

		setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private Button createButton(Context context, LinearLayout parent) {
		Button button = new Button(context);
		button.setVisibility(View.GONE);
		// A zero width with weight 1 shares the row equally between the visible buttons. A hidden
		// button takes no space, so a lone button fills the whole row.
		parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		// A null or empty title hides the view, so no blank line is left above the message.
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
		messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setButton1(CharSequence text, View.OnClickListener listener) {
		setButton(button1, text, listener);
	}

	public void setButton2(CharSequence text, View.OnClickListener listener) {
		setButton(button2, text, listener);
	}

	/**
	 * Calling this again on the same button replaces its text and its listener.
	 */
	private void setButton(Button button, CharSequence text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// The dialog closes after every tap, including when there is no listener.
				dismiss();
			}
		});
	}
}
