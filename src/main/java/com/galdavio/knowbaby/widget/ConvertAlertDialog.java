/*
 * Dialog using the CustomDialog style and dialog_alert layout, exposing a title, a message, two
 * buttons and a close image. Callers set text and attach click listeners; no click dismisses the
 * dialog unless the listener does so itself.
 */
package com.galdavio.knowbaby.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdavio.knowbaby.R;

public class ConvertAlertDialog extends Dialog{

	private TextView mTitle;

	private TextView mMessage;

	private Button mBt_check;

	private Button mBt_convert;

	private ImageView im_delete;

	public ConvertAlertDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.dialog_alert);
		
		// Views are looked up once after setContentView; the setters and register methods use
		// these references.
		im_delete = (ImageView) findViewById(R.id.im_delte);
		mTitle = (TextView) findViewById(R.id.alert_title);
		mMessage = (TextView) findViewById(R.id.alert_message);
		mBt_check = (Button) findViewById(R.id.btn_check);
		mBt_convert = (Button) findViewById(R.id.btn_convert);
	}

	public void setMessage(CharSequence message) {
		mMessage.setText(message);
	}

	/**
	 * Writes the title into the layout's text view and also passes it to Dialog's own title.
	 */
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
		super.setTitle(title);
	}

	public void registerCheckListener(View.OnClickListener listener) {
		mBt_check.setOnClickListener(listener);
	}
	
	public void registerConvertListener(View.OnClickListener listener) {
		mBt_convert.setOnClickListener(listener);
	}
	
	public void registerdeleteListener(View.OnClickListener listener) {
		im_delete.setOnClickListener(listener);
	}
}
