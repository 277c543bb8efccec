/*
 * A custom-styled dialog built from the alert_dialog layout, with a title, message, close icon, up
 * to two buttons and an optional progress bar. Buttons and progress bar start hidden and appear
 * only when a caller registers them, and the close icon dismisses the dialog.
 */
package com.galdavio.knowbaby.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdavio.knowbaby.R;

public class AlertDialog extends Dialog {

	public AlertDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.alert_dialog);
		imgViewClose = (ImageView) this.findViewById(R.id.imgview_close);
		txtTitle = (TextView) this.findViewById(R.id.txt_title);
		txtMsg = (TextView) this.findViewById(R.id.txt_msg);

		btnLeft = (Button) this.findViewById(R.id.btn_left);
		btnRight = (Button) this.findViewById(R.id.btn_right);
		progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
		layoutAlertDialog = (View) this.findViewById(R.id.layout_alertDialog);
		// These stay hidden until registerButton1, registerButton2 or registerProgressBar shows
		// them, so an unregistered button never appears.
		btnLeft.setVisibility(View.GONE);
		btnRight.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		imgViewClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}

		});
	}

	private ImageView imgViewClose;
	private TextView txtTitle;
	private TextView txtMsg;
	private Button btnLeft;
	private Button btnRight;
	private View layoutAlertDialog;
	private ProgressBar progressBar;

	/**
	 * A String argument picks this overload, which writes into the layout's own title view instead
	 * of the window title.
	 */
	public void setTitle(String title) {
		txtTitle.setText(title);
	}

	public void setMessage(String msg) {
		txtMsg.setText(msg);
	}

	public void setMessageGravity(int gravity) {
		txtMsg.setGravity(gravity);
	}

	/**
	 * The button does not dismiss on its own; the listener must call dismiss() when the dialog
	 * should close, as AlarmAlert's handler does.
	 */
	public void registerButton1(String text, View.OnClickListener click) {
		btnLeft.setText(text);
		btnLeft.setOnClickListener(click);
		btnLeft.setVisibility(View.VISIBLE);
	}

	public void registerButton2(String text, View.OnClickListener click) {
		btnRight.setText(text);
		btnRight.setOnClickListener(click);
		btnRight.setVisibility(View.VISIBLE);
	}

	/**
	 * The bar is returned so the caller can drive its progress directly.
	 */
	public ProgressBar registerProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
		return progressBar;
	}
}
