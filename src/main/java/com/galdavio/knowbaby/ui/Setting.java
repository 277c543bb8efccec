/*
 * Shows the system settings layout with its title and a back button in the navigation bar that
 * closes the screen.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;

/**
 * 系统设置
 * 
 */
public class Setting extends BaseActivity {

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("系统设置");
		initListener();
	}

	@Override
	public void onPreInject() {
		// Sets the layout before injection so mNavBar can be found.
		setContentView(R.layout.set);
	}

	public void initListener() {
		mNavBar.registerReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
