/*
 * Adapts an Android ProgressDialog to the droidparts progress listener interface, so a task can
 * show, retitle, update and dismiss one dialog that lives as long as this listener.
 */
package com.galdavio.knowbaby.task;

import android.app.ProgressDialog;
import android.content.Context;

import org.droidparts.task.listener.AsyncTaskProgressListener;

public class SimpleAsyncTaskProgressListener implements AsyncTaskProgressListener {

	private ProgressDialog proDialog;

	public SimpleAsyncTaskProgressListener(Context ctx) {
		proDialog = new ProgressDialog(ctx);
		// A touch outside the dialog does not close it, so it stays up until dismiss is called.
		proDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void dismiss() {
		proDialog.dismiss();
	}

	@Override
	public void setMessage(CharSequence message) {
		proDialog.setMessage(message);
	}

	@Override
	public void setTitle(CharSequence title) {
		proDialog.setTitle(title);
	}

	@Override
	public void show() {
		proDialog.show();
	}

}
