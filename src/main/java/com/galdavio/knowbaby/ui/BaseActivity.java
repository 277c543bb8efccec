/*
 * Registers every screen with AppManager once created and unregisters it on destroy, so
 * AppManager's add and finish calls bracket each screen's life.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;

import com.galdavio.knowbaby.AppManager;

/**
 * Base of the screens. droidparts calls onPreInject (where a screen sets its content view) and
 * then injects the views and extras before super.onCreate returns.
 */
public class BaseActivity extends org.droidparts.activity.Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, by which time droidparts has set the layout and injected the
		// views.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void onPreInject() {
	}

	/**
	 * Declared here so that Main and MallMain, in this package, can resume their embedded tabs.
	 * Subclasses keep overriding it as protected.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called even when the screen was closed by finish(), so AppManager is told about every
		// destroyed screen.
		AppManager.getAppManager().finishActivity(this);
	}
}
