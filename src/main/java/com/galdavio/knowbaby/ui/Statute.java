/*
 * Shows the legal terms layout with its title and a back button in the navigation bar that closes
 * the screen.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;
import android.view.View;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.widget.NavBar;

import org.droidparts.annotation.inject.InjectView;

/**
 * 法律条款
 * 
 */
public class Statute extends BaseActivity {

	@InjectView(id = R.id.navbar)
	private NavBar mNavBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavBar.setTitle("法律条款");
		initListener();
	}

	@Override
	public void onPreInject() {
		// Sets the layout before injection so mNavBar can be found.
		setContentView(R.layout.statute);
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
