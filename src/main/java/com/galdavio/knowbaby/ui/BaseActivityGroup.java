/*
 * Gives activity groups the same start-up as BaseActivity and the same AppManager registration on
 * create and removal on destroy.
 */
package com.galdavio.knowbaby.ui;

import android.app.ActivityGroup;
import android.os.Bundle;

import com.galdavio.knowbaby.AppManager;

import org.droidparts.inject.Injectable;
import org.droidparts.inject.Injector;

/**
 * Base of the screens that embed other activities (Main, MallMain), with the same droidparts
 * injection as BaseActivity: onPreInject, then the views.
 */
public class BaseActivityGroup extends ActivityGroup implements Injectable {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before inject: the layout it sets has to exist when views are found by id.
		onPreInject();
		Injector.get().inject(this);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void onPreInject() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
