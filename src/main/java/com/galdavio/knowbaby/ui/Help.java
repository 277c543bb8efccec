/*
 * Shows the help page by reusing Statute with a different layout and navbar title.
 */
package com.galdavio.knowbaby.ui;

import android.os.Bundle;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.widget.NavBar;

/**
 * 帮助: a static text page like Statute, with its own layout and title.
 */
public class Help extends Statute {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((NavBar) findViewById(R.id.navbar)).setTitle("帮助");
	}

	@Override
	public void onPreInject() {
		// Runs before injection, so Statute's injected views are looked up in the help layout.
		setContentView(R.layout.help);
	}
}
