/*
 * Alert dialog on the same style and layout whose buttons are created at runtime: each addButton
 * call appends one styled button with its listener to the alert_button_panel view.
 */
package com.galdavio.knowbaby.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdavio.knowbaby.R;

public class CustomAlertDialog extends Dialog {

	private TextView mTitle;

	private TextView mMessage;

	/**
	 * Kept to build buttons and read resources in addButton.
	 */
	private Context mContext;

	private ViewGroup mButtonPanel;

	public CustomAlertDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.dialog_alert);
		mContext = context;
		mTitle = (TextView) findViewById(R.id.alert_title);
		mMessage = (TextView) findViewById(R.id.alert_message);
		mButtonPanel = (ViewGroup) findViewById(R.id.alert_button_panel);
	}

	public void setMessage(CharSequence message) {
		mMessage.setText(message);
	}

	public void setTitle(CharSequence title) {
		mTitle.setText(title);
		super.setTitle(title);
	}

	public void addButton(String buttonText, View.OnClickListener buttonClickListener) {
		Button button = new Button(mContext);
		// Weight 1 with wrap_content width makes buttons in a horizontal LinearLayout panel share
		// the spare width equally; setTextSize(16) below is in sp.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		lp.setMargins(2, 2, 2, 2);
		button.setLayoutParams(lp);
		button.setBackgroundResource(R.drawable.button_normal);
		button.setText(buttonText);
		button.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
		button.setTextSize(16);
		button.setOnClickListener(buttonClickListener);
		// Nothing removes buttons, so calling addButton twice with the same text shows two
		// buttons.
		mButtonPanel.addView(button);
	}
}
